/*
 * Binds a LinearLayout row that holds a divider view and a RobotoTextView name. inflate passes the
 * inflated root to bind. bind looks up divider first and then name, and throws for the first one
 * that is absent. Otherwise it wraps both views and the root in a new instance.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.RobotoTextView;

public final class ItemAdditionalFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final RobotoTextView name;

  private ItemAdditionalFieldBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull RobotoTextView name) {
    this.rootView = rootView;
    this.divider = divider;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdditionalFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdditionalFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the inflated layout itself.
    View root = inflater.inflate(R.layout.item_additional_field, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdditionalFieldBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The divider id is taken from the com.warkiz.widget R class, so the layout must use that
      // same id for its divider.
      id = com.warkiz.widget.R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // name uses the ru.taltavia.faktura.itb R class.
      id = ru.taltavia.faktura.itb.R.id.name;
      RobotoTextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the layout root is a LinearLayout.
      return new ItemAdditionalFieldBinding((LinearLayout) rootView, divider, name);
    }
    // If divider is present but name is not, id still holds the name id, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
