/*
 * Keeps typed references to the views of the item_order_card layout: a blur image, a CardView, a
 * main image and two text views for the product name and the text under text_product_detali. The
 * inflate overloads create the tree and route its root through bind. bind checks all five children
 * in turn and either returns a complete binding or throws for the first view it cannot find.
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

public final class ItemOrderCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView blur;

  @NonNull
  public final CardView cardNewProduct;

  @NonNull
  public final ImageView image;

  /**
   * Field name and id are used as they appear in the layout, text_product_detali.
   */
  @NonNull
  public final TextView textProductDetali;

  @NonNull
  public final TextView textProductName;

  private ItemOrderCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView blur,
      @NonNull CardView cardNewProduct, @NonNull ImageView image,
      @NonNull TextView textProductDetali, @NonNull TextView textProductName) {
    this.rootView = rootView;
    this.blur = blur;
    this.cardNewProduct = cardNewProduct;
    this.image = image;
    this.textProductDetali = textProductDetali;
    this.textProductName = textProductName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as this item's root, which bind
    // needs, rather than the parent.
    View root = inflater.inflate(R.layout.item_order_card, parent, false);
    if (attachToParent) {
      // Attaching happens only on request, and needs a non-null parent; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderCardBinding bind(@NonNull View rootView) {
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

      // The id is taken from the Lottie library's R class; findViewById compares only the integer
      // value, so this works only while that value matches the image id in this layout.
      id = com.airbnb.lottie.R.id.image;
      ImageView image = (ImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // Lookups run in declaration order, so when several views are missing, the one reported is
      // the earliest in this sequence.
      id = ru.taltavia.faktura.itb.R.id.text_product_detali;
      TextView textProductDetali = (TextView) rootView.findViewById(id);
      if (textProductDetali == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.text_product_name;
      TextView textProductName = (TextView) rootView.findViewById(id);
      if (textProductName == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the layout root is some other
      // class.
      return new ItemOrderCardBinding((ConstraintLayout) rootView, blur, cardNewProduct, image,
          textProductDetali, textProductName);
    }
    // For example, if only text_product_name is absent, the last assignment to id was that name's
    // constant, so the exception message names text_product_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
