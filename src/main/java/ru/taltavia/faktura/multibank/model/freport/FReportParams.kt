/*
 * Contract for a parcelable report extra: an implementation supplies its action code and adds its
 * own parameters to a given datadroid Request.
 */
package ru.taltavia.faktura.multibank.model.freport

import android.os.Parcelable
import ru.taltavia.faktura.multibank.api.datadroid.request.Request

/**
 * Extra data of a user action report (json/actionUserLog): the action code and the parameters the
 * report adds to the request.
 */
interface FReportParams : Parcelable {

    /** Adds this report's own parameters to the request. */
    fun appendParametrs(request: Request)

    fun getActionCode(): String
}
