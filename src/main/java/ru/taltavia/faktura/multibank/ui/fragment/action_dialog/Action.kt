/*
 * Pairs the text of one dialog row with the callback run when that row is tapped.
 */
package ru.taltavia.faktura.multibank.ui.fragment.action_dialog

/**
 * One row of [ActionDialog]: its text and what a tap does.
 */
class Action(val title: String, val callback: Callback) {

    interface Callback {
        fun clickButton()
    }
}
