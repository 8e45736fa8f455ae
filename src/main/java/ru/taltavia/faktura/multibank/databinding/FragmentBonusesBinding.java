/*
 * Holds typed references to the views of the fragment_bonuses layout, so callers can skip repeated
 * findViewById calls. An instance comes from one of the inflate overloads or from bind on a view
 * that is already inflated, and inflate always ends in bind. bind looks up each child by id in a
 * fixed order and stops at the first one that is absent. The two included sub-layouts are wrapped
 * in their own binding classes rather than kept as plain views. The instance only holds
 * references; the views stay in the hierarchy under the root.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

/**
 * Instances come only from bind, after every lookup has succeeded, so each field is non-null once
 * construction returns.
 */
public final class FragmentBonusesBinding implements ViewBinding {
  /**
   * Top-level view of the layout. bind casts the view it is given to CoordinatorLayout, so this is
   * the same object the caller passed in.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SumTextView activeBonusAmount;

  @NonNull
  public final ImageView activeBonusImage;

  @NonNull
  public final TextView activeBonusTitle;

  @NonNull
  public final SumTextView bonusAmount;

  @NonNull
  public final AppBarLayout bonusContent;

  /**
   * Binding for the included empty-state layout, built from the view found under bonus_empty; its
   * own fields reach the children of that include.
   */
  @NonNull
  public final EmptyViewStateBinding bonusEmpty;

  @NonNull
  public final RelativeLayout bonusFragmentCategory;

  @NonNull
  public final TextView bonusFragmentCategoryButton;

  @NonNull
  public final HideEmptyTextView bonusFragmentCategoryDescription;

  @NonNull
  public final LinearLayout bonusFragmentCategoryList;

  @NonNull
  public final HideEmptyTextView bonusHint;

  @NonNull
  public final ImageView bonusImage;

  /**
   * Binding for the included progress layout, built from the view found under bonus_progress in
   * the same way as bonusEmpty.
   */
  @NonNull
  public final ProgressViewStateBinding bonusProgress;

  @NonNull
  public final TextView bonusTitle;

  @NonNull
  public final AppCompatButton buttonTransferBonuses;

  @NonNull
  public final TextView headerName;

  @NonNull
  public final ConstraintLayout onlineCashbackLink;

  @NonNull
  public final FrameLayout operationsList;

  @NonNull
  public final ConstraintLayout personalLoyaltyCabinet;

  @NonNull
  public final ImageView personalLoyaltyCabinetImage;

  @NonNull
  public final TextView personalLoyaltyCabinetText;

  /**
   * Private so that only bind can create an instance, after checking each lookup; the arguments
   * are stored without further checks.
   */
  private FragmentBonusesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SumTextView activeBonusAmount, @NonNull ImageView activeBonusImage,
      @NonNull TextView activeBonusTitle, @NonNull SumTextView bonusAmount,
      @NonNull AppBarLayout bonusContent, @NonNull EmptyViewStateBinding bonusEmpty,
      @NonNull RelativeLayout bonusFragmentCategory, @NonNull TextView bonusFragmentCategoryButton,
      @NonNull HideEmptyTextView bonusFragmentCategoryDescription,
      @NonNull LinearLayout bonusFragmentCategoryList, @NonNull HideEmptyTextView bonusHint,
      @NonNull ImageView bonusImage, @NonNull ProgressViewStateBinding bonusProgress,
      @NonNull TextView bonusTitle, @NonNull AppCompatButton buttonTransferBonuses,
      @NonNull TextView headerName, @NonNull ConstraintLayout onlineCashbackLink,
      @NonNull FrameLayout operationsList, @NonNull ConstraintLayout personalLoyaltyCabinet,
      @NonNull ImageView personalLoyaltyCabinetImage,
      @NonNull TextView personalLoyaltyCabinetText) {
    this.rootView = rootView;
    this.activeBonusAmount = activeBonusAmount;
    this.activeBonusImage = activeBonusImage;
    this.activeBonusTitle = activeBonusTitle;
    this.bonusAmount = bonusAmount;
    this.bonusContent = bonusContent;
    this.bonusEmpty = bonusEmpty;
    this.bonusFragmentCategory = bonusFragmentCategory;
    this.bonusFragmentCategoryButton = bonusFragmentCategoryButton;
    this.bonusFragmentCategoryDescription = bonusFragmentCategoryDescription;
    this.bonusFragmentCategoryList = bonusFragmentCategoryList;
    this.bonusHint = bonusHint;
    this.bonusImage = bonusImage;
    this.bonusProgress = bonusProgress;
    this.bonusTitle = bonusTitle;
    this.buttonTransferBonuses = buttonTransferBonuses;
    this.headerName = headerName;
    this.onlineCashbackLink = onlineCashbackLink;
    this.operationsList = operationsList;
    this.personalLoyaltyCabinet = personalLoyaltyCabinet;
    this.personalLoyaltyCabinetImage = personalLoyaltyCabinetImage;
    this.personalLoyaltyCabinetText = personalLoyaltyCabinetText;
  }

  /**
   * Returns the view passed to bind, typed as the layout's root class instead of plain View.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params derived from a parent and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentBonusesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because it is dereferenced to add the
   * root; when false, a null parent is accepted.
   */
  @NonNull
  public static FragmentBonusesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. parent is passed only so the inflater can build layout
    // params for the root. Attaching is done explicitly below, so the root is added at most once.
    View root = inflater.inflate(R.layout.fragment_bonuses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the ids below, whether or not it came from inflate. The
   * view itself must be a CoordinatorLayout, or the final cast throws ClassCastException.
   */
  @NonNull
  public static FragmentBonusesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the id it searched
    // for. The code after the block therefore runs only on failure, while success returns from
    // inside. If several views are absent, only the first one in this order is named.
    missingId: {
      id = R.id.active_bonus_amount;
      SumTextView activeBonusAmount = rootView.findViewById(R.id.active_bonus_amount);
      if (activeBonusAmount == null) {
        break missingId;
      }

      id = R.id.active_bonus_image;
      ImageView activeBonusImage = rootView.findViewById(R.id.active_bonus_image);
      if (activeBonusImage == null) {
        break missingId;
      }

      id = R.id.active_bonus_title;
      TextView activeBonusTitle = rootView.findViewById(R.id.active_bonus_title);
      if (activeBonusTitle == null) {
        break missingId;
      }

      // This id comes from the ru.taltavia.faktura.itb R class, not the multibank one. Both must
      // resolve to the id actually used in the inflated layout.
      id = ru.taltavia.faktura.itb.R.id.bonus_amount;
      SumTextView bonusAmount = rootView.findViewById(ru.taltavia.faktura.itb.R.id.bonus_amount);
      if (bonusAmount == null) {
        break missingId;
      }

      id = R.id.bonus_content;
      AppBarLayout bonusContent = rootView.findViewById(R.id.bonus_content);
      if (bonusContent == null) {
        break missingId;
      }

      id = R.id.bonus_empty;
      // Found as a plain View because it is the root of an included layout; it is then passed to
      // the nested binding's bind.
      View bonusEmpty = rootView.findViewById(R.id.bonus_empty);
      if (bonusEmpty == null) {
        break missingId;
      }
      EmptyViewStateBinding bindingBonusEmpty = EmptyViewStateBinding.bind(bonusEmpty);

      id = R.id.bonus_fragment_category;
      RelativeLayout bonusFragmentCategory = rootView.findViewById(R.id.bonus_fragment_category);
      if (bonusFragmentCategory == null) {
        break missingId;
      }

      id = R.id.bonus_fragment_category_button;
      TextView bonusFragmentCategoryButton = rootView.findViewById(R.id.bonus_fragment_category_button);
      if (bonusFragmentCategoryButton == null) {
        break missingId;
      }

      id = R.id.bonus_fragment_category_description;
      HideEmptyTextView bonusFragmentCategoryDescription = rootView.findViewById(R.id.bonus_fragment_category_description);
      if (bonusFragmentCategoryDescription == null) {
        break missingId;
      }

      id = R.id.bonus_fragment_category_list;
      LinearLayout bonusFragmentCategoryList = rootView.findViewById(R.id.bonus_fragment_category_list);
      if (bonusFragmentCategoryList == null) {
        break missingId;
      }

      id = R.id.bonus_hint;
      HideEmptyTextView bonusHint = rootView.findViewById(R.id.bonus_hint);
      if (bonusHint == null) {
        break missingId;
      }

      // Like bonus_amount, this id is taken from the itb R class rather than the multibank one.
      id = ru.taltavia.faktura.itb.R.id.bonus_image;
      ImageView bonusImage = rootView.findViewById(ru.taltavia.faktura.itb.R.id.bonus_image);
      if (bonusImage == null) {
        break missingId;
      }

      id = R.id.bonus_progress;
      View bonusProgress = rootView.findViewById(R.id.bonus_progress);
      if (bonusProgress == null) {
        break missingId;
      }
      ProgressViewStateBinding bindingBonusProgress = ProgressViewStateBinding.bind(bonusProgress);

      id = R.id.bonus_title;
      TextView bonusTitle = rootView.findViewById(R.id.bonus_title);
      if (bonusTitle == null) {
        break missingId;
      }

      id = R.id.button_transfer_bonuses;
      AppCompatButton buttonTransferBonuses = rootView.findViewById(R.id.button_transfer_bonuses);
      if (buttonTransferBonuses == null) {
        break missingId;
      }

      id = R.id.header_name;
      TextView headerName = rootView.findViewById(R.id.header_name);
      if (headerName == null) {
        break missingId;
      }

      id = R.id.online_cashback_link;
      ConstraintLayout onlineCashbackLink = rootView.findViewById(R.id.online_cashback_link);
      if (onlineCashbackLink == null) {
        break missingId;
      }

      id = R.id.operations_list;
      FrameLayout operationsList = rootView.findViewById(R.id.operations_list);
      if (operationsList == null) {
        break missingId;
      }

      id = R.id.personal_loyalty_cabinet;
      ConstraintLayout personalLoyaltyCabinet = rootView.findViewById(R.id.personal_loyalty_cabinet);
      if (personalLoyaltyCabinet == null) {
        break missingId;
      }

      id = R.id.personal_loyalty_cabinet_image;
      ImageView personalLoyaltyCabinetImage = rootView.findViewById(R.id.personal_loyalty_cabinet_image);
      if (personalLoyaltyCabinetImage == null) {
        break missingId;
      }

      id = R.id.personal_loyalty_cabinet_text;
      TextView personalLoyaltyCabinetText = rootView.findViewById(R.id.personal_loyalty_cabinet_text);
      if (personalLoyaltyCabinetText == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded. The two nested bindings are passed in
      // place of their raw views.
      return new FragmentBonusesBinding((CoordinatorLayout) rootView, activeBonusAmount,
          activeBonusImage, activeBonusTitle, bonusAmount, bonusContent, bindingBonusEmpty,
          bonusFragmentCategory, bonusFragmentCategoryButton, bonusFragmentCategoryDescription,
          bonusFragmentCategoryList, bonusHint, bonusImage, bindingBonusProgress, bonusTitle,
          buttonTransferBonuses, headerName, onlineCashbackLink, operationsList,
          personalLoyaltyCabinet, personalLoyaltyCabinetImage, personalLoyaltyCabinetText);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if the id is not among the resources of this view's
    // context.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is unchecked, so bind and inflate need no throws clause; a mismatch between layout
    // and ids fails at binding time, not when the view is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
