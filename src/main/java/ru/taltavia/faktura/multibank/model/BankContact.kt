/*
 * Keeps one bank contact as an immutable Kotlin data class that is also Parcelable, so equals,
 * hashCode and copy come with it. parse fills only phone and notes from JSON. The header and SBP
 * flags and their texts keep their defaults and are set only through the constructor or copy. The
 * parcel stores the fields in declaration order, with each boolean as one byte.
 */
package ru.taltavia.faktura.multibank.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject
import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser

/**
 * A bank phone with its notes. isHeader/label and isSpbl/bankName mark the copies the contact
 * lists insert before another bank's contacts.
 */
data class BankContact(
    val phone: String?,
    val notes: String?,
    val isHeader: Boolean = false,
    val label: String? = null,
    val isSpbl: Boolean = false,
    val bankName: String? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() == 1.toByte(),
        parcel.readString(),
        parcel.readByte() == 1.toByte(),
        parcel.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(phone)
        dest.writeString(notes)
        dest.writeByte(if (isHeader) 1 else 0)
        dest.writeString(label)
        dest.writeByte(if (isSpbl) 1 else 0)
        dest.writeString(bankName)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BankContact> {
            override fun createFromParcel(parcel: Parcel): BankContact = BankContact(parcel)
            override fun newArray(size: Int): Array<BankContact?> = arrayOfNulls(size)
        }

        /**
         * Null for null input.
         */
        @JvmStatic
        fun parse(json: JSONObject?): BankContact? = json?.let {
            BankContact(
                JsonParser.getNullableString(it, "phone"),
                JsonParser.getNullableString(it, "notes")
            )
        }
    }
}
