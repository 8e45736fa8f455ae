/*
 * TextView helpers: a text watcher built from a lambda, and a tint for the compound drawables.
 */
package ru.taltavia.faktura.multibank.ext

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/** Calls [onTextChanged] on every text change; returns the watcher so it can be removed. */
fun TextView.addTextWatcher(onTextChanged: (text: CharSequence?, start: Int, before: Int, count: Int) -> Unit): TextWatcher {
    // Only onTextChanged reaches the lambda; the other two callbacks do nothing.
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            onTextChanged(s, start, before, count)
        }
        override fun afterTextChanged(s: Editable?) {}
    }
    addTextChangedListener(watcher)
    // Keep the returned watcher to pass to removeTextChangedListener later.
    return watcher
}

/** Tints all compound drawables of the text view with the color resource. */
fun TextView.setDrawableColor(colorRes: Int) {
    val color = ContextCompat.getColor(context, colorRes)
    // The four slots are start, top, end and bottom, and empty slots stay null. mutate() keeps the
    // tint from reaching other views that share the same drawable state.
    val tinted = compoundDrawablesRelative.map { drawable ->
        drawable?.let { DrawableCompat.wrap(it.mutate()).apply { DrawableCompat.setTint(this, color) } }
    }
    // Setting the drawables again with their intrinsic bounds makes the view show the tinted
    // wrappers.
    setCompoundDrawablesRelativeWithIntrinsicBounds(tinted[0], tinted[1], tinted[2], tinted[3])
}
