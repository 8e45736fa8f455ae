/*
 * Pairs one SubscriptionCharges with one of its ChargeItem entries, so a single unpaid charge can
 * be shown with its subscription's labels. Every getter reads through to one of the two held
 * objects at call time. Nothing is copied, and several notes may share one subscription.
 */
package ru.taltavia.faktura.multibank.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A notice of the main page about one unpaid charge of a subscription.
 */
public class SubscriptionNotes {

    private final SubscriptionCharges subscription;
    private final SubscriptionCharges.ChargeItem charge;

    public SubscriptionNotes(@NonNull SubscriptionCharges subscription, @NonNull SubscriptionCharges.ChargeItem charge) {
        this.subscription = subscription;
        this.charge = charge;
    }

    public String getSubscriptionId() {
        return subscription.getSubscriptionId();
    }

    public String getName() {
        return subscription.getName();
    }

    public String getFio() {
        return subscription.getFio();
    }

    public String getSubscriptionTypeName() {
        return subscription.getSubscriptionTypeName();
    }

    public String getUin() {
        return charge.getUin();
    }

    public Double getAmount() {
        return charge.getAmount();
    }

    @Nullable
    public String getDiscountPeriod() {
        return charge.getDiscountPeriod();
    }
}
