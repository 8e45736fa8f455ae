/*
 * Binds the item_new_product layout: a ConstraintLayout root holding a card and a cross icon
 * image. inflate builds the tree from the layout resource and passes it to bind, which finds both
 * children by id and either returns the binding or throws NullPointerException naming the first
 * missing id.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class ItemNewProductBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardNewProduct;

  @NonNull
  public final ImageView newProductCrossIcon;

  private ItemNewProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardNewProduct, @NonNull ImageView newProductCrossIcon) {
    this.rootView = rootView;
    this.cardNewProduct = cardNewProduct;
    this.newProductCrossIcon = newProductCrossIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent params, no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the layout root rather than the parent; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_new_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewProductBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be reported by name.
    int id;
    // The card is looked up before the cross icon, so when both are absent the card's id is the
    // one reported.
    missingId: {
      id = ru.taltavia.faktura.itb.R.id.card_new_product;
      CardView cardNewProduct = (CardView) rootView.findViewById(id);
      if (cardNewProduct == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.newProductCrossIcon;
      ImageView newProductCrossIcon = (ImageView) rootView.findViewById(id);
      if (newProductCrossIcon == null) {
        break missingId;
      }

      // Both lookups succeeded; the casts to CardView and ImageView have already run, so a wrongly
      // typed child would have failed before this point.
      return new ItemNewProductBinding((ConstraintLayout) rootView, cardNewProduct,
          newProductCrossIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
