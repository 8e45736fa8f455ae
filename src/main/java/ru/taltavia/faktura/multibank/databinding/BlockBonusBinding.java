/*
 * Gives typed access to the views of the block_bonus layout: a LinearLayout root holding a
 * SumTextView amount and an ImageView. Both inflate overloads end in bind. bind looks up each
 * child by id and either returns a binding with every field set or throws, naming the first view
 * it could not find.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

public final class BlockBonusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SumTextView bonusAmount;

  @NonNull
  public final ImageView bonusImage;

  private BlockBonusBinding(@NonNull LinearLayout rootView, @NonNull SumTextView bonusAmount,
      @NonNull ImageView bonusImage) {
    this.rootView = rootView;
    this.bonusAmount = bonusAmount;
    this.bonusImage = bonusImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockBonusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so that it can build layout params, with attaching always
   * switched off there. Attaching happens afterwards through addView, so passing attachToParent
   * true needs a non-null parent.
   */
  @NonNull
  public static BlockBonusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.block_bonus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockBonusBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each id is stored before its lookup, so a null result breaks out with that view's id. For
    // example, if bonus_amount is found but bonus_image is not, id still holds bonus_image and the
    // message names it.
    missingId: {
      id = ru.taltavia.faktura.itb.R.id.bonus_amount;
      SumTextView bonusAmount = rootView.findViewById(id);
      if (bonusAmount == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.bonus_image;
      ImageView bonusImage = rootView.findViewById(id);
      if (bonusImage == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout. Binding any other view type fails
      // here with ClassCastException, even when both children are present.
      return new BlockBonusBinding((LinearLayout) rootView, bonusAmount, bonusImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
