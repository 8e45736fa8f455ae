/*
 * Enumerates the service search options of the payments chat, each with the chip data its
 * constructor gives. It also maps a reported click id back to an option, and an option to its
 * analytics name.
 */
package ru.taltavia.faktura.multibank.ui.fragment.payment_for_services_fragment

import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.model.SimpleImgAndTextRecourseModel

/**
 * The ways to look for a service in the payments chat; [data] is the chip shown for it (icon,
 * name, the bot's prompt and the id reported on click). EMPTY is "nothing chosen yet".
 */
enum class ChatOptions(val data: SimpleImgAndTextRecourseModel) {
    /**
     * Built from a single null argument, unlike the four-argument options below.
     */
    EMPTY(SimpleImgAndTextRecourseModel(null as Int?)),
    BY_NAME(SimpleImgAndTextRecourseModel(R.drawable.ic_search, R.string.pfs_option_by_name, R.string.pfs_hint_by_name, 1)),
    BY_INN(SimpleImgAndTextRecourseModel(R.drawable.ic_document, R.string.pfs_option_by_inn, R.string.pfs_hint_by_inn, 2)),
    BY_ADDRESS(SimpleImgAndTextRecourseModel(R.drawable.ic_drawer_main, R.string.pfs_option_by_address, R.string.pfs_hint_by_address, 3)),
    BY_QR(SimpleImgAndTextRecourseModel(R.drawable.ic_qr_onboarding, R.string.pfs_option_by_qr, R.string.pfs_hint_by_qr, 4));

    companion object {
        /** The option whose chip reports [idForClick], or EMPTY. */
        @JvmStatic
        fun byId(idForClick: Int): ChatOptions =
            values().firstOrNull { it != EMPTY && it.data.idForClick == idForClick } ?: EMPTY
    }
}

/** The option's name in analytics events. */
fun getEngNameForClick(option: ChatOptions): String = when (option) {
    // The when lists every constant, so a new option fails to compile until it gets a name here.
    ChatOptions.EMPTY -> "empty"
    ChatOptions.BY_NAME -> "by_name"
    ChatOptions.BY_INN -> "by_inn"
    ChatOptions.BY_ADDRESS -> "by_address"
    ChatOptions.BY_QR -> "by_qr"
}
