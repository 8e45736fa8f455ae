/*
 * Binds the fragment_confirmed_payment layout, whose root is a FrameLayout, to twenty-four typed
 * child views. inflate builds the tree and calls bind; bind looks up each id from the multibank R
 * class in turn, stops at the first absent one, and otherwise passes all of them with the root to
 * the private constructor. Fields, lookups and constructor arguments follow one order, so adding
 * or removing a view means changing all three places together. Several fields use the app's own
 * view classes SumTextView, HideEmptyTextView and PfmImageView, and the layout must declare those
 * classes at the matching ids for the casts in bind to pass.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView;
import ru.taltavia.faktura.multibank.ui.view.PfmImageView;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

public final class FragmentConfirmedPaymentBinding implements ViewBinding {
  /**
   * The FrameLayout root, distinct from the ConstraintLayout held in content; callers reach it
   * through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The only FlexboxLayout in this binding; its id is the first one looked up, so it is reported
   * ahead of any other missing view.
   */
  @NonNull
  public final FlexboxLayout confirmedPaymentFragmentActions;

  @NonNull
  public final TextView confirmedPaymentFragmentCheckAgreement;

  @NonNull
  public final RelativeLayout confirmedPaymentFragmentClearRateFlagButton;

  @NonNull
  public final ImageView confirmedPaymentFragmentClearRateFlagImage;

  @NonNull
  public final SumTextView confirmedPaymentFragmentCompletedOperationAmount;

  @NonNull
  public final SumTextView confirmedPaymentFragmentCompletedOperationCommission;

  /**
   * One of four HideEmptyTextView fields, with CompletedOperationText, TemplateName and period;
   * the view at each of these ids must be that class or a subclass.
   */
  @NonNull
  public final HideEmptyTextView confirmedPaymentFragmentCompletedOperationDetail;

  @NonNull
  public final HideEmptyTextView confirmedPaymentFragmentCompletedOperationText;

  @NonNull
  public final ImageView confirmedPaymentFragmentCrossLine;

  @NonNull
  public final RelativeLayout confirmedPaymentFragmentFavoriteButton;

  @NonNull
  public final ImageView confirmedPaymentFragmentFavoriteImage;

  @NonNull
  public final TextView confirmedPaymentFragmentFavoriteText;

  @NonNull
  public final ImageView confirmedPaymentFragmentFpsIcon;

  @NonNull
  public final RelativeLayout confirmedPaymentFragmentMakeRegularButton;

  @NonNull
  public final ImageView confirmedPaymentFragmentMakeRegularImage;

  /**
   * Declared as PfmImageView rather than ImageView, so a plain ImageView at this id makes bind
   * throw ClassCastException.
   */
  @NonNull
  public final PfmImageView confirmedPaymentFragmentPfmImage;

  @NonNull
  public final RelativeLayout confirmedPaymentFragmentSendButton;

  @NonNull
  public final ImageView confirmedPaymentFragmentSendImage;

  @NonNull
  public final ImageView confirmedPaymentFragmentStatusIcon;

  @NonNull
  public final AppCompatButton confirmedPaymentFragmentSuccessButton;

  @NonNull
  public final HideEmptyTextView confirmedPaymentFragmentTemplateName;

  /**
   * A child container, not the root. The other bindings type R.id.content as RelativeLayout, while
   * here it is a ConstraintLayout, so each layout's element with that id must match its own
   * binding's type.
   */
  @NonNull
  public final ConstraintLayout content;

  /**
   * bind only finds this RecyclerView; it sets no adapter or layout manager, which is left to
   * whoever uses the binding.
   */
  @NonNull
  public final RecyclerView crossServicesList;

  @NonNull
  public final HideEmptyTextView period;

  /**
   * Twenty-four positional parameters, many of the same type (seven ImageView, four
   * RelativeLayout, four HideEmptyTextView), so swapping two of one type in the call in bind
   * compiles and binds the wrong views.
   */
  private FragmentConfirmedPaymentBinding(@NonNull FrameLayout rootView,
      @NonNull FlexboxLayout confirmedPaymentFragmentActions,
      @NonNull TextView confirmedPaymentFragmentCheckAgreement,
      @NonNull RelativeLayout confirmedPaymentFragmentClearRateFlagButton,
      @NonNull ImageView confirmedPaymentFragmentClearRateFlagImage,
      @NonNull SumTextView confirmedPaymentFragmentCompletedOperationAmount,
      @NonNull SumTextView confirmedPaymentFragmentCompletedOperationCommission,
      @NonNull HideEmptyTextView confirmedPaymentFragmentCompletedOperationDetail,
      @NonNull HideEmptyTextView confirmedPaymentFragmentCompletedOperationText,
      @NonNull ImageView confirmedPaymentFragmentCrossLine,
      @NonNull RelativeLayout confirmedPaymentFragmentFavoriteButton,
      @NonNull ImageView confirmedPaymentFragmentFavoriteImage,
      @NonNull TextView confirmedPaymentFragmentFavoriteText,
      @NonNull ImageView confirmedPaymentFragmentFpsIcon,
      @NonNull RelativeLayout confirmedPaymentFragmentMakeRegularButton,
      @NonNull ImageView confirmedPaymentFragmentMakeRegularImage,
      @NonNull PfmImageView confirmedPaymentFragmentPfmImage,
      @NonNull RelativeLayout confirmedPaymentFragmentSendButton,
      @NonNull ImageView confirmedPaymentFragmentSendImage,
      @NonNull ImageView confirmedPaymentFragmentStatusIcon,
      @NonNull AppCompatButton confirmedPaymentFragmentSuccessButton,
      @NonNull HideEmptyTextView confirmedPaymentFragmentTemplateName,
      @NonNull ConstraintLayout content, @NonNull RecyclerView crossServicesList,
      @NonNull HideEmptyTextView period) {
    this.rootView = rootView;
    this.confirmedPaymentFragmentActions = confirmedPaymentFragmentActions;
    this.confirmedPaymentFragmentCheckAgreement = confirmedPaymentFragmentCheckAgreement;
    this.confirmedPaymentFragmentClearRateFlagButton = confirmedPaymentFragmentClearRateFlagButton;
    this.confirmedPaymentFragmentClearRateFlagImage = confirmedPaymentFragmentClearRateFlagImage;
    this.confirmedPaymentFragmentCompletedOperationAmount = confirmedPaymentFragmentCompletedOperationAmount;
    this.confirmedPaymentFragmentCompletedOperationCommission = confirmedPaymentFragmentCompletedOperationCommission;
    this.confirmedPaymentFragmentCompletedOperationDetail = confirmedPaymentFragmentCompletedOperationDetail;
    this.confirmedPaymentFragmentCompletedOperationText = confirmedPaymentFragmentCompletedOperationText;
    this.confirmedPaymentFragmentCrossLine = confirmedPaymentFragmentCrossLine;
    this.confirmedPaymentFragmentFavoriteButton = confirmedPaymentFragmentFavoriteButton;
    this.confirmedPaymentFragmentFavoriteImage = confirmedPaymentFragmentFavoriteImage;
    this.confirmedPaymentFragmentFavoriteText = confirmedPaymentFragmentFavoriteText;
    this.confirmedPaymentFragmentFpsIcon = confirmedPaymentFragmentFpsIcon;
    this.confirmedPaymentFragmentMakeRegularButton = confirmedPaymentFragmentMakeRegularButton;
    this.confirmedPaymentFragmentMakeRegularImage = confirmedPaymentFragmentMakeRegularImage;
    this.confirmedPaymentFragmentPfmImage = confirmedPaymentFragmentPfmImage;
    this.confirmedPaymentFragmentSendButton = confirmedPaymentFragmentSendButton;
    this.confirmedPaymentFragmentSendImage = confirmedPaymentFragmentSendImage;
    this.confirmedPaymentFragmentStatusIcon = confirmedPaymentFragmentStatusIcon;
    this.confirmedPaymentFragmentSuccessButton = confirmedPaymentFragmentSuccessButton;
    this.confirmedPaymentFragmentTemplateName = confirmedPaymentFragmentTemplateName;
    this.content = content;
    this.crossServicesList = crossServicesList;
    this.period = period;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Narrows the ViewBinding return type from View to FrameLayout, so callers can use the root
    // without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentConfirmedPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes yield no LayoutParams until the view is
    // added to a container.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since addView is called on it.
   */
  @NonNull
  public static FragmentConfirmedPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; if it attached as well, the addView below would
    // throw IllegalStateException because the root would already have a parent.
    View root = inflater.inflate(R.layout.fragment_confirmed_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout and contain all twenty-four ids; a missing id throws the
   * NullPointerException below, a wrong class throws ClassCastException.
   */
  @NonNull
  public static FragmentConfirmedPaymentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each failed check leaves id set to the id just tried and breaks out; only the statements
    // after the block read it, to name the missing view.
    missingId: {
      id = R.id.confirmedPaymentFragmentActions;
      FlexboxLayout confirmedPaymentFragmentActions = rootView.findViewById(id);
      if (confirmedPaymentFragmentActions == null) {
        break missingId;
      }

      id = R.id.confirmedPaymentFragmentCheckAgreement;
      // findViewById searches rootView and its whole subtree and takes the first match, so if two
      // views share an id only one is bound and the other is never reached.
      TextView confirmedPaymentFragmentCheckAgreement = rootView.findViewById(id);
      if (confirmedPaymentFragmentCheckAgreement == null) {
        break missingId;
      }

      id = R.id.confirmedPaymentFragmentClearRateFlagButton;
      RelativeLayout confirmedPaymentFragmentClearRateFlagButton = rootView.findViewById(id);
      if (confirmedPaymentFragmentClearRateFlagButton == null) {
        break missingId;
      }

      id = R.id.confirmedPaymentFragmentClearRateFlagImage;
      ImageView confirmedPaymentFragmentClearRateFlagImage = rootView.findViewById(id);
      if (confirmedPaymentFragmentClearRateFlagImage == null) {
        break missingId;
      }

      id = R.id.confirmedPaymentFragmentCompletedOperationAmount;
      // The view at this id must be a SumTextView; a plain TextView with the same id passes the
      // null check but fails the cast here.
      SumTextView confirmedPaymentFragmentCompletedOperationAmount = rootView.findViewById(id);
      if (confirmedPaymentFragmentCompletedOperationAmount == null) {
        break missingId;
      }

      id = R.id.confirmedPaymentFragmentCompletedOperationCommission;
      SumTextView confirmedPaymentFragmentCompletedOperationCommission = rootView.findViewById(id);
      if (confirmedPaymentFragmentCompletedOperationCommission == null) {
        break missingId;
      }

      id = R.id.confirmedPaymentFragmentCompletedOperationDetail;
      // Same rule for the HideEmptyTextView lookups: a view of a different class at this id throws
      // ClassCastException rather than reaching break.
      HideEmptyTextView confirmedPaymentFragmentCompletedOperationDetail = rootView.findViewById(id);
      if (confirmedPaymentFragmentCompletedOperationDetail == null) {
        break missingId;
      }

      id = R.id.confirmedPaymentFragmentCompletedOperationText;
      HideEmptyTextView confirmedPaymentFragmentCompletedOperationText = rootView.findViewById(id);
      if (confirmedPaymentFragmentCompletedOperationText == null) {
        break missingId;
      }

      id = R.id.confirmedPaymentFragmentCrossLine;
      ImageView confirmedPaymentFragmentCrossLine = rootView.findViewById(id);
      if (confirmedPaymentFragmentCrossLine == null) {
        break missingId;
      }

      id = R.id.confirmedPaymentFragmentFavoriteButton;
      RelativeLayout confirmedPaymentFragmentFavoriteButton = rootView.findViewById(id);
      if (confirmedPaymentFragmentFavoriteButton == null) {
        break missingId;
      }

      id = R.id.confirmedPaymentFragmentFavoriteImage;
      ImageView confirmedPaymentFragmentFavoriteImage = rootView.findViewById(id);
      if (confirmedPaymentFragmentFavoriteImage == null) {
        break missingId;
      }

      id = R.id.confirmedPaymentFragmentFavoriteText;
      TextView confirmedPaymentFragmentFavoriteText = rootView.findViewById(id);
      if (confirmedPaymentFragmentFavoriteText == null) {
        break missingId;
      }

      id = R.id.confirmedPaymentFragmentFpsIcon;
      ImageView confirmedPaymentFragmentFpsIcon = rootView.findViewById(id);
      if (confirmedPaymentFragmentFpsIcon == null) {
        break missingId;
      }

      id = R.id.confirmedPaymentFragmentMakeRegularButton;
      RelativeLayout confirmedPaymentFragmentMakeRegularButton = rootView.findViewById(id);
      if (confirmedPaymentFragmentMakeRegularButton == null) {
        break missingId;
      }

      id = R.id.confirmedPaymentFragmentMakeRegularImage;
      ImageView confirmedPaymentFragmentMakeRegularImage = rootView.findViewById(id);
      if (confirmedPaymentFragmentMakeRegularImage == null) {
        break missingId;
      }

      id = R.id.confirmedPaymentFragmentPfmImage;
      // The PfmImageView lookup; a missing view breaks out like the others, a plain ImageView at
      // this id fails the cast instead.
      PfmImageView confirmedPaymentFragmentPfmImage = rootView.findViewById(id);
      if (confirmedPaymentFragmentPfmImage == null) {
        break missingId;
      }

      id = R.id.confirmedPaymentFragmentSendButton;
      RelativeLayout confirmedPaymentFragmentSendButton = rootView.findViewById(id);
      if (confirmedPaymentFragmentSendButton == null) {
        break missingId;
      }

      id = R.id.confirmedPaymentFragmentSendImage;
      ImageView confirmedPaymentFragmentSendImage = rootView.findViewById(id);
      if (confirmedPaymentFragmentSendImage == null) {
        break missingId;
      }

      id = R.id.confirmedPaymentFragmentStatusIcon;
      ImageView confirmedPaymentFragmentStatusIcon = rootView.findViewById(id);
      if (confirmedPaymentFragmentStatusIcon == null) {
        break missingId;
      }

      id = R.id.confirmedPaymentFragmentSuccessButton;
      AppCompatButton confirmedPaymentFragmentSuccessButton = rootView.findViewById(id);
      if (confirmedPaymentFragmentSuccessButton == null) {
        break missingId;
      }

      id = R.id.confirmedPaymentFragmentTemplateName;
      HideEmptyTextView confirmedPaymentFragmentTemplateName = rootView.findViewById(id);
      if (confirmedPaymentFragmentTemplateName == null) {
        break missingId;
      }

      id = R.id.content;
      // Typed ConstraintLayout here although the root is a FrameLayout; the element with this id
      // must be a ConstraintLayout or a subclass.
      ConstraintLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.crossServicesList;
      // Found before any items exist, so the views bound here never include rows of this list.
      RecyclerView crossServicesList = rootView.findViewById(id);
      if (crossServicesList == null) {
        break missingId;
      }

      id = R.id.period;
      // The last check; reaching the return means every one of the twenty-four ids was found with
      // its declared type.
      HideEmptyTextView period = rootView.findViewById(id);
      if (period == null) {
        break missingId;
      }

      // The FrameLayout cast comes only after all lookups, so a root of another type passes every
      // null check and then fails here with ClassCastException.
      return new FragmentConfirmedPaymentBinding((FrameLayout) rootView,
          confirmedPaymentFragmentActions, confirmedPaymentFragmentCheckAgreement,
          confirmedPaymentFragmentClearRateFlagButton, confirmedPaymentFragmentClearRateFlagImage,
          confirmedPaymentFragmentCompletedOperationAmount,
          confirmedPaymentFragmentCompletedOperationCommission,
          confirmedPaymentFragmentCompletedOperationDetail,
          confirmedPaymentFragmentCompletedOperationText, confirmedPaymentFragmentCrossLine,
          confirmedPaymentFragmentFavoriteButton, confirmedPaymentFragmentFavoriteImage,
          confirmedPaymentFragmentFavoriteText, confirmedPaymentFragmentFpsIcon,
          confirmedPaymentFragmentMakeRegularButton, confirmedPaymentFragmentMakeRegularImage,
          confirmedPaymentFragmentPfmImage, confirmedPaymentFragmentSendButton,
          confirmedPaymentFragmentSendImage, confirmedPaymentFragmentStatusIcon,
          confirmedPaymentFragmentSuccessButton, confirmedPaymentFragmentTemplateName, content,
          crossServicesList, period);
    }
    // getResourceName gives the package:type/entry form, so a layout lacking period yields a
    // message ending in ":id/period".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
