/*
 * Defines the base for payment and transfer orders, together with the enum of order form types
 * that decides which screen edits an order. Order.Type maps a server type string to a constant,
 * supplies a localized caption for some constants and builds the form Fragment for each constant
 * it handles. Concrete subclasses supply template and operation details through the abstract
 * getters, while Order itself keeps the order id and form type parsed from JSON or a Parcel.
 * Order.getFormFragment asks the type for a fragment and puts the order itself into the fragment
 * arguments under the key "order", which is how the order reaches the form.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.ui.fragment.BudgetFragment;
import ru.taltavia.faktura.multibank.ui.fragment.C2cFragment;
import ru.taltavia.faktura.multibank.ui.fragment.CurrencyTransferFragment;
import ru.taltavia.faktura.multibank.ui.fragment.PayLoanFragment;
import ru.taltavia.faktura.multibank.ui.fragment.ServicePaymentFragment;
import ru.taltavia.faktura.multibank.ui.fragment.TransferByPhoneFragment;
import ru.taltavia.faktura.multibank.ui.fragment.TransferDpFragment;
import ru.taltavia.faktura.multibank.ui.fragment.TransferInnerFragment;
import ru.taltavia.faktura.multibank.ui.fragment.TransferOtherFragment;
import ru.taltavia.faktura.multibank.ui.fragment.VadsTransferFragment;
import ru.taltavia.faktura.multibank.ui.fragment.fps_fragment.FpsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.fps_organization_fragment.FpsTransferOrganizationFragment;
import ru.taltavia.faktura.multibank.util.FakturaApp;

public abstract class Order implements Parcelable {

    /**
     * Each constant carries isTransfer, which is true by default. The constants built with false
     * are CREDIT_PAYMENT, BILLING and BILLING_ITEM1 to BILLING_ITEM10, FSG_UNKNOWN and
     * SUBSCRIPTION_PAYMENT.
     */
    public enum Type {
        TRANSFER_CUR,
        TRANSFER_OWN_INSIDE_BANK,
        TRANSFER_OWN_OTHER_BANK,
        TRANSFER_OTHER_INSIDE_BANK,
        TRANSFER_OTHER_CARD_INSIDE_BANK,
        TRANSFER_OTHER_PHONE_INSIDE_BANK,
        TRANSFER_OTHER_BANK_ACCOUNT,
        TRANSFER_ORG,
        FPS_TRANSFER_ORG,
        TRANSFER_DP,
        TRANSFER_OTHER_OTHER_BANK_PHONE,
        TRANSFER_OWN_OTHER_BANK_PHONE,
        CARD2CARD_EXTERNAL,
        DEPOSIT_REINFORCEMENT,
        DEPOSIT_WITHDRAWAL,
        DEPOSIT_CONVERSION,
        CREDIT_PAYMENT(false),
        BUDGET,
        BILLING(false),
        BILLING_ITEM1(false),
        BILLING_ITEM2(false),
        BILLING_ITEM3(false),
        BILLING_ITEM4(false),
        BILLING_ITEM5(false),
        BILLING_ITEM6(false),
        BILLING_ITEM7(false),
        BILLING_ITEM8(false),
        BILLING_ITEM9(false),
        BILLING_ITEM10(false),
        FSG_UNKNOWN(false),
        SUBSCRIPTION_PAYMENT(false),
        CARD2CARD_PHONE,
        BUDGET_CUSTOM;

        boolean isTransfer;

        Type() {
            isTransfer = true;
        }

        Type(boolean isTransfer) {
            this.isTransfer = isTransfer;
        }

        /**
         * Tries an exact constant name first, so "BILLING_ITEM3" gives BILLING_ITEM3. Only when
         * nothing matches does a name starting with BILLING fall back to BILLING; for example,
         * "BILLING_ITEM11" gives BILLING. Null, empty and other unknown names give null.
         */
        @Nullable
        public static Type getType(@Nullable String name) {
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            for (Type type : values()) {
                if (name.equals(type.toString())) {
                    return type;
                }
            }
            if (name.startsWith("BILLING")) {
                return BILLING;
            }

            return null;
        }

        /**
         * Works on the type argument, not on the constant it is called on. Types without a caption
         * return defValue, and the others are looked up in the resources of
         * FakturaApp.getContext().
         */
        @NonNull
        public String getTypeName(@Nullable Order.Type type, @NonNull String defValue) {
            int nameId = getTypeNameOrZero(type);
            return nameId == 0 ? defValue : FakturaApp.getContext().getResources().getString(nameId);
        }

        /**
         * Only TRANSFER_ORG, BUDGET, BUDGET_CUSTOM and BILLING_ITEM1 to BILLING_ITEM10 have a
         * caption. Every other constant, including plain BILLING, falls through the switch and
         * returns 0.
         */
        public int getTypeNameOrZero(@Nullable Order.Type type) {
            int nameId = 0;

            // A switch over an enum throws NullPointerException on null, so a null type returns 0
            // before reaching it.
            if (type == null) {
                return nameId;
            }
            switch (type) {
                case TRANSFER_ORG:
                    nameId = R.string.organization;
                    break;
                case BUDGET:
                    nameId = R.string.budget;
                    break;
                case BUDGET_CUSTOM:
                    nameId = R.string.customs_fee;
                    break;
                case BILLING_ITEM1:
                    nameId = R.string.phone;
                    break;
                case BILLING_ITEM2:
                    nameId = R.string.utilities;
                    break;
                case BILLING_ITEM3:
                    nameId = R.string.online_wallet;
                    break;
                case BILLING_ITEM4:
                    nameId = R.string.home_internet;
                    break;
                case BILLING_ITEM5:
                    nameId = R.string.credits;
                    break;
                case BILLING_ITEM6:
                    nameId = R.string.education;
                    break;
                case BILLING_ITEM7:
                    nameId = R.string.fines;
                    break;
                case BILLING_ITEM8:
                    nameId = R.string.gos_services;
                    break;
                case BILLING_ITEM9:
                    nameId = R.string.popular;
                    break;
                case BILLING_ITEM10:
                    nameId = R.string.others;
                    break;
            }
            return nameId;
        }

        /**
         * Builds a new fragment on each call. Several transfer and deposit types share one form
         * class and pass the constant into newInstance, and all billing types plus FSG_UNKNOWN
         * share ServicePaymentFragment. SUBSCRIPTION_PAYMENT is the only constant without a case,
         * so it reaches the final return null.
         */
        @Nullable
        public Fragment getFormFragment() {
            switch (this) {
                case TRANSFER_OWN_OTHER_BANK:
                case TRANSFER_OTHER_INSIDE_BANK:
                case TRANSFER_OTHER_BANK_ACCOUNT:
                case TRANSFER_ORG:
                    return TransferOtherFragment.newInstance(this);
                case FPS_TRANSFER_ORG:
                    return new FpsTransferOrganizationFragment();
                case TRANSFER_OWN_INSIDE_BANK:
                case DEPOSIT_REINFORCEMENT:
                case DEPOSIT_WITHDRAWAL:
                case DEPOSIT_CONVERSION:
                    return TransferInnerFragment.newInstance(this);
                case TRANSFER_CUR:
                    return new CurrencyTransferFragment();
                case TRANSFER_DP:
                    return new TransferDpFragment();
                case TRANSFER_OTHER_CARD_INSIDE_BANK:
                    return C2cFragment.newInstance(true);
                case CARD2CARD_EXTERNAL:
                    return C2cFragment.onlyCardToCard();
                case TRANSFER_OTHER_PHONE_INSIDE_BANK:
                    return new TransferByPhoneFragment();
                case TRANSFER_OWN_OTHER_BANK_PHONE:
                    return FpsFragment.newInstance(true);
                case TRANSFER_OTHER_OTHER_BANK_PHONE:
                    return FpsFragment.newInstance(false);
                case CARD2CARD_PHONE:
                    return new VadsTransferFragment();
                case CREDIT_PAYMENT:
                    return PayLoanFragment.newInstance(null);
                case BUDGET:
                    return new BudgetFragment();
                case BUDGET_CUSTOM:
                    return BudgetFragment.newInstance(true);

                case BILLING_ITEM1:
                case BILLING_ITEM2:
                case BILLING_ITEM3:
                case BILLING_ITEM4:
                case BILLING_ITEM5:
                case BILLING_ITEM6:
                case BILLING_ITEM7:
                case BILLING_ITEM8:
                case BILLING_ITEM9:
                case BILLING_ITEM10:
                case BILLING:
                case FSG_UNKNOWN:
                    return new ServicePaymentFragment();

            }
            return null;
        }
    }

    private long orderId;
    /**
     * Null when the server string is missing or unknown; getFormFragment then returns null.
     */
    protected Order.Type orderFormType;

    public abstract long getPfmOperationId();

    public abstract String getTemplateIconType();

    public abstract String getTemplateName();

    public abstract Long getTemplateId();

    public long getOrderId() {
        return orderId;
    }

    public Order.Type getOrderFormType() {
        return orderFormType;
    }

    /**
     * orderFormType goes through Type.getType, so a missing or unknown string leaves it null
     * rather than raising an error.
     */
    protected Order(@NonNull JSONObject jsonObject) {
        this.orderId = JsonParser.getNotNullableLong(jsonObject, "orderId");
        this.orderFormType = Order.Type.getType(JsonParser.getNullableString(jsonObject, "orderFormType"));
    }

    /**
     * Reads the two values that writeToParcel writes first. Subclass constructors read their own
     * fields after this call, since the super call must come first.
     */
    protected Order(final Parcel in) {
        this.orderId = in.readLong();
        this.orderFormType = Order.Type.getType(in.readString());
    }

    /**
     * Writes the constant's name, or null, and Type.getType turns that back into the same constant
     * or null. Subclasses must call this before writing their own fields so the write order
     * matches the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(orderId);
        dest.writeString(orderFormType == null ? null : orderFormType.name());
    }

    /**
     * Reuses an existing argument Bundle so that arguments set by factories such as newInstance
     * are kept, and creates one only when the fragment has none. Returns null when the type is
     * null or has no form.
     */
    @Nullable
    public Fragment getFormFragment() {
        Fragment fragment = orderFormType == null ? null : orderFormType.getFormFragment();
        if (fragment != null) {
            Bundle args = fragment.getArguments();
            if (args == null) {
                args = new Bundle();
                fragment.setArguments(args);
            }
            args.putParcelable("order", this);
        }
        return fragment;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
