/*
 * Gives named access to the five required views of the item_cross_service_on_completed_screen
 * layout through public final fields: a LinearLayout block, two ImageViews and two TextViews. Both
 * inflate overloads inflate the layout, optionally add it to a parent, and pass the root to bind.
 * bind checks each id in a fixed order and builds the binding only when all five views are found;
 * otherwise it throws a NullPointerException naming the first missing id.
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

public final class ItemCrossServiceOnCompletedScreenBinding implements ViewBinding {
  /**
   * Returned by getRoot; filled by casting bind's argument, so the layout's root must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout crossServiceMainBlock;

  @NonNull
  public final TextView crossServicesError;

  @NonNull
  public final ImageView crossServicesImage;

  @NonNull
  public final ImageView crossServicesImageDone;

  @NonNull
  public final TextView crossServicesText;

  /**
   * Private, so bind is the only way in. Arguments follow field order, and the two ImageView and
   * two TextView pairs would compile if swapped.
   */
  private ItemCrossServiceOnCompletedScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout crossServiceMainBlock, @NonNull TextView crossServicesError,
      @NonNull ImageView crossServicesImage, @NonNull ImageView crossServicesImageDone,
      @NonNull TextView crossServicesText) {
    this.rootView = rootView;
    this.crossServiceMainBlock = crossServiceMainBlock;
    this.crossServicesError = crossServicesError;
    this.crossServicesImage = crossServicesImage;
    this.crossServicesImageDone = crossServicesImageDone;
    this.crossServicesText = crossServicesText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCrossServiceOnCompletedScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCrossServiceOnCompletedScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false builds LayoutParams of the parent's type but leaves attaching to
    // addView.
    View root = inflater.inflate(R.layout.item_cross_service_on_completed_screen, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent; the root joins after the parent's
      // existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCrossServiceOnCompletedScreenBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to report its id.
    int id;
    // Only crossServiceMainBlock uses this module's R; the other four ids come from
    // ru.taltavia.faktura.itb.R.
    missingId: {
      id = R.id.crossServiceMainBlock;
      // The LinearLayout local type drives the cast from findViewById, so a view with this id of
      // another class throws ClassCastException here.
      LinearLayout crossServiceMainBlock = rootView.findViewById(id);
      if (crossServiceMainBlock == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.crossServicesError;
      TextView crossServicesError = rootView.findViewById(id);
      if (crossServicesError == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.crossServicesImage;
      ImageView crossServicesImage = rootView.findViewById(id);
      if (crossServicesImage == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.crossServicesImageDone;
      ImageView crossServicesImageDone = rootView.findViewById(id);
      if (crossServicesImageDone == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.crossServicesText;
      TextView crossServicesText = rootView.findViewById(id);
      if (crossServicesText == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a non-ConstraintLayout root fails
      // here instead.
      return new ItemCrossServiceOnCompletedScreenBinding((ConstraintLayout) rootView,
          crossServiceMainBlock, crossServicesError, crossServicesImage, crossServicesImageDone,
          crossServicesText);
    }
    // If, say, crossServicesImageDone is missing, id holds its itb id after the break, and the
    // message names that resource in full package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
