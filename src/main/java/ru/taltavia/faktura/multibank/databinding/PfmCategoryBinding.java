/*
 * Generated-style view binding for the pfm_category layout: inflate creates the views and hands
 * the root to bind. bind looks up the image and name views by id and wraps them, or fails naming
 * the first missing one.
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

import ru.taltavia.faktura.multibank.ui.view.PfmImageView;

/**
 * Binding for pfm_category, a spending category (icon and name), with its LinearLayout root.
 */
public final class PfmCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PfmImageView pfmImage;

  @NonNull
  public final TextView pfmName;

  private PfmCategoryBinding(@NonNull LinearLayout rootView, @NonNull PfmImageView pfmImage, @NonNull TextView pfmName) {
    this.rootView = rootView;
    this.pfmImage = pfmImage;
    this.pfmName = pfmName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PfmCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PfmCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false, so the parent only supplies layout params.
    // It is added by hand below when asked.
    View root = inflater.inflate(R.layout.pfm_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PfmCategoryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view
    int id;
    // Each step sets id before its lookup, so breaking out of the block leaves the id of the view
    // that was not found.
    missingId: {
      id = R.id.pfm_image;
      PfmImageView pfmImage = rootView.findViewById(id);
      if (pfmImage == null) {
        break missingId;
      }

      id = R.id.pfm_name;
      TextView pfmName = rootView.findViewById(id);
      if (pfmName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new PfmCategoryBinding((LinearLayout) rootView, pfmImage, pfmName);
    }
    // getResourceName gives the full "package:id/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
