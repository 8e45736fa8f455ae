/*
 * Holds the views of the deposit_product_term layout, a LinearLayout with a title TextView and a
 * value TextView, found once so callers skip repeated lookups.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

/**
 * Binding for deposit_product_term, the term and rate of a deposit product, with its LinearLayout root.
 */
public final class DepositProductTermBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView termTitle;

  @NonNull
  public final TextView termValue;

  private DepositProductTermBinding(@NonNull LinearLayout rootView, @NonNull TextView termTitle, @NonNull TextView termValue) {
    this.rootView = rootView;
    this.termTitle = termTitle;
    this.termValue = termValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DepositProductTermBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DepositProductTermBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent only supplies layout params; when attachToParent is true,
    // parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.deposit_product_term, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DepositProductTermBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view
    int id;
    // Views are looked up in layout order, so the error names the first absent one; for example,
    // with term_title present and term_value absent, the message names term_value.
    missingId: {
      id = R.id.term_title;
      TextView termTitle = rootView.findViewById(id);
      if (termTitle == null) {
        break missingId;
      }

      id = R.id.term_value;
      TextView termValue = rootView.findViewById(id);
      if (termValue == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of any other view type throws
      // ClassCastException.
      return new DepositProductTermBinding((LinearLayout) rootView, termTitle, termValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
