/*
 * Wraps the inflated deposit product layout and exposes its views as final fields, so callers can
 * reach them without their own lookups. A caller gets an instance in one of two ways: inflate
 * builds the layout and hands its root to bind, or the caller passes an already-inflated root
 * straight to bind. bind finds each required view by id in a fixed order and stops at the first
 * one that is absent, throwing an exception that names its resource. The fields never change after
 * construction, so an instance keeps the same view references for as long as it is held.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import ru.taltavia.faktura.multibank.R;

public final class FragmentDepositProductBinding implements ViewBinding {
  /**
   * The root handed to bind and returned by getRoot; it is the same object as content.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout additionalTerms;

  @NonNull
  public final TextView additionalTermsTitle;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatButton btn;

  @NonNull
  public final ImageButton buttonBackDepositProduct;

  /**
   * Not found by id: bind assigns the root view itself here.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView decoratorDeposit;

  @NonNull
  public final ImageView depositCardFrame;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView detailTerms;

  @NonNull
  public final TextView detailTermsTitle;

  @NonNull
  public final LinearLayout termTable;

  @NonNull
  public final TextView termsTitle;

  @NonNull
  public final TextView titleDeposit;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, after it has checked that every view is non-null.
   */
  private FragmentDepositProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout additionalTerms, @NonNull TextView additionalTermsTitle,
      @NonNull AppBarLayout appBar, @NonNull AppCompatButton btn,
      @NonNull ImageButton buttonBackDepositProduct, @NonNull ConstraintLayout content,
      @NonNull ImageView decoratorDeposit, @NonNull ImageView depositCardFrame,
      @NonNull TextView desc, @NonNull TextView detailTerms, @NonNull TextView detailTermsTitle,
      @NonNull LinearLayout termTable, @NonNull TextView termsTitle, @NonNull TextView titleDeposit,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.additionalTerms = additionalTerms;
    this.additionalTermsTitle = additionalTermsTitle;
    this.appBar = appBar;
    this.btn = btn;
    this.buttonBackDepositProduct = buttonBackDepositProduct;
    this.content = content;
    this.decoratorDeposit = decoratorDeposit;
    this.depositCardFrame = depositCardFrame;
    this.desc = desc;
    this.detailTerms = detailTerms;
    this.detailTermsTitle = detailTermsTitle;
    this.termTable = termTable;
    this.termsTitle = termsTitle;
    this.titleDeposit = titleDeposit;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and stays detached.
   */
  @NonNull
  public static FragmentDepositProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDepositProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // while leaving the root unattached. Attaching is done separately below, so bind always
    // receives the layout's own root rather than the parent that inflate would otherwise return.
    View root = inflater.inflate(R.layout.fragment_deposit_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDepositProductBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Any break out of this block skips the return and falls through to the exception below, with
    // id holding the view that was not found.
    missingId: {
      id = R.id.additional_terms;
      LinearLayout additionalTerms = rootView.findViewById(R.id.additional_terms);
      if (additionalTerms == null) {
        break missingId;
      }

      id = R.id.additional_terms_title;
      TextView additionalTermsTitle = rootView.findViewById(R.id.additional_terms_title);
      if (additionalTermsTitle == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(R.id.appBar);
      if (appBar == null) {
        break missingId;
      }

      // This id is taken from ru.taltavia.faktura.itb.R rather than this module's R. The view in the
      // layout must carry that exact id.
      id = ru.taltavia.faktura.itb.R.id.btn;
      AppCompatButton btn = rootView.findViewById(ru.taltavia.faktura.itb.R.id.btn);
      if (btn == null) {
        break missingId;
      }

      id = R.id.button_back_deposit_product;
      ImageButton buttonBackDepositProduct = rootView.findViewById(R.id.button_back_deposit_product);
      if (buttonBackDepositProduct == null) {
        break missingId;
      }

      // content is the root itself, not a lookup by id, so no id is recorded for it. If the root
      // is not a ConstraintLayout, this cast throws ClassCastException instead of the missing-view
      // exception.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.decorator_deposit;
      ImageView decoratorDeposit = rootView.findViewById(R.id.decorator_deposit);
      if (decoratorDeposit == null) {
        break missingId;
      }

      id = R.id.deposit_card_frame;
      ImageView depositCardFrame = rootView.findViewById(R.id.deposit_card_frame);
      if (depositCardFrame == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = rootView.findViewById(R.id.desc);
      if (desc == null) {
        break missingId;
      }

      id = R.id.detail_terms;
      TextView detailTerms = rootView.findViewById(R.id.detail_terms);
      if (detailTerms == null) {
        break missingId;
      }

      id = R.id.detail_terms_title;
      TextView detailTermsTitle = rootView.findViewById(R.id.detail_terms_title);
      if (detailTermsTitle == null) {
        break missingId;
      }

      id = R.id.term_table;
      LinearLayout termTable = rootView.findViewById(R.id.term_table);
      if (termTable == null) {
        break missingId;
      }

      id = R.id.terms_title;
      TextView termsTitle = rootView.findViewById(R.id.terms_title);
      if (termsTitle == null) {
        break missingId;
      }

      id = R.id.title_deposit;
      TextView titleDeposit = rootView.findViewById(R.id.title_deposit);
      if (titleDeposit == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast again here, so the rootView and content fields end up holding the same
      // object.
      return new FragmentDepositProductBinding((ConstraintLayout) rootView, additionalTerms,
          additionalTermsTitle, appBar, btn, buttonBackDepositProduct, content, decoratorDeposit,
          depositCardFrame, desc, detailTerms, detailTermsTitle, termTable, termsTitle,
          titleDeposit, toolbar);
    }
    // id still holds the last value set before the break. For example, if desc is missing, the
    // lookups stop there and the message names the desc resource, while later views such as
    // termTable go unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
