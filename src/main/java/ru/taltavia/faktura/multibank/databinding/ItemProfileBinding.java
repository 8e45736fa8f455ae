/*
 * Keeps typed references to the views of the item_profile layout: two divider images, a logo, a
 * notice-number TextView and a name TextView, under a ConstraintLayout root. inflate builds the
 * tree and passes the root to bind. bind looks up the five children in order and either constructs
 * the binding or throws with the name of the first missing view. getRoot returns the view that
 * bind received.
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

public final class ItemProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageEmptyDivider;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final TextView itemProfileNoticeNumber;

  @NonNull
  public final TextView textName;

  private ItemProfileBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageDivider,
      @NonNull ImageView imageEmptyDivider, @NonNull ImageView imageLogo,
      @NonNull TextView itemProfileNoticeNumber, @NonNull TextView textName) {
    this.rootView = rootView;
    this.imageDivider = imageDivider;
    this.imageEmptyDivider = imageEmptyDivider;
    this.imageLogo = imageLogo;
    this.itemProfileNoticeNumber = itemProfileNoticeNumber;
    this.textName = textName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the inflated root; LayoutInflater would
    // return the parent if this were true.
    View root = inflater.inflate(R.layout.item_profile, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Both divider images are required, so a layout variant without either one fails bind.
      id = R.id.image_divider;
      ImageView imageDivider = (ImageView) rootView.findViewById(id);
      if (imageDivider == null) {
        break missingId;
      }

      id = R.id.image_empty_divider;
      ImageView imageEmptyDivider = (ImageView) rootView.findViewById(id);
      if (imageEmptyDivider == null) {
        break missingId;
      }

      id = R.id.image_logo;
      ImageView imageLogo = (ImageView) rootView.findViewById(id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.itemProfileNoticeNumber;
      TextView itemProfileNoticeNumber = (TextView) rootView.findViewById(id);
      if (itemProfileNoticeNumber == null) {
        break missingId;
      }

      // text_name is the only id here read from the ru.taltavia.faktura.itb R class; the others
      // use this package's R.
      id = ru.taltavia.faktura.itb.R.id.text_name;
      TextView textName = (TextView) rootView.findViewById(id);
      if (textName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemProfileBinding((ConstraintLayout) rootView, imageDivider, imageEmptyDivider,
          imageLogo, itemProfileNoticeNumber, textName);
    }
    // For example, when image_logo is absent but both dividers exist, id was last set to
    // R.id.image_logo, so the message names image_logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
