/*
 * A chip tap arrives here as its idForClick, which ChatOptions.byId turns back into an option.
 */
package ru.taltavia.faktura.multibank.ui.fragment.payment_for_services_fragment

/** Told which search option chip was tapped (its idForClick). */
interface SelectPropListener {
    fun clickProp(idForClick: Int)
}
