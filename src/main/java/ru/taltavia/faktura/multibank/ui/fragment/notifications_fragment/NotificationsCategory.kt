/*
 * Holds a category's number, display name and mutable selection flag.
 */
package ru.taltavia.faktura.multibank.ui.fragment.notifications_fragment

class NotificationsCategory(
    val categoryNumber: Int,
    val categoryName: String,
    var isSelected: Boolean
)
