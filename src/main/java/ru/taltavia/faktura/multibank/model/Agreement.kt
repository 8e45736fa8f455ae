/*
 * Holds an agreement flag, a read-only flag and a display text, built from JSON or restored from a
 * Parcel. In the JSON constructor, a missing or null text becomes an empty string. parse returns
 * null when given a null object.
 */
package ru.taltavia.faktura.multibank.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser

data class Agreement(
    val value: Boolean,
    val readOnly: Boolean,
    val text: String
) : Parcelable {

    constructor(input: JSONObject) : this(
        value = JsonParser.getBoolean(input, "value"),
        readOnly = JsonParser.getBoolean(input, "readOnly"),
        text = JsonParser.getNullableString(input, "text") ?: ""
    )

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // Each Boolean is stored as the int 1 or 0 and read back as != 0. The order value,
            // readOnly, text must match createFromParcel.
            writeInt(if (value) 1 else 0)
            writeInt(if (readOnly) 1 else 0)
            writeString(text)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Agreement> = object : Parcelable.Creator<Agreement> {
            override fun createFromParcel(parcel: Parcel): Agreement {
                return Agreement(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Agreement?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun parse(input: JSONObject?): Agreement? = input?.let { Agreement(it) }
    }
}
