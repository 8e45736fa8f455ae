/*
 * Binds the fragment_loan_info layout: inflate builds the tree, and bind checks three required
 * children by id while keeping the root ConstraintLayout as both rootView and content. A missing
 * child makes bind throw with the resource name of the first id that failed; otherwise all
 * references stay fixed for the binding's lifetime.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class FragmentLoanInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final ImageButton loanInfoBackButton;

  @NonNull
  public final Button loanInfoFragmentPayButton;

  private FragmentLoanInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull LinearLayout linear,
      @NonNull ImageButton loanInfoBackButton, @NonNull Button loanInfoFragmentPayButton) {
    this.rootView = rootView;
    this.content = content;
    this.linear = linear;
    this.loanInfoBackButton = loanInfoBackButton;
    this.loanInfoFragmentPayButton = loanInfoFragmentPayButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoanInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added with addView
   * rather than by the inflater.
   */
  @NonNull
  public static FragmentLoanInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_loan_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoanInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // The root doubles as content; a root of another class throws ClassCastException here,
      // before any lookup.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = ru.taltavia.faktura.itb.R.id.linear;
      LinearLayout linear = rootView.findViewById(id);
      if (linear == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.loan_info_back_button;
      ImageButton loanInfoBackButton = rootView.findViewById(id);
      if (loanInfoBackButton == null) {
        break missingId;
      }

      // Last lookup: if only this button is absent, id still holds its value when the block is
      // left, and the message names this entry.
      id = ru.taltavia.faktura.itb.R.id.loanInfoFragmentPayButton;
      Button loanInfoFragmentPayButton = rootView.findViewById(id);
      if (loanInfoFragmentPayButton == null) {
        break missingId;
      }

      return new FragmentLoanInfoBinding((ConstraintLayout) rootView, content, linear,
          loanInfoBackButton, loanInfoFragmentPayButton);
    }
    // getResourceName turns the failed id into a full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
