/*
 * Builds the phone transfer items and remembers recent recipients in the app preferences as a JSON
 * array. saveContact writes a recipient to the front of that list. retriveSavedContacts later
 * reads the list on a background thread, puts the two markers first, draws an initials avatar for
 * each recipient and posts the result to listFpsItems. The storage lives in the companion, so it
 * can be called without a view model instance.
 */
package ru.taltavia.faktura.multibank.ui.fragment.payments_with_templates

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.util.FakturaApp
import java.util.Locale

/**
 * Kept by the activity: the phone transfer block of the payments screen. It offers to enter a
 * number, to transfer to oneself in another bank, and the people the last transfers by phone went
 * to (kept on the device), each with a round picture of the name's initials.
 */
class FpsPaymentsViewModel : ViewModel() {

    /** One item of the block: a marker ([ENTER_NUMBER], [ANOTHER_BANK]) or a saved recipient. */
    data class FpsContact(val number: String, val name: String?, val avatar: Bitmap?) {
        /**
         * An item is a marker exactly when its number is one of the two marker strings.
         */
        val isMarker: Boolean get() = number == ENTER_NUMBER || number == ANOTHER_BANK
    }

    private val items = MutableLiveData<List<FpsContact>>()

    val listFpsItems: LiveData<List<FpsContact>> get() = items

    /** Reads the saved recipients in the background; the avatars are size pixels wide. */
    fun retriveSavedContacts(context: Context, size: Int) {
        // The daemon thread does not keep the process alive. postValue hands the result to the
        // main thread, where observers receive it.
        Thread {
            val color = ContextCompat.getColor(context, R.color.fps_main_color)
            val result = ArrayList<FpsContact>()
            // The markers always come ahead of any saved recipients.
            result.add(FpsContact(ENTER_NUMBER, context.getString(R.string.fps_item_enter_number), null))
            result.add(FpsContact(ANOTHER_BANK, context.getString(R.string.fps_item_another_bank), null))
            for ((number, name) in readContacts()) {
                // A recipient with no name gets the initials of its number.
                result.add(FpsContact(number, name, initialsAvatar(name ?: number, size, color)))
            }
            items.postValue(result)
        }.apply { isDaemon = true }.start()
    }

    companion object {
        const val ANOTHER_BANK = "fps_another_bank"
        const val ENTER_NUMBER = "fps_enter_number"

        private const val PREFS_KEY = "fps_saved_contacts"
        private const val MAX_CONTACTS = 10

        /** Remembers the recipient of a transfer by phone; the last one comes first. */
        @JvmStatic
        fun saveContact(number: String?, name: String?) {
            // Null or empty numbers are not saved.
            if (number.isNullOrEmpty()) return
            // Removing the same number first keeps one entry per number. For example, with A and
            // then B saved as [B, A], saving A again gives [A, B].
            val contacts = readContacts().filter { it.first != number }.toMutableList()
            contacts.add(0, number to name)
            val array = JSONArray()
            // Only the 10 newest entries survive; an eleventh save drops the oldest.
            contacts.take(MAX_CONTACTS).forEach { (n, nm) ->
                array.put(JSONObject().put("number", n).put("name", nm ?: JSONObject.NULL))
            }
            FakturaApp.getPrefs().edit().putString(PREFS_KEY, array.toString()).apply()
        }

        private fun readContacts(): List<Pair<String, String?>> {
            val raw = FakturaApp.getPrefs().getString(PREFS_KEY, null) ?: return emptyList()
            return try {
                val array = JSONArray(raw)
                (0 until array.length()).mapNotNull { i ->
                    val json = array.optJSONObject(i) ?: return@mapNotNull null
                    val number = json.optString("number")
                    // An entry without a number is dropped.
                    if (number.isEmpty()) null
                    else number to (if (json.isNull("name")) null else json.optString("name"))
                }
            } catch (e: JSONException) {
                emptyList()
            }
        }

        /** The first letters of the first two words, white on a circle of the colour. */
        private fun initialsAvatar(text: String, size: Int, color: Int): Bitmap? {
            // A zero or negative size gives no avatar, and the row falls back to the phone icon.
            if (size <= 0) return null
            // Splits on runs of whitespace and takes the first character of up to two words. For
            // example, "alpha beta gamma" gives "AB", and "+7 900 123" gives "+9".
            val initials = text.trim().split(Regex("\\s+"))
                .filter { it.isNotEmpty() }
                .take(2)
                .joinToString("") { it.substring(0, 1) }
                .uppercase(Locale.getDefault())
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = color
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)
            paint.color = Color.WHITE
            paint.textSize = size / 2.5f
            paint.textAlign = Paint.Align.CENTER
            // ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down until the middle of the text sits at the centre.
            val y = size / 2f - (paint.descent() + paint.ascent()) / 2f
            canvas.drawText(initials, size / 2f, y, paint)
            return bitmap
        }
    }
}
