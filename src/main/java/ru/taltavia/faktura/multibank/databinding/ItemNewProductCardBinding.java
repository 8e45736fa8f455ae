/*
 * Holds direct references to the views of the item_new_product_card layout, so callers can reach
 * the card, its three images, the product name text and the shimmer container without repeated
 * lookups. Both inflate overloads build the view tree and pass its root to bind. bind is the one
 * place that finds each child, checks that it is present and calls the private constructor.
 * getRoot then returns that same root view.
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

import io.supercharge.shimmerlayout.ShimmerLayout;

import ru.taltavia.faktura.multibank.R;

public final class ItemNewProductCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView blur;

  @NonNull
  public final CardView cardNewProduct;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageCardStub;

  @NonNull
  public final TextView productName;

  /**
   * Typed as the ShimmerLayout library class, so the view with id shimmer_card must be that class,
   * or bind throws ClassCastException.
   */
  @NonNull
  public final ShimmerLayout shimmerCard;

  private ItemNewProductCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView blur,
      @NonNull CardView cardNewProduct, @NonNull ImageView image, @NonNull ImageView imageCardStub,
      @NonNull TextView productName, @NonNull ShimmerLayout shimmerCard) {
    this.rootView = rootView;
    this.blur = blur;
    this.cardNewProduct = cardNewProduct;
    this.image = image;
    this.imageCardStub = imageCardStub;
    this.productName = productName;
    this.shimmerCard = shimmerCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewProductCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewProductCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because LayoutInflater.inflate with attachToRoot true
    // returns the parent instead of the inflated root, and bind needs the root; the parent is
    // still used to build matching layout params.
    View root = inflater.inflate(R.layout.item_new_product_card, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewProductCardBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = ru.taltavia.faktura.itb.R.id.blur;
      ImageView blur = (ImageView) rootView.findViewById(id);
      if (blur == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.card_new_product;
      CardView cardNewProduct = (CardView) rootView.findViewById(id);
      if (cardNewProduct == null) {
        break missingId;
      }

      // The id constant comes from the Lottie library's R class; findViewById compares only the
      // integer value, so the lookup depends on that value matching the id in this layout.
      id = com.airbnb.lottie.R.id.image;
      ImageView image = (ImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.image_card_stub;
      ImageView imageCardStub = (ImageView) rootView.findViewById(id);
      if (imageCardStub == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.product_name;
      TextView productName = (TextView) rootView.findViewById(id);
      if (productName == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.shimmer_card;
      ShimmerLayout shimmerCard = (ShimmerLayout) rootView.findViewById(id);
      if (shimmerCard == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ItemNewProductCardBinding((ConstraintLayout) rootView, blur, cardNewProduct,
          image, imageCardStub, productName, shimmerCard);
    }
    // id still holds the value of the failed lookup. For example, if blur is found but
    // card_new_product is not, the break comes right after id was set to card_new_product, so the
    // message names that entry in the package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
