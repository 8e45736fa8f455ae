/*
 * Filters and orders payment categories, messages and product lists, checks and formats phone and
 * card numbers, and reads strings and JSON from remote config, falling back to bundled resources.
 * Product lists come from getFilteredProducts, which asks ProductsFilterHelper for each group's
 * visible items, joins the groups in a fixed order and then removes duplicates. Each remote reader
 * first looks up a resource by its entry name and uses the packaged resource only when the remote
 * value is empty.
 */
@file:JvmName("UtilsKt")

package ru.taltavia.faktura.multibank.util

import android.text.TextUtils
import androidx.annotation.StringRes
import com.google.gson.Gson
import org.json.JSONObject
import ru.taltavia.faktura.multibank.datamanager.ProductsFilterHelper
import ru.taltavia.faktura.multibank.model.AccountCode
import ru.taltavia.faktura.multibank.model.CategoryType
import ru.taltavia.faktura.multibank.model.Loan
import ru.taltavia.faktura.multibank.model.Message
import ru.taltavia.faktura.multibank.model.Pairs
import ru.taltavia.faktura.multibank.model.Product
import ru.taltavia.faktura.multibank.model.ProductsInfo
import ru.taltavia.faktura.multibank.model.Template
import ru.taltavia.faktura.multibank.model.VariantItem
import ru.taltavia.faktura.multibank.model.Warning
import ru.taltavia.faktura.multibank.model.forms.Field
import ru.taltavia.faktura.multibank.ui.dialog.ObjectsFilterDialog
import ru.taltavia.faktura.multibank.ui.fragment.notifications_fragment.NotificationsCategory

/**
 * The result order comes from the fixed list, not from the input, and duplicates in the input
 * never repeat; with isWb true and list [FPS, QR_PAY] the result is [QR_PAY, FPS].
 */
fun filterCategoryTypes(list: List<CategoryType>, isWb: Boolean) = (
        if (isWb) listOf(
            CategoryType.QR_PAY, CategoryType.BILLING_ITEM1, CategoryType.MYSELF, CategoryType.OTHER,
            CategoryType.BILLING_ITEM2, CategoryType.FPS, CategoryType.FPS_ME2ME
        )
        else listOf(
            CategoryType.MYSELF, CategoryType.OTHER, CategoryType.C2C_B2P, CategoryType.C2C_B2P_WEBVIEW,
            CategoryType.FPS, CategoryType.QR_PAY, CategoryType.FPS_ME2ME, CategoryType.BILLING_ITEM1,
            CategoryType.BILLING_ITEM2, CategoryType.BILLING_ITEM5
        )
        ).filter { list.contains(it) }

fun filterMessage(messages: List<Message>, notificationsCategoriesList: List<NotificationsCategory>): ArrayList<Message> {
    // An empty category list means no filtering, so every message is returned.
    return if (notificationsCategoriesList.isEmpty()) messages as ArrayList<Message>
    else {
        val notificationsFilterList =
            notificationsCategoriesList.map { it.categoryNumber }
        // A message is kept when its category equals the categoryNumber of any selected category.
        messages.filter {
            notificationsFilterList.contains(it.category)
        } as ArrayList<Message>
    }
}

fun findTemplateByOrderId(templates: ArrayList<Template>, templateOrderId: Long): Template? {
    return templates.firstOrNull { it.orderId == templateOrderId }
}

fun getFilteredProducts(productsInfo: ProductsInfo): ArrayList<Product> {
    // Groups are appended in this order: active cards, deposits, loans, accounts without cards,
    // brokerage accounts, other cards and B2P cards; a group whose helper returns null is skipped.
    return ArrayList<Product>().apply {
        this.addAll(getActiveCards(productsInfo))
        getDeposits(productsInfo)?.run { this@apply.addAll(this) }
        getLoans(productsInfo)?.run { this@apply.addAll(this) }
        getAccountWithoutCards(productsInfo)?.run { this@apply.addAll(this) }
        getBrokerageAccountList(productsInfo)?.run { this@apply.addAll(this) }
        this.addAll(getOtherCards(productsInfo))
        getB2P(productsInfo)?.run { this@apply.addAll(this) }
    }.distinct().let {
        when {
            it.size == 1 -> arrayListOf(it[0])
            it.isEmpty() -> arrayListOf()
            else -> it as ArrayList<Product>
        }
    }
}

private fun getActiveCards(productsInfo: ProductsInfo): ArrayList<Product> {
    return getCards(productsInfo, true)
}

/**
 * Walks every card under every limit of each visible account; showOnlyActiveCards chooses between
 * the two-argument isShowCard check and the three-argument one, which also takes the filter
 * dialog's checkbox value.
 */
private fun getCards(productsInfo: ProductsInfo, showOnlyActiveCards: Boolean): ArrayList<Product> {
    val productsHelper = ProductsFilterHelper<Product?>(1)

    val filteredCards = ArrayList<Product>()

    val accounts = productsHelper.getVisibleProducts(productsInfo.accounts, 4)

    accounts?.forEach { account ->
        var isCreditCardShow = false
        for (card in account.limits.flatMap { it.cards }) {
            if (if (showOnlyActiveCards) productsHelper.isShowCard(
                    card,
                    true
                )
                else productsHelper.isShowCard(card, ObjectsFilterDialog.getValueOfCheckbox(0), false)
            ) {
                if (account.isCRD && !isCreditCardShow) {
                    isCreditCardShow = true
                }
                filteredCards.add(card)
            }
        }
    }

    return filteredCards
}

private fun getLoans(productsInfo: ProductsInfo): List<Product>? {
    return ProductsFilterHelper<Product?>(1).getVisibleProducts(productsInfo.loans, 2)
}

private fun getDeposits(productsInfo: ProductsInfo): List<Product>? {
    return ProductsFilterHelper<Product?>(1).getVisibleProducts(productsInfo.deposits, 1)
}

private fun getBrokerageAccountList(productsInfo: ProductsInfo): List<Product>? {
    return ProductsFilterHelper<Product?>(1)
        .getVisibleProducts(productsInfo.brokerageAccount, 4)
}

private fun getAccountWithoutCards(productsInfo: ProductsInfo): List<Product>? {
    val productsHelper = ProductsFilterHelper<Product?>(1)
    val filteredAccounts = ArrayList<Product>()
    // An account is kept only when isCRD is false and activeCards is null.
    productsHelper.getVisibleProducts(productsInfo.accounts, 4)?.forEach { account ->
        val cards = account.activeCards
        if (!account.isCRD && cards == null) {
            filteredAccounts.add(account)
        }
    }
    return filteredAccounts
}

private fun getOtherCards(productsInfo: ProductsInfo): ArrayList<Product> {
    return getCards(productsInfo, false)
}

private fun getB2P(productsInfo: ProductsInfo): List<Product>? {
    return ProductsFilterHelper<Product?>(0).getVisibleProducts(productsInfo.b2pCards, true)
}

// Without an aux code, commission accounts are dropped; otherwise only commission accounts matching the code are kept
fun filterCodes(accountCodes: List<AccountCode>, auxInfoCode: String): List<AccountCode> {
    return if (auxInfoCode.isEmpty()) accountCodes.filter {
        !it.code.contains("CARD_COMMISS")
    }
    else accountCodes.filter {
        // Only the part of auxInfoCode after its first dot is matched, so "A.B" matches on "B";
        // with no dot the whole code is used.
        it.code.contains(auxInfoCode.substringAfter(".")) && it.code.contains("CARD_COMMISS")
    }
}

fun addVariantItemsToSum(fields: List<Field>) {
    // Changes the first field whose reqKey is "op2" in place, giving it preset amounts of 100, 200
    // and 500; with no such field nothing changes.
    fields.firstOrNull { it.reqKey == "op2" }
        .also {
            it?.variants = arrayListOf(
                VariantItem(100.0, false),
                VariantItem(200.0, false),
                VariantItem(500.0, false)
            )
        }
}

fun findFakeCommission(warnings: ArrayList<Warning>): String? {
    // Returns the fakeCommission value of the first warning that has a non-null one, or null when
    // none does.
    val filtered = warnings.firstOrNull { it.params["fakeCommission"] != null }
    return filtered?.params?.get("fakeCommission")
}

fun isPhoneNumber(text: CharSequence): Boolean {
    // Any letter rejects the text; otherwise separators are ignored and only the digits count.
    return if (text.any { it.isLetter() }) {
        false
    }
    else {
        val digitsOnly = text.filter { it.isDigit() }
        // && binds tighter than ||, so this accepts 11 digits starting with 7 or 8, or 10 digits
        // starting with 9; "+7 (912) 345-67-89" gives 79123456789 and passes.
        return (digitsOnly.startsWith("7") || digitsOnly.startsWith("8"))
                && digitsOnly.length == 11 || (digitsOnly.startsWith("9") && digitsOnly.length == 10)
    }
}

/**
 * Any letter rejects the text; otherwise exactly 16 digits are required, in any grouping.
 */
fun isCardPan(text: CharSequence) = !text.any { it.isLetter() } && text.filter { it.isDigit() }.length == 16

fun formatCardPan(text: CharSequence): String {
    // Needs at least 12 non-whitespace characters, and the last group takes everything from the
    // 13th on; a 16-digit number becomes four groups of four joined by non-breaking spaces.
    var panWithoutSpace = text.filter { it.isWhitespace().not() }
    panWithoutSpace = join(
        listOf(
            panWithoutSpace.subSequence(0, 4).toString(),
            panWithoutSpace.subSequence(4, 8).toString(),
            panWithoutSpace.subSequence(8, 12).toString(),
            panWithoutSpace.subSequence(12, panWithoutSpace.length).toString()
        ), "\u00A0"
    )
    return panWithoutSpace
}

fun formatPhoneForSave(phone: CharSequence): String {
    val digitsOnly = phone.filter { it.isDigit() }
    // Ten digits are kept as they are; otherwise everything up to and including the first 9 is
    // replaced by a single 9, so "8 912 345 67 89" gives 9123456789.
    return if (digitsOnly.length == 10) digitsOnly.toString()
    else "9" + digitsOnly.toString().substringAfter("9")
}

fun join(list: List<String>, delimiter: String): String {
    return list.joinToString(delimiter)
}

fun getStringFromRemote(@StringRes resId: Int, vararg args: Any?): String {
    // The template is resolved through the remote lookup below before String.format applies the
    // args.
    return String.format(getStringFromRemote(resId), *args)
}

fun getStringFromRemote(@StringRes resId: Int): String {
    val resource = FakturaApp.getContext().resources
    // The remote key is the resource's entry name, and an empty remote value falls back to the
    // bundled string.
    return getStringFromRemote(resource.getResourceEntryName(resId)).let {
        if (TextUtils.isEmpty(it))
            resource.getString(resId)
        else
            it
    }
}

fun getStringFromRemote(key: String): String {

    return FakturaApp.getInstance()
        .firebaseRemoteConfig
        .getString(key)
        .let {
            // A null or empty remote value comes back as an empty string, which the callers above
            // treat as absent.
            if (TextUtils.isEmpty(it))
                ""
            else
                it
        }

}

fun getMaskedPhoneNumber(number: String): String {
    // Expects at least 8 characters with no country code; "9123456789" becomes "+7 (912)
    // 345-67-89".
    val codeOperator = number.substring(0, 3)
    val numberPart1 = number.substring(3, 6)
    val numberPart2 = number.substring(6, 8)
    val numberPart3 = number.substring(8)
    return "+7 ($codeOperator) $numberPart1-$numberPart2-$numberPart3"
}

fun <T> getMockAnswer(answerResourceName: Int, clazz: Class<T>): T {
    val jsonString = getAnswerJsonAsString(answerResourceName)
    // The response and object nodes must both exist; otherwise the !! operators below throw.
    val responseObject = JSONObject(jsonString).optJSONObject("response")
    val dataObject = responseObject!!.optJSONObject("object")
    val gsonConverter = Gson()

    return gsonConverter.fromJson(dataObject!!.toString(), clazz)
}

fun getAnswerJsonAsString(answerResourceName: Int): String {
    return FakturaApp.getContext()
        .resources
        .openRawResource(answerResourceName)
        .bufferedReader()
        .use { it.readText() }
}

fun getJsonFromRemote(rawResourceName: Int): String {
    val resource = FakturaApp.getContext().resources
    // The raw resource's entry name serves as the remote-config key.
    return getStringFromRemote(resource.getResourceEntryName(rawResourceName)).let {
        if (TextUtils.isEmpty(it))
            // Falls back to the bundled raw file's contents.
            getAnswerJsonAsString(rawResourceName)
        else
            it
    }
}

fun findTextInPairById(
    id: Long,
    indigoPairs: Pairs?
): String {
    // A null Pairs, no matching id or a null text all give an empty string.
    return indigoPairs?.pairs.orEmpty().firstOrNull { it.id == id }?.text.orEmpty()
}

fun findLoanForEarlyRepayment(coincidentLoans: ArrayList<Loan>): Loan? {
    return coincidentLoans.firstOrNull { it.canEarlyRepayment() }
}
