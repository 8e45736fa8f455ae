/*
 * Binds the deposit_product_open_term layout: a ConstraintLayout root with an included sub-layout,
 * an error text and a sum field. The included view is wrapped in its own
 * DepositProductTermBinding, so its children are reached through currencyLayout rather than
 * directly. inflate ends in bind, which throws on the first missing ID.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

public final class DepositProductOpenTermBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding built from the currency_layout view, not the view itself.
   */
  public final DepositProductTermBinding currencyLayout;

  public final HideEmptyTextView errorText;

  public final SumTextView sumForOpen;

  private DepositProductOpenTermBinding(ConstraintLayout rootView,
      DepositProductTermBinding currencyLayout, HideEmptyTextView errorText,
      SumTextView sumForOpen) {
    this.rootView = rootView;
    this.currencyLayout = currencyLayout;
    this.errorText = errorText;
    this.sumForOpen = sumForOpen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DepositProductOpenTermBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DepositProductOpenTermBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout's own ConstraintLayout root reaches bind. parent must be
    // non-null when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.deposit_product_open_term, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DepositProductOpenTermBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the ID of the first required view not found.
    int id;
    missingId: {
      id = R.id.currency_layout;
      View currencyLayout = rootView.findViewById(id);
      if (currencyLayout == null) {
        break missingId;
      }
      // Bound right after the null check, so whatever the nested bind throws propagates before
      // errorText is searched for.
      DepositProductTermBinding binding_currencyLayout = DepositProductTermBinding.bind(currencyLayout);

      // This ID comes from ru.taltavia.faktura.itb.R, not from this package's R.
      id = ru.taltavia.faktura.itb.R.id.error_text;
      HideEmptyTextView errorText = rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.sum_for_open;
      SumTextView sumForOpen = rootView.findViewById(id);
      if (sumForOpen == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new DepositProductOpenTermBinding((ConstraintLayout) rootView,
          binding_currencyLayout, errorText, sumForOpen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
