/*
 * Its single constant is the only application kind that can be revoked.
 */
package ru.taltavia.faktura.multibank.model;

/**
 * Kinds of applications the user can revoke; the name is sent as the docType of the revoke call.
 */
public enum RevokeType {
    VCARD_ISSUE
}
