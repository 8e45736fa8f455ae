/*
 * Binds the product_currency layout. inflate builds the view tree and passes its root to bind,
 * which finds the currency icon and name by id and keeps them in final fields. A missing view ends
 * in an exception that names it.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

/**
 * Binding for product_currency, the currency line of a product, with its LinearLayout root.
 */
public final class ProductCurrencyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView currencyIcon;

  @NonNull
  public final TextView currencyName;

  private ProductCurrencyBinding(@NonNull LinearLayout rootView, @NonNull ImageView currencyIcon, @NonNull TextView currencyName) {
    this.rootView = rootView;
    this.currencyIcon = currencyIcon;
    this.currencyName = currencyName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductCurrencyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductCurrencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets its LayoutParams be generated for the root. The
    // addView call then attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.product_currency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductCurrencyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view
    int id;
    // The labeled block acts as a jump: any failed lookup breaks out with id still holding the
    // last id tried.
    missingId: {
      id = R.id.currency_icon;
      ImageView currencyIcon = rootView.findViewById(id);
      if (currencyIcon == null) {
        break missingId;
      }

      id = R.id.currency_name;
      TextView currencyName = rootView.findViewById(id);
      if (currencyName == null) {
        break missingId;
      }

      // Reached only when both views were found. The root must be the LinearLayout the layout
      // declares.
      return new ProductCurrencyBinding((LinearLayout) rootView, currencyIcon, currencyName);
    }
    // The message carries the resource name rather than the raw integer id, so a layout mismatch
    // can be read directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
