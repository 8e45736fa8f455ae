/*
 * Binds the fragment_invite_friend layout, a ConstraintLayout with an app bar, a toolbar, a back
 * button, a main button, a guideline, four images, five text views and two SumTextView fields,
 * sixteen children in all. Callers create an instance through inflate or bind, because the
 * constructor is private. bind looks up the children in alphabetical order of their field names
 * and builds the object only after all sixteen are found. If one is missing, the lookups stop at
 * that point and a NullPointerException names its resource id, so callers never see a partly
 * filled binding.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

@SuppressWarnings("PMD")
public final class FragmentInviteFriendBinding implements ViewBinding {
  /**
   * Private root reached through getRoot, whose return type is narrowed to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatButton btn;

  @NonNull
  public final TextView frendProfitInvite;

  /**
   * The view with this id must be a SumTextView or derived from it, because the field has that
   * type.
   */
  @NonNull
  public final SumTextView frendSumProfitInvite;

  /**
   * A Guideline is a view in the tree, so it is looked up and checked like the others even though
   * it has no visible content.
   */
  @NonNull
  public final Guideline guidelineCenterHorizontal;

  @NonNull
  public final ImageView imageInviteFrend;

  @NonNull
  public final ImageView imgFirstInvite;

  @NonNull
  public final ImageView imgSecondInvite;

  @NonNull
  public final ImageView imgThredInvite;

  /**
   * Typed as ImageButton, unlike the other buttons in this binding, which are AppCompatButton.
   */
  @NonNull
  public final ImageButton inviteFrendBackButton;

  @NonNull
  public final TextView textFirstInvite;

  @NonNull
  public final TextView textSecondInvite;

  @NonNull
  public final TextView textThredInvite;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView youProfitInvite;

  @NonNull
  public final SumTextView youSumProfitInvite;

  private FragmentInviteFriendBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull AppCompatButton btn,
      @NonNull TextView frendProfitInvite, @NonNull SumTextView frendSumProfitInvite,
      @NonNull Guideline guidelineCenterHorizontal, @NonNull ImageView imageInviteFrend,
      @NonNull ImageView imgFirstInvite, @NonNull ImageView imgSecondInvite,
      @NonNull ImageView imgThredInvite, @NonNull ImageButton inviteFrendBackButton,
      @NonNull TextView textFirstInvite, @NonNull TextView textSecondInvite,
      @NonNull TextView textThredInvite, @NonNull Toolbar toolbar, @NonNull TextView youProfitInvite,
      @NonNull SumTextView youSumProfitInvite) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btn = btn;
    this.frendProfitInvite = frendProfitInvite;
    this.frendSumProfitInvite = frendSumProfitInvite;
    this.guidelineCenterHorizontal = guidelineCenterHorizontal;
    this.imageInviteFrend = imageInviteFrend;
    this.imgFirstInvite = imgFirstInvite;
    this.imgSecondInvite = imgSecondInvite;
    this.imgThredInvite = imgThredInvite;
    this.inviteFrendBackButton = inviteFrendBackButton;
    this.textFirstInvite = textFirstInvite;
    this.textSecondInvite = textSecondInvite;
    this.textThredInvite = textThredInvite;
    this.toolbar = toolbar;
    this.youProfitInvite = youProfitInvite;
    this.youSumProfitInvite = youSumProfitInvite;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInviteFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInviteFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps inflate from returning the parent, so bind below receives the ConstraintLayout
    // root itself.
    View root = inflater.inflate(R.layout.fragment_invite_friend, parent, false);
    // A true flag with a null parent fails on this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInviteFriendBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup and is read after the block to name the one that failed.
    int id;
    // Each null result below breaks out to the throw, so the remaining lookups are skipped.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      // The button id comes from a different R class than the other ids, so the layout must use
      // the id value held there.
      id = ru.taltavia.faktura.itb.R.id.btn;
      AppCompatButton btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.frend_profit_invite;
      TextView frendProfitInvite = rootView.findViewById(id);
      if (frendProfitInvite == null) {
        break missingId;
      }

      id = R.id.frend_sum_profit_invite;
      SumTextView frendSumProfitInvite = rootView.findViewById(id);
      if (frendSumProfitInvite == null) {
        break missingId;
      }

      // The guideline is required too, so removing it from the layout makes bind throw.
      id = R.id.guideline_center_horizontal;
      Guideline guidelineCenterHorizontal = rootView.findViewById(id);
      if (guidelineCenterHorizontal == null) {
        break missingId;
      }

      id = R.id.image_invite_frend;
      ImageView imageInviteFrend = rootView.findViewById(id);
      if (imageInviteFrend == null) {
        break missingId;
      }

      id = R.id.img_first_invite;
      ImageView imgFirstInvite = rootView.findViewById(id);
      if (imgFirstInvite == null) {
        break missingId;
      }

      id = R.id.img_second_invite;
      ImageView imgSecondInvite = rootView.findViewById(id);
      if (imgSecondInvite == null) {
        break missingId;
      }

      id = R.id.img_thred_invite;
      ImageView imgThredInvite = rootView.findViewById(id);
      if (imgThredInvite == null) {
        break missingId;
      }

      // If this view is missing, the message names invite_frend_back_button even when later views
      // are also absent, because the lookups stop at the first failure.
      id = R.id.invite_frend_back_button;
      ImageButton inviteFrendBackButton = rootView.findViewById(id);
      if (inviteFrendBackButton == null) {
        break missingId;
      }

      id = R.id.text_first_invite;
      TextView textFirstInvite = rootView.findViewById(id);
      if (textFirstInvite == null) {
        break missingId;
      }

      id = R.id.text_second_invite;
      TextView textSecondInvite = rootView.findViewById(id);
      if (textSecondInvite == null) {
        break missingId;
      }

      id = R.id.text_thred_invite;
      TextView textThredInvite = rootView.findViewById(id);
      if (textThredInvite == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.you_profit_invite;
      TextView youProfitInvite = rootView.findViewById(id);
      if (youProfitInvite == null) {
        break missingId;
      }

      // The last of the sixteen lookups; reaching the return below means every child was found.
      id = R.id.you_sum_profit_invite;
      SumTextView youSumProfitInvite = rootView.findViewById(id);
      if (youSumProfitInvite == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order; the cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new FragmentInviteFriendBinding((ConstraintLayout) rootView, appBar, btn,
          frendProfitInvite, frendSumProfitInvite, guidelineCenterHorizontal, imageInviteFrend,
          imgFirstInvite, imgSecondInvite, imgThredInvite, inviteFrendBackButton, textFirstInvite,
          textSecondInvite, textThredInvite, toolbar, youProfitInvite, youSumProfitInvite);
    }
    // getResourceName gives the package:type/entry name of the missing id, so the message points
    // to the exact layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
