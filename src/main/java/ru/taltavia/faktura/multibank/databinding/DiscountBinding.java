/*
 * Holds typed references to the views of the discount layout: a RelativeLayout root with a
 * divider, a PfmImageView and a text view with id left. inflate builds the layout and passes its
 * root to bind, which finds the three children by id and throws naming the first one absent, so a
 * constructed binding never holds a null view.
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

public final class DiscountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final PfmImageView image;

  @NonNull
  public final TextView left;

  private DiscountBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull PfmImageView image, @NonNull TextView left) {
    this.rootView = rootView;
    this.divider = divider;
    this.image = image;
    this.left = left;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when a parent is given, so the parent only shapes layout params;
    // attachment, when requested, happens in the next step.
    View root = inflater.inflate(R.layout.discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscountBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.image;
      // The lookup is generic, so a view with this id that is not a PfmImageView fails here with
      // ClassCastException rather than being reported as missing.
      PfmImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.left;
      TextView left = rootView.findViewById(id);
      if (left == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a RelativeLayout.
      return new DiscountBinding((RelativeLayout) rootView, divider, image, left);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
