/*
 * Shows or hides views based on their content or a flag, and moves focus to the next field once an
 * edit field is full.
 */
@file:JvmName("ViewUtilsKt")

package ru.taltavia.faktura.multibank.util

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

fun TextView.setTextIfItIs(text: String?) {
    // Null or empty text hides the view with GONE; otherwise the view is shown and the text is
    // set.
    if (text == null || TextUtils.isEmpty(text)) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
        setText(text)
    }
}

fun View?.setVisibility(isVisibility: Boolean, isElseGone: Boolean = true) {
    // A null receiver does nothing; a false flag gives GONE, or INVISIBLE when isElseGone is
    // false.
    if (this == null) return
    visibility =
            if (isVisibility) {
                View.VISIBLE
            } else {
                if (isElseGone) View.GONE else View.INVISIBLE
            }
}

/** Plain-call form of [View.setVisibility] for a view that may be null. */
fun setVisibility(view: View?, isVisibility: Boolean) = view.setVisibility(isVisibility)

fun setNextFocusEditText(editText: EditText?, nextEditText: EditText, textSize: Int) {
    editText?.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            // Runs after every edit, so focus moves each time the length hits textSize, including
            // after deleting and retyping.
            if (editText.text.length == textSize) {
                nextEditText.requestFocus()
            }
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

        }
    })
}
