/*
 * Inflates or wraps the item_fps layout and keeps direct references to its four required child
 * views next to the root ConstraintLayout. Both inflate overloads end in bind, which looks each
 * child up by id in a fixed order and then either builds the binding or throws. The instance holds
 * no other state, so it stays tied to the one view tree it was built from.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class ItemFpsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to ConstraintLayout, so the layout's top
   * element must be of that class or binding fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardImageContact;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView name;

  private ItemFpsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardImageContact, @NonNull ImageView image, @NonNull ImageView logo,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.cardImageContact = cardImageContact;
    this.image = image;
    this.logo = logo;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFpsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no parent-derived layout params and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFpsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false so the parent only supplies layout params; attaching, when
    // asked, is done by addView below, and then parent must not be null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_fps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFpsBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding the id that was not found, so
    // the first missing view in lookup order is the one reported: with both logo and name absent,
    // the message names logo.
    missingId: {
      id = R.id.card_image_contact;
      CardView cardImageContact = (CardView) rootView.findViewById(id);
      if (cardImageContact == null) {
        break missingId;
      }

      id = com.airbnb.lottie.R.id.image;
      ImageView image = (ImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.logo;
      ImageView logo = (ImageView) rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      return new ItemFpsBinding((ConstraintLayout) rootView, cardImageContact, image, logo, name);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
