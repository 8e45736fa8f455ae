/*
 * Flattens currency rates into display rows, each tagged with a 1-based group number. Every rate
 * gets one title row followed by one row per course value. convert builds the list. expendGroup
 * and expendAllForever change flags on the rows of the list they are given and return that same
 * list, so callers share the row objects.
 */
package ru.taltavia.faktura.multibank.model

import java.util.ArrayList

class CurrencyRateMod (
    val isTitle: Boolean,
    val currency: Currency,
    val cb: Double?,
    val isCb: Boolean,
    val code: String,
    val value: CourseValue?,
    var isShowExpend: Boolean?,
    val groupNumber: Int,
    var isExpend: Boolean = false) {

    companion object {
        @JvmStatic
        fun convert(currencyRateList: List<CurrencyRate>): ArrayList<CurrencyRateMod> {
            val list = ArrayList<CurrencyRateMod>()
            for (i in currencyRateList.indices) {
                val cr = currencyRateList[i]
                val currency = cr.currency
                val cb = cr.cb
                val isCb = cr.isCb
                val code = cr.code
                val crvs = cr.values
                // The title row shows the first course value, or null when the rate has no values.
                val courseValue = if (crvs.isNullOrEmpty()) null else crvs[0]
                val isShowExpend = !cr.isCb
                // The group number is the rate's index plus one. The third rate in the input, at
                // index 2, gets group 3.
                val groupNumber = i + 1
                val isExpend = cr.isCb
                list.add(
                    CurrencyRateMod(
                        true,
                        currency,
                        cb,
                        isCb,
                        code,
                        courseValue,
                        isShowExpend,
                        groupNumber,
                        isExpend
                    )
                )
                // j only marks the first value row. With values [a, b, c], row a gets isShowExpend
                // true and rows b and c get false, and all three start with isExpend false because
                // the size is not 1. A single value gives one row that starts expanded and shows
                // no toggle.
                var j = 0
                // A null values list adds only the title row for that rate.
                crvs?.forEach {
                    list.add(
                        CurrencyRateMod(
                            false,
                            cr.currency,
                            cr.cb,
                            cr.isCb,
                            cr.code,
                            it,
                            j == 0 && crvs.size > 1,
                            groupNumber,
                            crvs.size == 1
                        ))
                    j++
                }
            }
            return list
        }

        @JvmStatic
        fun expendGroup(groupNumber: Int, isExpend: Boolean, currencyRateList: ArrayList<CurrencyRateMod>): ArrayList<CurrencyRateMod> {
            for (cr in currencyRateList) {
                if (cr.groupNumber == groupNumber) {
                    // The title row and the value rows of the group all change, since they share
                    // the same group number.
                    cr.isExpend = isExpend
                }
            }
            return currencyRateList
        }

        @JvmStatic
        fun expendAllForever(currencyRateList: ArrayList<CurrencyRateMod>): ArrayList<CurrencyRateMod> {
            for (cr in currencyRateList) {
                // After this, every row is expanded and no row shows the expand toggle.
                cr.isExpend = true
                cr.isShowExpend = false
            }
            return currencyRateList
        }
    }
}
