/*
 * Shows an error message with two buttons, both of which leave the screen. The secondary
 * constructor stores the text in the arguments, and errortext reads it back. onViewCreated puts
 * the text into error_text and sets this fragment as the listener of both buttons.
 */
package ru.taltavia.faktura.multibank.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import kotlin.jvm.JvmStatic
import ru.taltavia.faktura.multibank.R

/**
 * The text is held in the arguments, so it is restored when the system recreates the fragment.
 */
class ErrorFragment() : BaseFragment(), View.OnClickListener {

    constructor(errortext: String) : this() {
        arguments = Bundle().apply { putString(ERROR_TEXT, errortext) }
    }

    /**
     * Returns an empty string when the arguments or the key are missing.
     */
    val errortext: String
        get() = arguments?.getString(ERROR_TEXT).orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_error, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (getView()?.findViewById<View>(R.id.error_text) as TextView).text = errortext
        val errorback = getView()?.findViewById<View>(R.id.error_button) as AppCompatButton
        errorback.setOnClickListener(this)
        (getView()?.findViewById<View>(R.id.error_back_button) as ImageButton).setOnClickListener(this)
    }

    /**
     * The clicked view is not checked; both buttons go back.
     */
    override fun onClick(v: View?) {
        onBackPressed()
    }

    companion object {
        private const val ERROR_TEXT = "error_text"

        @JvmStatic
        fun newInstance(errortext: String) = ErrorFragment(errortext)
    }
}
