/*
 * Binds the choose_props_item layout: a ConstraintLayout root holding an ImageView, a nested
 * ConstraintLayout and a TextView. The public fields are set only by bind. Both inflate overloads
 * reach bind after inflating. bind looks up prop_image, prop_item and prop_text in that order and
 * throws, naming the first missing one, so a returned binding never has a null field.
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

public final class ChoosePropsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView propImage;

  @NonNull
  public final ConstraintLayout propItem;

  @NonNull
  public final TextView propText;

  private ChoosePropsItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView propImage,
      @NonNull ConstraintLayout propItem, @NonNull TextView propText) {
    this.rootView = rootView;
    this.propImage = propImage;
    this.propItem = propItem;
    this.propText = propText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoosePropsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the inflated root has no parent-derived layout params
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoosePropsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.choose_props_item, parent, false);
    if (attachToParent) {
      // addView is the only attach step, because the inflater call above never attaches. A null
      // parent combined with attachToParent true fails on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoosePropsItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ru.taltavia.faktura.itb.R.id.prop_image;
      ImageView propImage = rootView.findViewById(id);
      if (propImage == null) {
        break missingId;
      }

      // findViewById also checks the view it is called on. If the root itself carries the
      // prop_item id, propItem and rootView refer to the same object.
      id = ru.taltavia.faktura.itb.R.id.prop_item;
      ConstraintLayout propItem = rootView.findViewById(id);
      if (propItem == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.prop_text;
      TextView propText = rootView.findViewById(id);
      if (propText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind rejects other view types with
      // ClassCastException after all three lookups have succeeded.
      return new ChoosePropsItemBinding((ConstraintLayout) rootView, propImage, propItem, propText);
    }
    // Only a break reaches this line, so id names the view whose lookup failed. With prop_image
    // present but prop_item absent, the text names prop_item.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
