/*
 * Gives typed, final access to every view in the fragment_pay_two_acc_form layout, so a fragment
 * can use them without repeated lookups. A caller either inflates the layout through one of the
 * two inflate overloads, which hand the new root to bind, or passes an already inflated root
 * straight to bind. bind looks up each required view in a fixed order. It either builds the
 * binding with all of them or throws at the first one it cannot find, so a returned instance never
 * holds a null view. getRoot hands back the CoordinatorLayout that the whole tree hangs from.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.forms.AccountsControl;
import ru.taltavia.faktura.multibank.model.forms.FreeDocFormLayout;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

/**
 * Only bind can create an instance, since the constructor is private. Every public field is final
 * and set once, so a binding stays tied to the one view tree it was built from.
 */
public final class FragmentPayTwoAccFormBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which is the view a fragment returns as its
   * content.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AccountsControl accountFrom;

  @NonNull
  public final AccountsControl accountTo;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final HideEmptyTextView bottomBlock;

  @NonNull
  public final AppCompatButton btn;

  @NonNull
  public final ImageView cardPay;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final RecyclerView courses;

  @NonNull
  public final View coursesBottomShadow;

  @NonNull
  public final ImageView decoratorPay;

  @NonNull
  public final FreeDocFormLayout formLayout;

  @NonNull
  public final ImageView iconCardPay;

  @NonNull
  public final TextView innerTransferFragmentTimer;

  @NonNull
  public final TextView innerTransferTransferFragmentRateComment;

  @NonNull
  public final SumTextView innerTransferTransferFragmentRateHintFrom;

  @NonNull
  public final SumTextView innerTransferTransferFragmentRateHintTo;

  @NonNull
  public final SumTextView innerTransferTransferFragmentSumTo;

  @NonNull
  public final TextView innerTransferTransferFragmentSumToTitle;

  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final LinearLayout onlineCoursesViaPartnerBlock;

  @NonNull
  public final ImageButton payBackButton;

  @NonNull
  public final FrameLayout payCardFrame;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView subTitlePay;

  @NonNull
  public final ImageView swap;

  @NonNull
  public final ImageButton templateEdit;

  @NonNull
  public final TextView titlePay;

  @NonNull
  public final HideEmptyTextView topBlock;

  @NonNull
  public final View viewResize;

  /**
   * Takes the views that bind has already resolved and does no checks of its own, so a caller must
   * never pass null here.
   */
  private FragmentPayTwoAccFormBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AccountsControl accountFrom, @NonNull AccountsControl accountTo,
      @NonNull AppBarLayout appBar, @NonNull HideEmptyTextView bottomBlock,
      @NonNull AppCompatButton btn, @NonNull ImageView cardPay, @NonNull RelativeLayout content,
      @NonNull RecyclerView courses, @NonNull View coursesBottomShadow,
      @NonNull ImageView decoratorPay, @NonNull FreeDocFormLayout formLayout,
      @NonNull ImageView iconCardPay, @NonNull TextView innerTransferFragmentTimer,
      @NonNull TextView innerTransferTransferFragmentRateComment,
      @NonNull SumTextView innerTransferTransferFragmentRateHintFrom,
      @NonNull SumTextView innerTransferTransferFragmentRateHintTo,
      @NonNull SumTextView innerTransferTransferFragmentSumTo,
      @NonNull TextView innerTransferTransferFragmentSumToTitle,
      @NonNull MotionLayout motionLayout, @NonNull LinearLayout onlineCoursesViaPartnerBlock,
      @NonNull ImageButton payBackButton, @NonNull FrameLayout payCardFrame,
      @NonNull NestedScrollView scroll, @NonNull Space space, @NonNull TextView subTitlePay,
      @NonNull ImageView swap, @NonNull ImageButton templateEdit, @NonNull TextView titlePay,
      @NonNull HideEmptyTextView topBlock, @NonNull View viewResize) {
    // The assignments follow the parameter order, which matches the argument list in bind. Adding
    // or removing a view means changing the field, this parameter list and the bind call together.
    this.rootView = rootView;
    this.accountFrom = accountFrom;
    this.accountTo = accountTo;
    this.appBar = appBar;
    this.bottomBlock = bottomBlock;
    this.btn = btn;
    this.cardPay = cardPay;
    this.content = content;
    this.courses = courses;
    this.coursesBottomShadow = coursesBottomShadow;
    this.decoratorPay = decoratorPay;
    this.formLayout = formLayout;
    this.iconCardPay = iconCardPay;
    this.innerTransferFragmentTimer = innerTransferFragmentTimer;
    this.innerTransferTransferFragmentRateComment = innerTransferTransferFragmentRateComment;
    this.innerTransferTransferFragmentRateHintFrom = innerTransferTransferFragmentRateHintFrom;
    this.innerTransferTransferFragmentRateHintTo = innerTransferTransferFragmentRateHintTo;
    this.innerTransferTransferFragmentSumTo = innerTransferTransferFragmentSumTo;
    this.innerTransferTransferFragmentSumToTitle = innerTransferTransferFragmentSumToTitle;
    this.motionLayout = motionLayout;
    this.onlineCoursesViaPartnerBlock = onlineCoursesViaPartnerBlock;
    this.payBackButton = payBackButton;
    this.payCardFrame = payCardFrame;
    this.scroll = scroll;
    this.space = space;
    this.subTitlePay = subTitlePay;
    this.swap = swap;
    this.templateEdit = templateEdit;
    this.titlePay = titlePay;
    this.topBlock = topBlock;
    this.viewResize = viewResize;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the CoordinatorLayout type rather than plain View, because bind has already cast the
    // root to it.
    return rootView;
  }

  @NonNull
  public static FragmentPayTwoAccFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container, and the caller
    // must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPayTwoAccFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, so the return value stays the inflated layout
    // root. With true, LayoutInflater would return parent instead, and bind would search from the
    // wrong view. parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_pay_two_acc_form, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if any required id is absent, so a layout edit that drops one of these views
    // surfaces at inflation time.
    return bind(root);
  }

  @NonNull
  public static FragmentPayTwoAccFormBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after an early exit it names the view
    // that was missing.
    int id;
    // The labeled block gives every missing view one exit: each check breaks out to the throw
    // below, and only reaching the end of the block returns a binding. Lookups run in the written
    // order, so the error reports the first missing view in that order. For example, if
    // account_from is found but account_to is not, id equals R.id.account_to when the block exits.
    missingId: {
      id = R.id.account_from;
      // findViewById searches rootView and all of its descendants, so views nested deep inside the
      // motion layout or the scroll view are still found from the root.
      AccountsControl accountFrom = rootView.findViewById(id);
      if (accountFrom == null) {
        break missingId;
      }

      id = R.id.account_to;
      AccountsControl accountTo = rootView.findViewById(id);
      if (accountTo == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bottom_block;
      HideEmptyTextView bottomBlock = rootView.findViewById(id);
      if (bottomBlock == null) {
        break missingId;
      }

      // Some ids come from ru.taltavia.faktura.itb.R and others from this module's R. Whether a view is
      // found depends on which class its id comes from.
      id = ru.taltavia.faktura.itb.R.id.btn;
      // The generic findViewById takes its target type from the variable. A view under this id
      // that is not an AppCompatButton therefore fails with ClassCastException instead of yielding
      // null.
      AppCompatButton btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.card_pay;
      ImageView cardPay = rootView.findViewById(id);
      if (cardPay == null) {
        break missingId;
      }

      id = R.id.content;
      RelativeLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.courses;
      RecyclerView courses = rootView.findViewById(id);
      if (courses == null) {
        break missingId;
      }

      id = R.id.courses_bottom_shadow;
      View coursesBottomShadow = rootView.findViewById(id);
      if (coursesBottomShadow == null) {
        break missingId;
      }

      id = R.id.decorator_pay;
      ImageView decoratorPay = rootView.findViewById(id);
      if (decoratorPay == null) {
        break missingId;
      }

      id = R.id.form_layout;
      // This layout needs a FreeDocFormLayout under form_layout. The pfm filter binding expects a
      // plain FormLayout under an id of the same name, so each layout must use the class its own
      // binding asks for.
      FreeDocFormLayout formLayout = rootView.findViewById(id);
      if (formLayout == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.icon_card_pay;
      ImageView iconCardPay = rootView.findViewById(id);
      if (iconCardPay == null) {
        break missingId;
      }

      id = R.id.innerTransferFragmentTimer;
      TextView innerTransferFragmentTimer = rootView.findViewById(id);
      if (innerTransferFragmentTimer == null) {
        break missingId;
      }

      id = R.id.innerTransferTransferFragmentRateComment;
      TextView innerTransferTransferFragmentRateComment = rootView.findViewById(id);
      if (innerTransferTransferFragmentRateComment == null) {
        break missingId;
      }

      id = R.id.innerTransferTransferFragmentRateHintFrom;
      SumTextView innerTransferTransferFragmentRateHintFrom = rootView.findViewById(id);
      if (innerTransferTransferFragmentRateHintFrom == null) {
        break missingId;
      }

      id = R.id.innerTransferTransferFragmentRateHintTo;
      SumTextView innerTransferTransferFragmentRateHintTo = rootView.findViewById(id);
      if (innerTransferTransferFragmentRateHintTo == null) {
        break missingId;
      }

      id = R.id.innerTransferTransferFragmentSumTo;
      SumTextView innerTransferTransferFragmentSumTo = rootView.findViewById(id);
      if (innerTransferTransferFragmentSumTo == null) {
        break missingId;
      }

      id = R.id.innerTransferTransferFragmentSumToTitle;
      TextView innerTransferTransferFragmentSumToTitle = rootView.findViewById(id);
      if (innerTransferTransferFragmentSumToTitle == null) {
        break missingId;
      }

      id = R.id.motion_layout;
      MotionLayout motionLayout = rootView.findViewById(id);
      if (motionLayout == null) {
        break missingId;
      }

      id = R.id.onlineCoursesViaPartnerBlock;
      LinearLayout onlineCoursesViaPartnerBlock = rootView.findViewById(id);
      if (onlineCoursesViaPartnerBlock == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.payBackButton;
      ImageButton payBackButton = rootView.findViewById(id);
      if (payBackButton == null) {
        break missingId;
      }

      id = R.id.pay_card_frame;
      FrameLayout payCardFrame = rootView.findViewById(id);
      if (payCardFrame == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.scroll;
      NestedScrollView scroll = rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.sub_title_pay;
      TextView subTitlePay = rootView.findViewById(id);
      if (subTitlePay == null) {
        break missingId;
      }

      id = R.id.swap;
      ImageView swap = rootView.findViewById(id);
      if (swap == null) {
        break missingId;
      }

      id = R.id.template_edit;
      ImageButton templateEdit = rootView.findViewById(id);
      if (templateEdit == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.title_pay;
      TextView titlePay = rootView.findViewById(id);
      if (titlePay == null) {
        break missingId;
      }

      id = R.id.top_block;
      HideEmptyTextView topBlock = rootView.findViewById(id);
      if (topBlock == null) {
        break missingId;
      }

      id = R.id.viewResize;
      View viewResize = rootView.findViewById(id);
      if (viewResize == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a CoordinatorLayout. Any other root type
      // throws ClassCastException here, after all the lookups have succeeded.
      return new FragmentPayTwoAccFormBinding((CoordinatorLayout) rootView, accountFrom, accountTo,
          appBar, bottomBlock, btn, cardPay, content, courses, coursesBottomShadow, decoratorPay,
          formLayout, iconCardPay, innerTransferFragmentTimer,
          innerTransferTransferFragmentRateComment, innerTransferTransferFragmentRateHintFrom,
          innerTransferTransferFragmentRateHintTo, innerTransferTransferFragmentSumTo,
          innerTransferTransferFragmentSumToTitle, motionLayout, onlineCoursesViaPartnerBlock,
          payBackButton, payCardFrame, scroll, space, subTitlePay, swap, templateEdit, titlePay,
          topBlock, viewResize);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so a caller cannot tell it apart by
    // type from other null failures.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
