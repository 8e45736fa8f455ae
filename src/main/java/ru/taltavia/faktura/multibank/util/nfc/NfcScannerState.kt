package ru.taltavia.faktura.multibank.util.nfc

/**
 * Steps of reading a bank card by NFC (open to non-exhaustive `when` in NFCActivity).
 */
abstract class NfcScannerState {
    /** The card is being read. */
    object ReadCard : NfcScannerState()

    /** The card's number and expiry date are read. */
    data class CardDataReady(val card: NfcCard) : NfcScannerState()

    /** The card refuses to give its data (the payment application is blocked). */
    object LockedNfc : NfcScannerState()

    /** The intent holds no NFC tag. */
    object TagIsNull : NfcScannerState()

    /** The tag is not a payment card or its data was not found. */
    object UnknownCard : NfcScannerState()
}

/** Payment systems told by the card's application id. */
enum class NfcCardType(val aidPrefix: String) {
    VISA("A000000003"),
    MASTERCARD("A000000004"),
    MIR("A000000658"),
    AMERICAN_EXPRESS("A000000025"),
    JCB("A000000065"),
    UNIONPAY("A000000333"),
    UNKNOWN("");

    companion object {
        fun byAid(aid: String?): NfcCardType =
            values().firstOrNull { it.aidPrefix.isNotEmpty() && aid?.uppercase()?.startsWith(it.aidPrefix) == true }
                ?: UNKNOWN
    }
}

/**
 * Data read from a card: the number, the expiry date as MM/yy and the payment system.
 */
data class NfcCard(val cardNumber: String, val expireDate: String, val type: NfcCardType)
