/*
 * Wraps the item_invest_product layout, resolving a description, an image, a start label, a title
 * and a nested background ConstraintLayout under a ConstraintLayout root. The inflate overloads
 * produce the view tree and pass it to bind, the single place where children are located. bind
 * checks the five ids in declaration order and throws on the first one the tree lacks, so a
 * binding object always carries five non-null children.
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

public final class ItemInvestProductBinding implements ViewBinding {
  /**
   * Set only by the constructor from the cast view passed to bind, so it is the same object
   * callers inflated or supplied.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView investProductDescription;

  @NonNull
  public final ImageView investProductImage;

  @NonNull
  public final TextView investProductStart;

  @NonNull
  public final TextView investProductTitle;

  @NonNull
  public final ConstraintLayout itemFinanceBackground;

  private ItemInvestProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView investProductDescription, @NonNull ImageView investProductImage,
      @NonNull TextView investProductStart, @NonNull TextView investProductTitle,
      @NonNull ConstraintLayout itemFinanceBackground) {
    this.rootView = rootView;
    this.investProductDescription = investProductDescription;
    this.investProductImage = investProductImage;
    this.investProductStart = investProductStart;
    this.investProductTitle = investProductTitle;
    this.itemFinanceBackground = itemFinanceBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInvestProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInvestProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params suited to that parent even though
    // the root is not attached here; when attachToParent is true the parent must be non-null,
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.item_invest_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInvestProductBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be reported by name.
    int id;
    // Each step writes id before its lookup so that, on the break, the error path knows exactly
    // which view was absent; the lookups run description, image, start, title, background.
    missingId: {
      id = ru.taltavia.faktura.itb.R.id.investProductDescription;
      TextView investProductDescription = (TextView) rootView.findViewById(id);
      if (investProductDescription == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.investProductImage;
      ImageView investProductImage = (ImageView) rootView.findViewById(id);
      if (investProductImage == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.investProductStart;
      TextView investProductStart = (TextView) rootView.findViewById(id);
      if (investProductStart == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.investProductTitle;
      TextView investProductTitle = (TextView) rootView.findViewById(id);
      if (investProductTitle == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.itemFinanceBackground;
      // findViewById matches the view it is called on as well as its descendants, so if the root
      // itself carried this id the root would also fill this field.
      ConstraintLayout itemFinanceBackground = (ConstraintLayout) rootView.findViewById(id);
      if (itemFinanceBackground == null) {
        break missingId;
      }

      // Reaching this point means all five lookups succeeded; the root cast requires a
      // ConstraintLayout at the top of the layout.
      return new ItemInvestProductBinding((ConstraintLayout) rootView, investProductDescription,
          investProductImage, investProductStart, investProductTitle, itemFinanceBackground);
    }
    // Resolves the id to its resource name; this relies on the id being defined in the app's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
