/*
 * Binds the card_product layout, whose root is a CardView holding two ImageViews named blur and
 * image. Inflation and direct binding both end in bind. bind fetches blur and then image, and
 * returns the binding only if both exist. Otherwise it throws with the resource name of the
 * missing one.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class CardProductBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView blur;

  @NonNull
  public final ImageView image;

  private CardProductBinding(@NonNull CardView rootView, @NonNull ImageView blur,
      @NonNull ImageView image) {
    this.rootView = rootView;
    this.blur = blur;
    this.image = image;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given parent-based layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_product, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation, so attachToParent true requires a non-null
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardProductBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ru.taltavia.faktura.itb.R.id.blur;
      ImageView blur = rootView.findViewById(id);
      if (blur == null) {
        break missingId;
      }

      // The image id is taken from the lottie library's R class, so this lookup matches only if
      // that constant equals the id used in card_product.
      id = com.airbnb.lottie.R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // The root must be a CardView, since the cast fails with ClassCastException for any other
      // view type.
      return new CardProductBinding((CardView) rootView, blur, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
