/*
 * Binds the item_service layout, a RelativeLayout holding an image and two text views. Both
 * inflate overloads inflate without attaching and then call bind. bind looks up pfm_image,
 * subtitle and title in that order and builds the instance only when all three exist, so its
 * public fields are never null. The first missing view causes a NullPointerException that names
 * its ID.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.PfmImageView;

public final class ItemServiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PfmImageView pfmImage;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ItemServiceBinding(@NonNull RelativeLayout rootView, @NonNull PfmImageView pfmImage,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.pfmImage = pfmImage;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the layout parameters. Attachment happens below through
    // addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServiceBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that the error path knows which ID was absent.
    int id;
    missingId: {
      // Order sets which view is blamed when several are missing. For example, with pfm_image
      // absent the block exits at once, and subtitle and title are never looked up.
      id = ru.taltavia.faktura.itb.R.id.pfm_image;
      PfmImageView pfmImage = rootView.findViewById(id);
      if (pfmImage == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException even though all
      // three children were found.
      return new ItemServiceBinding((RelativeLayout) rootView, pfmImage, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
