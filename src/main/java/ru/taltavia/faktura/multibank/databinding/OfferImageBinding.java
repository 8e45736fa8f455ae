/*
 * Wraps the inflated offer_image layout, whose root is an ImageView with no children to look up.
 * Both inflate overloads hand the inflated view to bind, which only checks it for null and casts
 * it. getRoot returns that ImageView, the binding's only view.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

/**
 * Binding for offer_image, the picture of an offer, whose root is the ImageView itself.
 */
public final class OfferImageBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * Called only from bind, after the null check, so rootView is never null here.
   */
  private OfferImageBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static OfferImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfferImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.offer_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfferImageBinding bind(@NonNull View rootView) {
    // With no child lookups, the only checks bind makes are this null check and the cast below; a
    // null view fails with the message rootView rather than a missing-id message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the layout's root is not an ImageView.
    return new OfferImageBinding((ImageView) rootView);
  }
}
