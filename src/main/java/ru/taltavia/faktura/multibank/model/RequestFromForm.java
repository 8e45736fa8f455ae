/*
 * Two origins of a service search, QR code or address.
 */
package ru.taltavia.faktura.multibank.model;

/**
 * Where a service search that led to a payment form started; passed on by name in arguments.
 */
public enum RequestFromForm {
    FROM_QR,
    FROM_ADDRESS
}
