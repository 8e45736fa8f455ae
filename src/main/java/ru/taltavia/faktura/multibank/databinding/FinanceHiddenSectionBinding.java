/*
 * Binds the finance_hidden_section layout, a ConstraintLayout root with an icon image and a name
 * text. bind takes the root itself as hiddenProducts and finds the other two children by id,
 * throwing with the first missing id. inflate creates the layout and then calls bind.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class FinanceHiddenSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same ConstraintLayout as rootView and getRoot.
   */
  @NonNull
  public final ConstraintLayout hiddenProducts;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  private FinanceHiddenSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout hiddenProducts, @NonNull ImageView icon, @NonNull TextView name) {
    this.rootView = rootView;
    this.hiddenProducts = hiddenProducts;
    this.icon = icon;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FinanceHiddenSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FinanceHiddenSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.finance_hidden_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FinanceHiddenSectionBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      // Taken directly from the root, so it can never be missing. If the root is not a
      // ConstraintLayout, this cast throws ClassCastException before any id is checked, so that
      // failure never reaches the missing-view message below.
      ConstraintLayout hiddenProducts = (ConstraintLayout) rootView;

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      return new FinanceHiddenSectionBinding((ConstraintLayout) rootView, hiddenProducts, icon,
          name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
