/*
 * Callback through which the applications list reports the product row that was tapped.
 */
package ru.taltavia.faktura.multibank.ui.fragment.product_showcase

/**
 * Takes the product chosen in the list of applications of the product showcase.
 */
interface ApplicationListener {
    fun clickItem(productToOpen: ProductToOpen)
}
