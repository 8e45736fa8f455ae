package ru.taltavia.faktura.multibank.util.nfc

import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import io.reactivex.Observable
import java.io.IOException

/**
 * Reads the number and expiry date of a contactless bank card (EMV): the payment application is
 * selected through the PPSE and its records are read until the track 2 data or the PAN is found.
 */
object NfcCardObservable {

    private const val PPSE = "2PAY.SYS.DDF01"
    private const val SW_OK = 0x9000
    private const val SW_BLOCKED = 0x6A81

    @JvmStatic
    fun create(intent: Intent): Observable<NfcScannerState> = Observable.create { emitter ->
        @Suppress("DEPRECATION")
        val tag: Tag? = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG)
        if (tag == null) {
            emitter.onNext(NfcScannerState.TagIsNull)
            emitter.onComplete()
            return@create
        }
        val isoDep = IsoDep.get(tag)
        if (isoDep == null) {
            emitter.onNext(NfcScannerState.UnknownCard)
            emitter.onComplete()
            return@create
        }
        emitter.onNext(NfcScannerState.ReadCard)
        try {
            isoDep.connect()
            isoDep.timeout = 5000
            val state = readCard { apdu -> isoDep.transceive(apdu) }
            emitter.onNext(state)
            emitter.onComplete()
        } catch (e: IOException) {
            emitter.tryOnError(e)
        } finally {
            try {
                isoDep.close()
            } catch (ignored: IOException) {
            }
        }
    }

    /** The reading itself, over any APDU transport. */
    @JvmStatic
    fun readCard(transceive: (ByteArray) -> ByteArray): NfcScannerState {
        val ppse = transceive(select(PPSE.toByteArray(Charsets.US_ASCII)))
        if (sw(ppse) == SW_BLOCKED) return NfcScannerState.LockedNfc
        val aids = if (sw(ppse) == SW_OK) Tlv.findAll(body(ppse), 0x4F) else emptyList()
        val candidates = if (aids.isEmpty()) NfcCardType.values().filter { it.aidPrefix.isNotEmpty() }
            .map { hexToBytes(it.aidPrefix + "1010") } else aids
        var blocked = false
        for (aid in candidates) {
            val selected = transceive(select(aid))
            if (sw(selected) == SW_BLOCKED) {
                blocked = true
                continue
            }
            if (sw(selected) != SW_OK) continue
            val type = NfcCardType.byAid(bytesToHex(aid))
            val card = readApplication(transceive, body(selected), type)
            if (card != null) return NfcScannerState.CardDataReady(card)
        }
        return if (blocked) NfcScannerState.LockedNfc else NfcScannerState.UnknownCard
    }

    private fun readApplication(transceive: (ByteArray) -> ByteArray, fci: ByteArray, type: NfcCardType): NfcCard? {
        val pdol = Tlv.find(fci, 0x9F38)
        val gpo = transceive(gpo(pdolData(pdol)))
        if (sw(gpo) != SW_OK) return null
        val gpoBody = body(gpo)
        findCard(gpoBody, type)?.let { return it }
        val afl = Tlv.find(gpoBody, 0x94) ?: Tlv.find(gpoBody, 0x80)?.let { if (it.size > 2) it.copyOfRange(2, it.size) else null }
            ?: return null
        var i = 0
        while (i + 3 < afl.size) {
            val sfi = (afl[i].toInt() and 0xF8) shr 3
            val first = afl[i + 1].toInt() and 0xFF
            val last = afl[i + 2].toInt() and 0xFF
            for (record in first..last) {
                val response = transceive(readRecord(sfi, record))
                if (sw(response) == SW_OK) {
                    findCard(body(response), type)?.let { return it }
                }
            }
            i += 4
        }
        return null
    }

    private fun findCard(data: ByteArray, type: NfcCardType): NfcCard? {
        Tlv.find(data, 0x57)?.let { track2 ->
            val hex = bytesToHex(track2)
            val separator = hex.indexOf('D')
            if (separator > 0 && hex.length >= separator + 5) {
                val pan = hex.substring(0, separator)
                val yymm = hex.substring(separator + 1, separator + 5)
                return NfcCard(pan, yymm.substring(2, 4) + "/" + yymm.substring(0, 2), type)
            }
        }
        val pan = Tlv.find(data, 0x5A) ?: return null
        val expiry = Tlv.find(data, 0x5F24) ?: return null
        val expiryHex = bytesToHex(expiry)
        if (expiryHex.length < 4) return null
        return NfcCard(bytesToHex(pan).trimEnd('F'), expiryHex.substring(2, 4) + "/" + expiryHex.substring(0, 2), type)
    }

    /** Zeros of the lengths the card asks for (a terminal without data), or no data. */
    private fun pdolData(pdol: ByteArray?): ByteArray {
        if (pdol == null) return ByteArray(0)
        var length = 0
        var i = 0
        while (i < pdol.size) {
            // tag: one byte, two when the low five bits are all set
            if (pdol[i].toInt() and 0x1F == 0x1F) {
                i++
                while (i < pdol.size && pdol[i].toInt() and 0x80 != 0) i++
            }
            i++
            if (i < pdol.size) {
                length += pdol[i].toInt() and 0xFF
                i++
            }
        }
        return ByteArray(length)
    }

    private fun select(name: ByteArray): ByteArray =
        byteArrayOf(0x00, 0xA4.toByte(), 0x04, 0x00, name.size.toByte()) + name + byteArrayOf(0x00)

    private fun gpo(data: ByteArray): ByteArray {
        val commandData = byteArrayOf(0x83.toByte(), data.size.toByte()) + data
        return byteArrayOf(0x80.toByte(), 0xA8.toByte(), 0x00, 0x00, commandData.size.toByte()) + commandData + byteArrayOf(0x00)
    }

    private fun readRecord(sfi: Int, record: Int): ByteArray =
        byteArrayOf(0x00, 0xB2.toByte(), record.toByte(), ((sfi shl 3) or 0x04).toByte(), 0x00)

    private fun sw(response: ByteArray): Int =
        if (response.size < 2) 0 else ((response[response.size - 2].toInt() and 0xFF) shl 8) or (response[response.size - 1].toInt() and 0xFF)

    private fun body(response: ByteArray): ByteArray =
        if (response.size < 2) ByteArray(0) else response.copyOfRange(0, response.size - 2)

    private fun bytesToHex(bytes: ByteArray): String = bytes.joinToString("") { "%02X".format(it.toInt() and 0xFF) }

    private fun hexToBytes(hex: String): ByteArray =
        ByteArray(hex.length / 2) { ((Character.digit(hex[it * 2], 16) shl 4) + Character.digit(hex[it * 2 + 1], 16)).toByte() }

    /** BER-TLV search through nested templates. */
    private object Tlv {
        fun find(data: ByteArray, tag: Int): ByteArray? = findAll(data, tag).firstOrNull()

        fun findAll(data: ByteArray, tag: Int): List<ByteArray> {
            val result = ArrayList<ByteArray>()
            walk(data, 0, data.size, tag, result)
            return result
        }

        private fun walk(data: ByteArray, from: Int, to: Int, wanted: Int, result: MutableList<ByteArray>) {
            var i = from
            while (i < to) {
                val first = data[i].toInt() and 0xFF
                if (first == 0x00 || first == 0xFF) {
                    i++
                    continue
                }
                var tag = first
                i++
                if (first and 0x1F == 0x1F) {
                    while (i < to) {
                        val b = data[i].toInt() and 0xFF
                        tag = (tag shl 8) or b
                        i++
                        if (b and 0x80 == 0) break
                    }
                }
                if (i >= to) return
                var length = data[i].toInt() and 0xFF
                i++
                if (length and 0x80 != 0) {
                    val count = length and 0x7F
                    length = 0
                    repeat(count) {
                        if (i < to) {
                            length = (length shl 8) or (data[i].toInt() and 0xFF)
                            i++
                        }
                    }
                }
                val end = minOf(i + length, to)
                if (tag == wanted) {
                    result.add(data.copyOfRange(i, end))
                } else if (first and 0x20 != 0) {
                    walk(data, i, end, wanted, result)
                }
                i = end
            }
        }
    }
}
