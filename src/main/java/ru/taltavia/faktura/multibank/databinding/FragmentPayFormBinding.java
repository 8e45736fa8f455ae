/*
 * Wraps the pay-form view tree under a CoordinatorLayout root and exposes its twenty required
 * views as typed final fields. These include an account selector, a free-doc form, a motion
 * layout, a scroll container, and several buttons, images and text views. Both inflate methods
 * inflate fragment_pay_form and delegate to bind. bind checks the views one by one in field-name
 * order and stops at the first absent one, throwing with its resource name. Six ids (btn,
 * icon_card_pay, payBackButton, scroll, sub_title_pay, title_pay) are read from the itb R class
 * and the rest from the module's R, so the layout must define each under the matching class.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.forms.AccountsControl;
import ru.taltavia.faktura.multibank.model.forms.FreeDocFormLayout;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView;

public final class FragmentPayFormBinding implements ViewBinding {
    /**
     * AccountsControl and FreeDocFormLayout are the program's own view types. A layout that puts a
     * different view class under account_from_pay_form or form_layout fails in bind with a
     * ClassCastException at the assignment, not with the missing-view message.
     */
    @NonNull
    public final AccountsControl accountFromPayForm;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final HideEmptyTextView bottomBlock;

    /**
     * Typed only as View, so any view class under bottom_margin satisfies bind.
     */
    @NonNull
    public final View bottomMargin;

    /**
     * Declared as AppCompatButton, so the view under the itb id btn must be one. The subscription
     * binding reads the same id as a plain Button.
     */
    @NonNull
    public final AppCompatButton btn;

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

    @NonNull
    public final MotionLayout motionLayout;

    @NonNull
    public final ImageButton payBackButton;

    @NonNull
    public final FrameLayout payCardFrame;

    @NonNull
    public final TextView scanServiceQr;

    @NonNull
    public final NestedScrollView scroll;

    /**
     * This Space is the androidx.legacy widget, so the view under space must be that class; an
     * android.widget.Space there fails the cast in bind.
     */
    @NonNull
    public final Space space;

    @NonNull
    public final TextView subTitlePay;

    @NonNull
    public final ImageButton templateEdit;

    @NonNull
    public final TextView titlePay;

    @NonNull
    public final HideEmptyTextView topBlock;

    /**
     * Takes the views in the same order bind finds them, after the root. Swapping two arguments of
     * the same type, such as cardPay and decoratorPay or payBackButton and templateEdit, would
     * still compile but store the wrong views.
     */
    private FragmentPayFormBinding(@NonNull CoordinatorLayout rootView,
                            @NonNull AccountsControl accountFromPayForm,
                            @NonNull AppBarLayout appBar,
                            @NonNull HideEmptyTextView bottomBlock,
                            @NonNull View bottomMargin,
                            @NonNull AppCompatButton btn,
                            @NonNull ImageView cardPay,
                            @NonNull FrameLayout content,
                            @NonNull ImageView decoratorPay,
                            @NonNull FreeDocFormLayout formLayout,
                            @NonNull ImageView iconCardPay,
                            @NonNull MotionLayout motionLayout,
                            @NonNull ImageButton payBackButton,
                            @NonNull FrameLayout payCardFrame,
                            @NonNull TextView scanServiceQr,
                            @NonNull NestedScrollView scroll,
                            @NonNull Space space,
                            @NonNull TextView subTitlePay,
                            @NonNull ImageButton templateEdit,
                            @NonNull TextView titlePay,
                            @NonNull HideEmptyTextView topBlock) {
        this.rootView = rootView;
        this.accountFromPayForm = accountFromPayForm;
        this.appBar = appBar;
        this.bottomBlock = bottomBlock;
        this.bottomMargin = bottomMargin;
        this.btn = btn;
        this.cardPay = cardPay;
        this.content = content;
        this.decoratorPay = decoratorPay;
        this.formLayout = formLayout;
        this.iconCardPay = iconCardPay;
        this.motionLayout = motionLayout;
        this.payBackButton = payBackButton;
        this.payCardFrame = payCardFrame;
        this.scanServiceQr = scanServiceQr;
        this.scroll = scroll;
        this.space = space;
        this.subTitlePay = subTitlePay;
        this.templateEdit = templateEdit;
        this.titlePay = titlePay;
        this.topBlock = topBlock;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Root of the inflated tree; getRoot returns this instance unchanged.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public static FragmentPayFormBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPayFormBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params; attaching is done
        // separately below so it follows attachToParent.
        View root = inflater.inflate(R.layout.fragment_pay_form, parent, false);
        // A true attachToParent needs a non-null parent; with null, addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPayFormBinding bind(@NonNull View rootView) {
        // Remembers the id being looked up so a missing view can be reported by its resource name.
        int id;
        // Every lookup sets id before searching, so after a break id names the first absent view.
        // For instance, if account_from_pay_form, appBar and bottom_block are found but
        // bottom_margin is not, the fourth check breaks and the later views are never searched.
        missingId: {
            id = R.id.account_from_pay_form;
            final AccountsControl accountFromPayForm = rootView
                    .findViewById(R.id.account_from_pay_form);
            if (accountFromPayForm == null) {
                break missingId;
            }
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
            // The first of the six ids taken from the itb R class.
            id = ru.taltavia.faktura.itb.R.id.btn;
            final AppCompatButton btn = rootView.findViewById(ru.taltavia.faktura.itb.R.id.btn);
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
            id = R.id.scanServiceQr;
            final TextView scanServiceQr = rootView.findViewById(R.id.scanServiceQr);
            if (scanServiceQr == null) {
                break missingId;
            }
            // scroll uses the itb R id while the neighbouring space uses the module's R, so the
            // two ids resolve through different classes.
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
            id = R.id.top_block;
            final HideEmptyTextView topBlock = rootView.findViewById(R.id.top_block);
            if (topBlock == null) {
                break missingId;
            }

            // Requires the root to be a CoordinatorLayout; any other root type fails with a
            // ClassCastException only after all twenty lookups pass.
            return new FragmentPayFormBinding((CoordinatorLayout) rootView, accountFromPayForm,
                    appBar, bottomBlock, bottomMargin, btn, cardPay, content, decoratorPay,
                    formLayout, iconCardPay, motionLayout, payBackButton, payCardFrame,
                    scanServiceQr, scroll, space, subTitlePay, templateEdit, titlePay, topBlock);
        }
        // getResourceName gives the id in package:type/name form, which is appended to the fixed
        // message before throwing.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
