package ru.taltavia.faktura.multibank.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import ru.taltavia.faktura.multibank.R;

/**
 * Payment system of a card, known by its upper-case name ("VISA", "MIR", ...).
 */
public enum CardType {
    VISA,
    MASTERCARD,
    MAESTRO,
    MIR,
    UNIONPAY,
    JCB,
    AMEX,
    DEFAULT;

    /**
     * Unknown, null or empty names give DEFAULT.
     */
    public static CardType getCardType(@Nullable String name) {
        if (name != null) {
            for (CardType type : values()) {
                if (type.name().equals(name)) {
                    return type;
                }
            }
        }
        return DEFAULT;
    }

    /**
     * Logo of the payment system (the app has one stub logo for all of them).
     */
    @DrawableRes
    public int getIcon() {
        return R.drawable.ic_stub_logo_card;
    }
}
