/*
 * Binds the product_closed layout: a LinearLayout root with a status icon and a status text.
 * inflate builds it detached, adds it to parent when asked, and calls bind. bind needs both views
 * to be present and throws with the name of the first one missing.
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

public final class ProductClosedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusText;

  private ProductClosedBinding(@NonNull LinearLayout rootView, @NonNull ImageView statusIcon,
      @NonNull TextView statusText) {
    this.rootView = rootView;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductClosedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductClosedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_closed, parent, false);
    if (attachToParent) {
      // Adding after inflation keeps the layout root, not the parent, as the view passed to bind;
      // a null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductClosedBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // status_icon comes from ru.taltavia.faktura.itb.R while status_text comes from the app's R. The
      // icon is checked first, so it is the one reported when both are missing.
      id = ru.taltavia.faktura.itb.R.id.status_icon;
      ImageView statusIcon = rootView.findViewById(ru.taltavia.faktura.itb.R.id.status_icon);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = rootView.findViewById(R.id.status_text);
      if (statusText == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root, which is what getRoot returns.
      return new ProductClosedBinding((LinearLayout) rootView, statusIcon, statusText);
    }
    // The name is resolved from whichever R class the last assigned id came from; a missing icon
    // reports the id from the itb package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
