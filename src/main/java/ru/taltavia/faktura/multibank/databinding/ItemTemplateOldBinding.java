/*
 * Binds the item_template_old layout: a LinearLayout root with a PaymentImageView and a
 * RobotoTextView. inflate builds the tree and bind finds both views by id, returning them as final
 * fields or throwing if either is missing.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.PaymentImageView;
import ru.taltavia.faktura.multibank.ui.view.RobotoTextView;

public final class ItemTemplateOldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PaymentImageView image;

  @NonNull
  public final RobotoTextView name;

  private ItemTemplateOldBinding(@NonNull LinearLayout rootView, @NonNull PaymentImageView image,
      @NonNull RobotoTextView name) {
    this.rootView = rootView;
    this.image = image;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemplateOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added to parent only if attachToParent is true, so parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.item_template_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateOldBinding bind(@NonNull View rootView) {
    int id;
    // id records the id being searched, so a break leaves the missing one in id for the error
    // message below.
    missingId: {
      // The id comes from the Lottie R class, and the found view is cast to PaymentImageView, so
      // another class under this id throws ClassCastException.
      id = com.airbnb.lottie.R.id.image;
      PaymentImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.name;
      RobotoTextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ItemTemplateOldBinding((LinearLayout) rootView, image, name);
    }
    // Resolves the id of the first missing view, image before name, to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
