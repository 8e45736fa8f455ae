/*
 * Gives typed access to the twenty-three child views of the fragment_card_issue layout and to its
 * CoordinatorLayout root. inflate builds the view tree and hands it to bind. bind runs one lookup
 * per field in constructor-parameter order, stops at the first absent id and throws an exception
 * naming it; otherwise it passes every reference to the private constructor. The ids come from
 * three R classes (the app's own, the itb one and the Lottie library's), so the layout must use
 * whichever id each lookup names. Unlike the bonuses binding, no included layout is wrapped in a
 * nested binding here.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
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

/**
 * Every field is final and non-null once built, because instances come only from bind after all
 * lookups have succeeded.
 */
public final class FragmentCardIssueBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AccountsControl accountFromFragmentForm;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView blur;

  @NonNull
  public final HideEmptyTextView bottomBlock;

  @NonNull
  public final Button btn;

  @NonNull
  public final CardView cardNewProduct;

  @NonNull
  public final ImageView cardPay;

  /**
   * A FrameLayout found by id under the root, unlike the card-info binding, where content is the
   * root itself.
   */
  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ImageView decoratorPay;

  @NonNull
  public final FreeDocFormLayout formLayout;

  @NonNull
  public final ImageView iconCardPay;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final FrameLayout noPaddingContainer;

  @NonNull
  public final ImageButton payBackButton;

  @NonNull
  public final FrameLayout payCardFrame;

  @NonNull
  public final NestedScrollView scroll;

  /**
   * This is the androidx.legacy Space, not android.widget.Space. The view in the layout must be of
   * this class, or the assignment from findViewById throws ClassCastException.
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

  @NonNull
  public final Space topSpace;

  /**
   * Private so that only bind can create an instance; the arguments are stored as given.
   */
  private FragmentCardIssueBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AccountsControl accountFromFragmentForm, @NonNull AppBarLayout appBar,
      @NonNull ImageView blur, @NonNull HideEmptyTextView bottomBlock, @NonNull Button btn,
      @NonNull CardView cardNewProduct, @NonNull ImageView cardPay, @NonNull FrameLayout content,
      @NonNull ImageView decoratorPay, @NonNull FreeDocFormLayout formLayout,
      @NonNull ImageView iconCardPay, @NonNull ImageView image, @NonNull MotionLayout motionLayout,
      @NonNull FrameLayout noPaddingContainer, @NonNull ImageButton payBackButton,
      @NonNull FrameLayout payCardFrame, @NonNull NestedScrollView scroll, @NonNull Space space,
      @NonNull TextView subTitlePay, @NonNull ImageButton templateEdit,
      @NonNull TextView titlePay, @NonNull HideEmptyTextView topBlock, @NonNull Space topSpace) {
    this.rootView = rootView;
    this.accountFromFragmentForm = accountFromFragmentForm;
    this.appBar = appBar;
    this.blur = blur;
    this.bottomBlock = bottomBlock;
    this.btn = btn;
    this.cardNewProduct = cardNewProduct;
    this.cardPay = cardPay;
    this.content = content;
    this.decoratorPay = decoratorPay;
    this.formLayout = formLayout;
    this.iconCardPay = iconCardPay;
    this.image = image;
    this.motionLayout = motionLayout;
    this.noPaddingContainer = noPaddingContainer;
    this.payBackButton = payBackButton;
    this.payCardFrame = payCardFrame;
    this.scroll = scroll;
    this.space = space;
    this.subTitlePay = subTitlePay;
    this.templateEdit = templateEdit;
    this.titlePay = titlePay;
    this.topBlock = topBlock;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardIssueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null because addView is called on it; a null
   * parent with false only means no parent-derived layout params.
   */
  @NonNull
  public static FragmentCardIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below, so the root is never added twice.
    View root = inflater.inflate(R.layout.fragment_card_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in must be a CoordinatorLayout whose subtree contains all twenty-three ids;
   * otherwise this throws, with no partial binding returned.
   */
  @NonNull
  public static FragmentCardIssueBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // Lookups break out of this labeled block on the first null, leaving id set for the message
    // after it. If several views are absent, only the earliest in this order is reported.
    missingId: {
      id = R.id.account_from_fragment_form;
      AccountsControl accountFromFragmentForm = rootView.findViewById(R.id.account_from_fragment_form);
      if (accountFromFragmentForm == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(R.id.appBar);
      if (appBar == null) {
        break missingId;
      }

      // Ids from the itb R class, as used here and for btn, cardNewProduct and others, must match
      // the ids the inflated layout actually assigns.
      id = ru.taltavia.faktura.itb.R.id.blur;
      ImageView blur = rootView.findViewById(ru.taltavia.faktura.itb.R.id.blur);
      if (blur == null) {
        break missingId;
      }

      id = R.id.bottom_block;
      HideEmptyTextView bottomBlock = rootView.findViewById(R.id.bottom_block);
      if (bottomBlock == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.btn;
      Button btn = rootView.findViewById(ru.taltavia.faktura.itb.R.id.btn);
      if (btn == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.card_new_product;
      CardView cardNewProduct = rootView.findViewById(ru.taltavia.faktura.itb.R.id.card_new_product);
      if (cardNewProduct == null) {
        break missingId;
      }

      id = R.id.card_pay;
      ImageView cardPay = rootView.findViewById(R.id.card_pay);
      if (cardPay == null) {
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

      id = R.id.form_layout;
      FreeDocFormLayout formLayout = rootView.findViewById(R.id.form_layout);
      if (formLayout == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.icon_card_pay;
      ImageView iconCardPay = rootView.findViewById(ru.taltavia.faktura.itb.R.id.icon_card_pay);
      if (iconCardPay == null) {
        break missingId;
      }

      // This id comes from the Lottie library's R class. findViewById matches only the numeric
      // value, so the layout's image view must carry exactly this id.
      id = com.airbnb.lottie.R.id.image;
      ImageView image = rootView.findViewById(com.airbnb.lottie.R.id.image);
      if (image == null) {
        break missingId;
      }

      id = R.id.motion_layout;
      // Returned as-is; the binding sets no transition or state on the MotionLayout.
      MotionLayout motionLayout = rootView.findViewById(R.id.motion_layout);
      if (motionLayout == null) {
        break missingId;
      }

      id = R.id.no_padding_container;
      FrameLayout noPaddingContainer = rootView.findViewById(R.id.no_padding_container);
      if (noPaddingContainer == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.payBackButton;
      ImageButton payBackButton = rootView.findViewById(ru.taltavia.faktura.itb.R.id.payBackButton);
      if (payBackButton == null) {
        break missingId;
      }

      id = R.id.pay_card_frame;
      FrameLayout payCardFrame = rootView.findViewById(R.id.pay_card_frame);
      if (payCardFrame == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.scroll;
      NestedScrollView scroll = rootView.findViewById(ru.taltavia.faktura.itb.R.id.scroll);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = rootView.findViewById(R.id.space);
      if (space == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.sub_title_pay;
      TextView subTitlePay = rootView.findViewById(ru.taltavia.faktura.itb.R.id.sub_title_pay);
      if (subTitlePay == null) {
        break missingId;
      }

      id = R.id.template_edit;
      ImageButton templateEdit = rootView.findViewById(R.id.template_edit);
      if (templateEdit == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.title_pay;
      TextView titlePay = rootView.findViewById(ru.taltavia.faktura.itb.R.id.title_pay);
      if (titlePay == null) {
        break missingId;
      }

      id = R.id.top_block;
      HideEmptyTextView topBlock = rootView.findViewById(R.id.top_block);
      if (topBlock == null) {
        break missingId;
      }

      id = R.id.top_space;
      Space topSpace = rootView.findViewById(R.id.top_space);
      if (topSpace == null) {
        break missingId;
      }

      // The cast is reached only after all lookups have succeeded, so a wrongly typed root throws
      // ClassCastException rather than the missing-view error.
      return new FragmentCardIssueBinding((CoordinatorLayout) rootView, accountFromFragmentForm,
          appBar, blur, bottomBlock, btn, cardNewProduct, cardPay, content, decoratorPay,
          formLayout, iconCardPay, image, motionLayout, noPaddingContainer, payBackButton,
          payCardFrame, scroll, space, subTitlePay, templateEdit, titlePay, topBlock, topSpace);
    }
    // getResourceName gives the full name of the missing id for the message, and throws
    // Resources.NotFoundException itself if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
