/*
 * Waits for a contactless card to be tapped on the device, reads it in the background and
 * broadcasts the card number, expiry and type back inside the app. onCreate sets up the text, the
 * NFC adapter and a pulsing three-oval animation. onResume and onPause turn card dispatch on and
 * off, so taps arrive through onNewIntent. Each tag intent replaces any running read with a new
 * NfcCardObservable subscription whose states are handled on the main thread. Completion closes
 * the screen; an error swaps the search indicator for an error view.
 */
package ru.taltavia.faktura.multibank.ui.activity

import android.animation.ObjectAnimator
import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.zaltevan.creditCardNfcReader.utils.CardNfcUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.util.nfc.NfcCardObservable
import ru.taltavia.faktura.multibank.util.nfc.NfcScannerState

class NFCActivity : AppCompatActivity() {
    /**
     * Stays null when the device has no NFC adapter, so the lifecycle callbacks check it before
     * toggling dispatch.
     */
    private var cardNfcUtils: CardNfcUtils? = null
    private var nfcAdapter: NfcAdapter? = null
    /**
     * Holds the current read; it is disposed before each new read and in onDestroy, so a stale
     * read cannot update the screen.
     */
    private var nfcScannerDisposable: Disposable? = null
    private val ANIM_DURATION = 500L
    /**
     * Created on the main thread in the field initializer, so the delayed oval starts run on the
     * main looper; its callbacks are cleared in onStop.
     */
    private val animHandler: Handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.activity_nfc)

        setFinishOnTouchOutside(true)

        initUI()

        initNfcAdapter()
        startAnim()

    }

    private fun initNfcAdapter() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this)
        if (nfcAdapter == null) {
            Toast.makeText(this, R.string.nfc_not_available, Toast.LENGTH_SHORT).show()
            // finish only takes effect later, so onCreate still goes on to start the animation.
            finish()
        } else {
            cardNfcUtils = CardNfcUtils(this)
        }
    }

    private fun initUI() {
        findViewById<TextView>(R.id.topTextNfcActivity).setText(R.string.nfc_finding_card)
        findViewById<TextView>(R.id.hintTextNfcActivity).setText(R.string.nfc_hint_text)
    }

    override fun onResume() {
        super.onResume()
        if (nfcAdapter != null) {
            if (cardNfcUtils != null) {
                // Paired with disableDispatch in onPause, so dispatch is only requested while the
                // activity is resumed.
                cardNfcUtils!!.enableDispatch()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (nfcAdapter != null) {
            if (cardNfcUtils != null) {
                cardNfcUtils!!.disableDispatch()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (nfcAdapter != null) {
            // Tag intents are ignored while the user has NFC switched off.
            if (nfcAdapter!!.isEnabled) {
                readCardData(intent)
            }
        }
    }

    private fun readCardData(intent: Intent) {
        // Dropping the previous subscription stops two quick taps from running two reads at once.
        nfcScannerDisposable?.dispose()
        nfcScannerDisposable =
            NfcCardObservable.create(intent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ state -> onChangeScannerState(state) },
                        { e -> onScanError(e) },
                        { onScanComplete() })
    }

    private fun onChangeScannerState(state: NfcScannerState?) {
        when (state) {
            // ReadCard, LockedNfc and TagIsNull cause no visible change; only UnknownCard shows a
            // toast.
            NfcScannerState.ReadCard -> {
            }
            is NfcScannerState.CardDataReady -> {
                val intent = Intent(RECOGNIZE_CARD_ACTION).apply {
                    // Restricts delivery to receivers in this app's own package.
                    setPackage(packageName)
                    putExtra(CARD_NUMBER, state.card.cardNumber)
                    putExtra(CARD_EXPIRED_AT, state.card.expireDate)
                    // The type travels as its toString text, so receivers must compare strings.
                    putExtra(CARD_TYPE, state.card.type.toString())
                }
                sendBroadcast(intent)
            }
            NfcScannerState.LockedNfc -> {
            }
            NfcScannerState.TagIsNull -> {
            }
            NfcScannerState.UnknownCard -> {
                Toast.makeText(this, R.string.nfc_unknown_card, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun onScanError(throwable: Throwable?) {
        // The activity stays open after an error, so another tap starts a fresh read through
        // onNewIntent.
        findViewById<TextView>(R.id.topTextNfcActivity).setText(R.string.nfc_error_reading_card)
        findViewById<TextView>(R.id.hintTextNfcActivity).setText(R.string.nfc_error_hint)
        findViewById<FrameLayout>(R.id.topSearchCircleActivityNfc).visibility = View.GONE
        findViewById<FrameLayout>(R.id.topErrorCircleActivityNfc).visibility = View.VISIBLE
    }

    private fun onScanComplete() {
        // Runs whatever states came before, including UnknownCard.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        nfcScannerDisposable?.dispose()
    }

    override fun onStop() {
        super.onStop()
        animHandler.removeCallbacksAndMessages(null)
    }

    private fun startAnim() {
        // The three ovals start at 0, 500 and 1000 ms, so their pulses are staggered by half a
        // fade.
        var v = findViewById<ImageView>(R.id.first_oval)
        fader(v)

        animHandler.postDelayed(
                {
                    v = findViewById(R.id.second_oval)
                    fader(v)
                }, ANIM_DURATION
        )

        animHandler.postDelayed(
                {
                    v = findViewById(R.id.thered_oval)
                    fader(v)
                }, 2 * ANIM_DURATION
        )

    }

    private fun fader(imageView: ImageView) {
        // Alpha goes from 1 to 0.2 in 500 ms and back in REVERSE mode, so each full pulse takes
        // 1000 ms and repeats forever.
        val animator = ObjectAnimator.ofFloat(imageView, View.ALPHA, 1f, 0.2f)
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.duration = ANIM_DURATION
        animator.repeatMode = ObjectAnimator.REVERSE
        animator.start()
    }

    companion object {
        /**
         * These action and extra keys are how receivers of the broadcast read the card data.
         */
        const val RECOGNIZE_CARD_ACTION = "ru.taltavia.faktura.multibank.RECOGNIZE_CARD_ACTION"
        const val CARD_NUMBER = "card_number"
        const val CARD_TYPE = "card_type"
        const val CARD_EXPIRED_AT = "card_expired_at"
    }
}
