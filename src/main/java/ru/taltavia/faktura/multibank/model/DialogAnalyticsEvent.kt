/*
 * Holds the fields of one dialog analytics event and exposes a message that is safe to report:
 * text containing a code word becomes a fixed notice, and null or blank text becomes empty.
 */
package ru.taltavia.faktura.multibank.model

class DialogAnalyticsEvent(val fragmentName: String,
                           val dialogName: String,
                           val title: String,
                           val _message: String?,
                           val timeStart: Long?) {

    companion object {
        const val MESSAGE =
            "сообщение заменено, т.к. содержит ключевое слово"

        val CODE_WORDS = listOf(
            "cvv",
            "пароль",
            "password",
            "код подтверждения"
        )
    }

    // Messages containing any of the code words are replaced so they are not sent to analytics
    val message: String
        get() {
            return when {
                // Matching is a case-insensitive substring search, so "Введите Пароль" is
                // replaced; a null message matches nothing here and falls through to the empty
                // result.
                CODE_WORDS.any { _message?.contains(it, ignoreCase = true) == true } -> MESSAGE
                _message.isNullOrBlank() -> ""
                else -> _message
            }
        }
}
