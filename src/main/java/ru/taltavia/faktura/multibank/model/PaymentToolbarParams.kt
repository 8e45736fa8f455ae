/*
 * Display values for a payment toolbar; the title and template fields stay mutable, and a new
 * instance starts as a non-template with no template.
 */
package ru.taltavia.faktura.multibank.model

class PaymentToolbarParams(var textTitle: String?,
                           val textSubTitle: String?,
                           val cardImage: Int?,
                           val cardColor: Int?,
                           val backgroundColor: Int?,
                           var isTemplate: Boolean = false,
                           var template: Template? = null)
