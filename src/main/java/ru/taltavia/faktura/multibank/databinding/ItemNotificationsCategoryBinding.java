/*
 * Binds the item_notifications_category layout, whose root is a CardView, to typed references for
 * its background ConstraintLayout and its title TextView. The inflate overloads build the tree and
 * always pass the inflated root, never the parent, to bind. bind resolves both children in a fixed
 * order and stops at the first one that is missing.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class ItemNotificationsCategoryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout itemNotificationsCategoryBackground;

  @NonNull
  public final TextView itemNotificationsCategoryTitle;

  private ItemNotificationsCategoryBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout itemNotificationsCategoryBackground,
      @NonNull TextView itemNotificationsCategoryTitle) {
    this.rootView = rootView;
    this.itemNotificationsCategoryBackground = itemNotificationsCategoryBackground;
    this.itemNotificationsCategoryTitle = itemNotificationsCategoryTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationsCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false leaves the root detached and without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationsCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the returned view is the item's root; attaching,
    // when asked for, happens on the next lines instead.
    View root = inflater.inflate(R.layout.item_notifications_category, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationsCategoryBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = ru.taltavia.faktura.itb.R.id.itemNotificationsCategoryBackground;
      // The cast throws ClassCastException if the view with this id is not a ConstraintLayout.
      ConstraintLayout itemNotificationsCategoryBackground = (ConstraintLayout) rootView.findViewById(id);
      if (itemNotificationsCategoryBackground == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.itemNotificationsCategoryTitle;
      TextView itemNotificationsCategoryTitle = (TextView) rootView.findViewById(id);
      if (itemNotificationsCategoryTitle == null) {
        break missingId;
      }

      // The root is cast to CardView, so a layout whose root is any other class fails here with
      // ClassCastException.
      return new ItemNotificationsCategoryBinding((CardView) rootView,
          itemNotificationsCategoryBackground, itemNotificationsCategoryTitle);
    }
    // If the title is the missing view, id was last set to itemNotificationsCategoryTitle, so the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
