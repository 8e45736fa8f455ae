/*
 * Binds the item_loan_info layout: a ConstraintLayout root with a SumTextView for an amount and a
 * TextView for its name. inflate turns the layout resource into a view tree and forwards it to
 * bind; bind finds both children by id and returns the binding, or throws NullPointerException
 * naming the first id not found.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

public final class ItemLoanInfoBinding implements ViewBinding {
  /**
   * Root of the inflated row, returned by getRoot and cast to ConstraintLayout in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the app's own SumTextView class; bind casts to it, so the layout must declare that exact
   * class or a subclass here.
   */
  @NonNull
  public final SumTextView loanInfoSum;

  @NonNull
  public final TextView loanInfoTextName;

  private ItemLoanInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull SumTextView loanInfoSum, @NonNull TextView loanInfoTextName) {
    this.rootView = rootView;
    this.loanInfoSum = loanInfoSum;
    this.loanInfoTextName = loanInfoTextName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoanInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoanInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout root; when attachToParent is true a null
    // parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.item_loan_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoanInfoBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be reported by name.
    int id;
    // The sum is looked up before the name, so when both are missing the sum's id is the one
    // reported.
    missingId: {
      id = ru.taltavia.faktura.itb.R.id.loanInfoSum;
      SumTextView loanInfoSum = (SumTextView) rootView.findViewById(id);
      if (loanInfoSum == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.loanInfoTextName;
      TextView loanInfoTextName = (TextView) rootView.findViewById(id);
      if (loanInfoTextName == null) {
        break missingId;
      }

      // Reached only when both lookups returned views.
      return new ItemLoanInfoBinding((ConstraintLayout) rootView, loanInfoSum, loanInfoTextName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
