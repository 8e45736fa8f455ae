/*
 * Turns R.layout.fragment_charge_subscription into typed references to twelve of its views plus
 * its CoordinatorLayout root. inflate builds the tree and hands it to bind. bind finds all twelve
 * views by ID before calling the private constructor, so a binding exists only when every field is
 * non-null. Unlike the FrameLayout-rooted bindings, bind here casts the root to CoordinatorLayout,
 * so the layout's top-level view must be one.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import ru.taltavia.faktura.multibank.R;

public final class FragmentChargeSubscriptionBinding implements ViewBinding {
    /**
     * Typed as CoordinatorLayout because bind casts the incoming root to that class. getRoot
     * returns it unchanged.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ImageView cardPay;

    @NonNull
    public final RecyclerView chargeRecycler;

    /**
     * A view with this ID but a class other than FrameLayout makes bind throw ClassCastException
     * rather than the missing-view error.
     */
    @NonNull
    public final FrameLayout content;

    @NonNull
    public final ImageView decoratorPay;

    @NonNull
    public final ImageView iconCardPay;

    @NonNull
    public final MotionLayout motionLayout;

    @NonNull
    public final ImageButton payBackButton;

    @NonNull
    public final FrameLayout payCardFrame;

    @NonNull
    public final NestedScrollView scroll;

    @NonNull
    public final TextView subTitlePay;

    @NonNull
    public final TextView titlePay;

    /**
     * Private; only bind calls it, once all twelve lookups have returned non-null views.
     */
    private FragmentChargeSubscriptionBinding(@NonNull CoordinatorLayout rootView,
            @NonNull AppBarLayout appBar, @NonNull ImageView cardPay,
            @NonNull RecyclerView chargeRecycler, @NonNull FrameLayout content,
            @NonNull ImageView decoratorPay, @NonNull ImageView iconCardPay,
            @NonNull MotionLayout motionLayout, @NonNull ImageButton payBackButton,
            @NonNull FrameLayout payCardFrame, @NonNull NestedScrollView scroll,
            @NonNull TextView subTitlePay, @NonNull TextView titlePay) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.cardPay = cardPay;
        this.chargeRecycler = chargeRecycler;
        this.content = content;
        this.decoratorPay = decoratorPay;
        this.iconCardPay = iconCardPay;
        this.motionLayout = motionLayout;
        this.payBackButton = payBackButton;
        this.payCardFrame = payCardFrame;
        this.scroll = scroll;
        this.subTitlePay = subTitlePay;
        this.titlePay = titlePay;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChargeSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the root gets no parent layout
        // parameters.
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used only for layout parameters during inflation. Attaching is done by addView
     * when attachToParent is true, which throws NullPointerException if parent is null.
     */
    @NonNull
    public static FragmentChargeSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_charge_subscription, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in a fixed order from appBar to titlePay and stop at the first null. When
     * several views are missing, only the earliest one in this order is reported.
     */
    @NonNull
    public static FragmentChargeSubscriptionBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // On break, control skips the constructor call and reaches the error path with id holding
        // the ID that failed.
        missingId: {
            id = R.id.appBar;
            AppBarLayout appBar = rootView.findViewById(R.id.appBar);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.card_pay;
            ImageView cardPay = rootView.findViewById(R.id.card_pay);
            if (cardPay == null) {
                break missingId;
            }

            id = R.id.charge_recycler;
            RecyclerView chargeRecycler = rootView.findViewById(R.id.charge_recycler);
            if (chargeRecycler == null) {
                break missingId;
            }

            id = R.id.content;
            FrameLayout content = rootView.findViewById(R.id.content);
            if (content == null) {
                break missingId;
            }

            id = R.id.decorator_pay;
            ImageView decoratorPay = rootView.findViewById(R.id.decorator_pay);
            if (decoratorPay == null) {
                break missingId;
            }

            id = R.id.icon_card_pay;
            ImageView iconCardPay = rootView.findViewById(R.id.icon_card_pay);
            if (iconCardPay == null) {
                break missingId;
            }

            id = R.id.motion_layout;
            MotionLayout motionLayout = rootView.findViewById(R.id.motion_layout);
            // Example: a tree without motion_layout passes the first six lookups and breaks here
            // with id equal to R.id.motion_layout. bind then throws with that ID's resource name.
            if (motionLayout == null) {
                break missingId;
            }

            id = R.id.payBackButton;
            ImageButton payBackButton = rootView.findViewById(R.id.payBackButton);
            if (payBackButton == null) {
                break missingId;
            }

            id = R.id.pay_card_frame;
            FrameLayout payCardFrame = rootView.findViewById(R.id.pay_card_frame);
            if (payCardFrame == null) {
                break missingId;
            }

            id = R.id.scroll;
            NestedScrollView scroll = rootView.findViewById(R.id.scroll);
            if (scroll == null) {
                break missingId;
            }

            id = R.id.sub_title_pay;
            TextView subTitlePay = rootView.findViewById(R.id.sub_title_pay);
            if (subTitlePay == null) {
                break missingId;
            }

            id = R.id.title_pay;
            TextView titlePay = rootView.findViewById(R.id.title_pay);
            if (titlePay == null) {
                break missingId;
            }

            // Reached only after all twelve checks pass. The cast throws ClassCastException if the
            // root is not a CoordinatorLayout.
            return new FragmentChargeSubscriptionBinding((CoordinatorLayout) rootView, appBar, cardPay,
                    chargeRecycler, content, decoratorPay, iconCardPay, motionLayout, payBackButton,
                    payCardFrame, scroll, subTitlePay, titlePay);
        }
        // Turns the integer ID into its package:type/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null guarantees that callers never hold a binding with
        // null fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
