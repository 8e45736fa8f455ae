/*
 * Binds a layout whose ConstraintLayout root holds one TextView, actionItemTitle. inflate inflates
 * the layout without attaching it and optionally adds it to the parent. bind then finds the title
 * or throws a NullPointerException naming the missing id.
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

public final class ItemActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionItemTitle;

  private ItemActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionItemTitle) {
    this.rootView = rootView;
    this.actionItemTitle = actionItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so the returned view is always the layout root.
    View root = inflater.inflate(R.layout.item_action, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The layout comes from this module's R, but the title id is taken from the
      // ru.taltavia.faktura.itb R class.
      id = ru.taltavia.faktura.itb.R.id.actionItemTitle;
      TextView actionItemTitle = rootView.findViewById(id);
      if (actionItemTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemActionBinding((ConstraintLayout) rootView, actionItemTitle);
    }
    // Only one lookup exists, so reaching this line means actionItemTitle was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
