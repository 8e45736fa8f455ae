/*
 * Binds the item_product_action layout, a LinearLayout root, to typed references for an action
 * block, an amount text, an icon and a title text. The inflate overloads build the views and send
 * the root to bind. bind finds each child in a fixed order and throws for the first one that is
 * missing, so a returned binding always holds four non-null views.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class ItemProductActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout actionBlock;

  @NonNull
  public final TextView amount;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView textTitle;

  private ItemProductActionBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout actionBlock, @NonNull TextView amount, @NonNull ImageView icon,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.actionBlock = actionBlock;
    this.amount = amount;
    this.icon = icon;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductActionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind gets the item itself, not the parent.
    View root = inflater.inflate(R.layout.item_product_action, parent, false);
    if (attachToParent) {
      // Callers must pass a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductActionBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The cast throws ClassCastException if the view with this id is not a ConstraintLayout.
      id = R.id.actionBlock;
      ConstraintLayout actionBlock = (ConstraintLayout) rootView.findViewById(id);
      if (actionBlock == null) {
        break missingId;
      }

      id = R.id.amount;
      TextView amount = (TextView) rootView.findViewById(id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // Only the title's id is read from the ru.taltavia.faktura.itb R class; the other three come
      // from this package's R.
      id = ru.taltavia.faktura.itb.R.id.text_title;
      TextView textTitle = (TextView) rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the root cast fails unless it is a
      // LinearLayout.
      return new ItemProductActionBinding((LinearLayout) rootView, actionBlock, amount, icon,
          textTitle);
    }
    // If amount is missing, for example, id was last set to R.id.amount, and that name is the one
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
