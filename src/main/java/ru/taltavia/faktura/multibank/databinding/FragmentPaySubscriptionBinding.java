/*
 * Wraps the pay-subscription view tree under a CoordinatorLayout root and exposes its eighteen
 * required views as typed final fields. Compared with the pay-form binding, it has no account
 * selector, scanServiceQr or topBlock. It adds linearCharge and reads btn as a plain Button. Both
 * inflate methods inflate fragment_pay_subscription and hand the root to bind, which checks the
 * views in field-name order and throws, naming the first absent id. Six ids come from the itb R
 * class and the rest from the module's R, so the inflated layout must provide each under the
 * matching class.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.forms.FreeDocFormLayout;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView;

public final class FragmentPaySubscriptionBinding implements ViewBinding {
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final HideEmptyTextView bottomBlock;

    @NonNull
    public final View bottomMargin;

    /**
     * A plain Button type, so any Button subclass under the itb id btn passes the cast in bind.
     */
    @NonNull
    public final Button btn;

    @NonNull
    public final ImageView cardPay;

    @NonNull
    public final FrameLayout content;

    @NonNull
    public final ImageView decoratorPay;

    @NonNull
    public final FreeDocFormLayout formLayout;

    @NonNull
    public final ImageView iconCardPay;

    /**
     * linear_charge is looked up only by this binding, not by the pay-form binding, so this layout
     * must define it.
     */
    @NonNull
    public final LinearLayout linearCharge;

    @NonNull
    public final MotionLayout motionLayout;

    @NonNull
    public final ImageButton payBackButton;

    @NonNull
    public final FrameLayout payCardFrame;

    @NonNull
    public final NestedScrollView scroll;

    /**
     * The androidx.legacy Space, so an android.widget.Space under space would fail the cast in
     * bind.
     */
    @NonNull
    public final Space space;

    @NonNull
    public final TextView subTitlePay;

    @NonNull
    public final ImageButton templateEdit;

    @NonNull
    public final TextView titlePay;

    /**
     * Receives the views in the order bind finds them, after the root. Arguments of the same type,
     * such as cardPay, decoratorPay and iconCardPay, can be swapped without a compile error, so
     * the order must match the field assignments below.
     */
    private FragmentPaySubscriptionBinding(@NonNull CoordinatorLayout rootView,
                                    @NonNull AppBarLayout appBar,
                                    @NonNull HideEmptyTextView bottomBlock,
                                    @NonNull View bottomMargin,
                                    @NonNull Button btn,
                                    @NonNull ImageView cardPay,
                                    @NonNull FrameLayout content,
                                    @NonNull ImageView decoratorPay,
                                    @NonNull FreeDocFormLayout formLayout,
                                    @NonNull ImageView iconCardPay,
                                    @NonNull LinearLayout linearCharge,
                                    @NonNull MotionLayout motionLayout,
                                    @NonNull ImageButton payBackButton,
                                    @NonNull FrameLayout payCardFrame,
                                    @NonNull NestedScrollView scroll,
                                    @NonNull Space space,
                                    @NonNull TextView subTitlePay,
                                    @NonNull ImageButton templateEdit,
                                    @NonNull TextView titlePay) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.bottomBlock = bottomBlock;
        this.bottomMargin = bottomMargin;
        this.btn = btn;
        this.cardPay = cardPay;
        this.content = content;
        this.decoratorPay = decoratorPay;
        this.formLayout = formLayout;
        this.iconCardPay = iconCardPay;
        this.linearCharge = linearCharge;
        this.motionLayout = motionLayout;
        this.payBackButton = payBackButton;
        this.payCardFrame = payCardFrame;
        this.scroll = scroll;
        this.space = space;
        this.subTitlePay = subTitlePay;
        this.templateEdit = templateEdit;
        this.titlePay = titlePay;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Root of the inflated tree; getRoot returns this same instance on every call.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public static FragmentPaySubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no container supplies layout params and the root stays
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPaySubscriptionBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout params to the inflater; attaching is left to the
        // attachToParent check below.
        View root = inflater.inflate(R.layout.fragment_pay_subscription, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPaySubscriptionBinding bind(@NonNull View rootView) {
        // Remembers the id being looked up so a missing view can be reported by its resource name.
        int id;
        // id is written before each search, so a break leaves it on the first absent view. For
        // example, with appBar and bottom_block present but bottom_margin missing, the third check
        // breaks and no later view is searched.
        missingId: {
            id = R.id.appBar;
            final AppBarLayout appBar = rootView.findViewById(R.id.appBar);
            if (appBar == null) {
                break missingId;
            }
            id = R.id.bottom_block;
            final HideEmptyTextView bottomBlock = rootView.findViewById(R.id.bottom_block);
            if (bottomBlock == null) {
                break missingId;
            }
            id = R.id.bottom_margin;
            final View bottomMargin = rootView.findViewById(R.id.bottom_margin);
            if (bottomMargin == null) {
                break missingId;
            }
            // The first of the six itb R ids; a layout that defines btn only in the module's R
            // fails here.
            id = ru.taltavia.faktura.itb.R.id.btn;
            final Button btn = rootView.findViewById(ru.taltavia.faktura.itb.R.id.btn);
            if (btn == null) {
                break missingId;
            }
            id = R.id.card_pay;
            final ImageView cardPay = rootView.findViewById(R.id.card_pay);
            if (cardPay == null) {
                break missingId;
            }
            id = R.id.content;
            final FrameLayout content = rootView.findViewById(R.id.content);
            if (content == null) {
                break missingId;
            }
            id = R.id.decorator_pay;
            final ImageView decoratorPay = rootView.findViewById(R.id.decorator_pay);
            if (decoratorPay == null) {
                break missingId;
            }
            id = R.id.form_layout;
            final FreeDocFormLayout formLayout = rootView.findViewById(R.id.form_layout);
            if (formLayout == null) {
                break missingId;
            }
            id = ru.taltavia.faktura.itb.R.id.icon_card_pay;
            final ImageView iconCardPay = rootView.findViewById(ru.taltavia.faktura.itb.R.id.icon_card_pay);
            if (iconCardPay == null) {
                break missingId;
            }
            // Checked between iconCardPay and motionLayout, matching the field-name order used
            // throughout bind.
            id = R.id.linear_charge;
            final LinearLayout linearCharge = rootView.findViewById(R.id.linear_charge);
            if (linearCharge == null) {
                break missingId;
            }
            id = R.id.motion_layout;
            final MotionLayout motionLayout = rootView.findViewById(R.id.motion_layout);
            if (motionLayout == null) {
                break missingId;
            }
            id = ru.taltavia.faktura.itb.R.id.payBackButton;
            final ImageButton payBackButton = rootView.findViewById(ru.taltavia.faktura.itb.R.id.payBackButton);
            if (payBackButton == null) {
                break missingId;
            }
            id = R.id.pay_card_frame;
            final FrameLayout payCardFrame = rootView.findViewById(R.id.pay_card_frame);
            if (payCardFrame == null) {
                break missingId;
            }
            id = ru.taltavia.faktura.itb.R.id.scroll;
            final NestedScrollView scroll = rootView.findViewById(ru.taltavia.faktura.itb.R.id.scroll);
            if (scroll == null) {
                break missingId;
            }
            id = R.id.space;
            final Space space = rootView.findViewById(R.id.space);
            if (space == null) {
                break missingId;
            }
            id = ru.taltavia.faktura.itb.R.id.sub_title_pay;
            final TextView subTitlePay = rootView.findViewById(ru.taltavia.faktura.itb.R.id.sub_title_pay);
            if (subTitlePay == null) {
                break missingId;
            }
            id = R.id.template_edit;
            final ImageButton templateEdit = rootView.findViewById(R.id.template_edit);
            if (templateEdit == null) {
                break missingId;
            }
            id = ru.taltavia.faktura.itb.R.id.title_pay;
            final TextView titlePay = rootView.findViewById(ru.taltavia.faktura.itb.R.id.title_pay);
            if (titlePay == null) {
                break missingId;
            }

            // The cast requires a CoordinatorLayout root; any other root fails with a
            // ClassCastException after all eighteen lookups succeed.
            return new FragmentPaySubscriptionBinding((CoordinatorLayout) rootView, appBar,
                    bottomBlock, bottomMargin, btn, cardPay, content, decoratorPay, formLayout,
                    iconCardPay, linearCharge, motionLayout, payBackButton, payCardFrame, scroll,
                    space, subTitlePay, templateEdit, titlePay);
        }
        // getResourceName returns the id as package:type/name, which is appended to the message of
        // the thrown NullPointerException.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
