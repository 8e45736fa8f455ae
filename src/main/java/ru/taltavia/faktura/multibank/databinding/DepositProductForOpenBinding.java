/*
 * Binds the deposit_product_for_open layout, a LinearLayout root holding nine required views, to
 * typed final fields. Callers either use one of the two inflate methods, which both end in bind,
 * or pass an already inflated root to bind directly. bind looks each view up by ID in a fixed
 * order. It either returns a fully populated binding or throws, so no field of a returned instance
 * is null.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView;

public final class DepositProductForOpenBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot. bind sets it by casting the passed view, so the
   * root must really be a LinearLayout.
   */
  private final LinearLayout rootView;

  public final ConstraintLayout constrOpenNewProduct;

  public final LinearLayout currenciesList;

  public final HideEmptyTextView depositProductTarget;

  public final CardView emptyFilter;

  public final FrameLayout filter;

  public final ImageView imageNewProduct;

  public final ImageView imageTitleDivider;

  public final TextView name;

  public final HideEmptyTextView period;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private DepositProductForOpenBinding(LinearLayout rootView,
      ConstraintLayout constrOpenNewProduct, LinearLayout currenciesList,
      HideEmptyTextView depositProductTarget, CardView emptyFilter, FrameLayout filter,
      ImageView imageNewProduct, ImageView imageTitleDivider, TextView name,
      HideEmptyTextView period) {
    this.rootView = rootView;
    this.constrOpenNewProduct = constrOpenNewProduct;
    this.currenciesList = currenciesList;
    this.depositProductTarget = depositProductTarget;
    this.emptyFilter = emptyFilter;
    this.filter = filter;
    this.imageNewProduct = imageNewProduct;
    this.imageTitleDivider = imageTitleDivider;
    this.name = name;
    this.period = period;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DepositProductForOpenBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent: no layout params come from a container and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DepositProductForOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so the parent only supplies layout params. Attaching is
    // done by hand below so that bind receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.deposit_product_for_open, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DepositProductForOpenBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the ID of the first required view not found.
    int id;
    missingId: {
      id = R.id.constr_open_new_product;
      // findViewById searches the root and all its descendants, so each ID only needs to appear
      // somewhere in the inflated tree.
      ConstraintLayout constrOpenNewProduct = rootView.findViewById(id);
      if (constrOpenNewProduct == null) {
        break missingId;
      }

      id = R.id.currencies_list;
      LinearLayout currenciesList = rootView.findViewById(id);
      if (currenciesList == null) {
        break missingId;
      }

      id = R.id.depositProductTarget;
      HideEmptyTextView depositProductTarget = rootView.findViewById(id);
      if (depositProductTarget == null) {
        break missingId;
      }

      id = R.id.empty_filter;
      CardView emptyFilter = rootView.findViewById(id);
      if (emptyFilter == null) {
        break missingId;
      }

      id = R.id.filter;
      FrameLayout filter = rootView.findViewById(id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.image_new_product;
      ImageView imageNewProduct = rootView.findViewById(id);
      if (imageNewProduct == null) {
        break missingId;
      }

      id = R.id.image_title_divider;
      ImageView imageTitleDivider = rootView.findViewById(id);
      if (imageTitleDivider == null) {
        break missingId;
      }

      // This ID comes from ru.taltavia.faktura.itb.R rather than this package's R, so the name view in
      // the layout must carry that ID.
      id = ru.taltavia.faktura.itb.R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.period;
      HideEmptyTextView period = rootView.findViewById(id);
      if (period == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when every
      // child was found.
      return new DepositProductForOpenBinding((LinearLayout) rootView, constrOpenNewProduct,
          currenciesList, depositProductTarget, emptyFilter, filter, imageNewProduct,
          imageTitleDivider, name, period);
    }
    // Resolves the ID recorded at the break into its package:type/entry name, so a missing period
    // view yields a message ending in id/period.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
