/*
 * Binds the block_bonus_list layout: a LinearLayout root with a SumTextView amount and an
 * ImageView image, kept in public final fields. Inflating always routes through bind. bind
 * resolves the children in the order amount, then image, and stops at the first one that is
 * absent. After a successful bind, every field refers to a view found under the given root.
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

public final class BlockBonusListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SumTextView bonusAmount;

  @NonNull
  public final ImageView bonusImage;

  private BlockBonusListBinding(@NonNull LinearLayout rootView, @NonNull SumTextView bonusAmount,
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
  public static BlockBonusListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching. The root then has no layout params
    // derived from a parent, and the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockBonusListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.block_bonus_list, parent, false);
    // Because the inflater is told never to attach, the single addView here is the only attach. A
    // null parent with attachToParent true fails on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockBonusListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Leaving the labeled block by break skips the return, so control only reaches the throw below
    // when some lookup returned null.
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

      return new BlockBonusListBinding((LinearLayout) rootView, bonusAmount, bonusImage);
    }
    // getResourceName turns the numeric id into its resource name, so the exception text
    // identifies the missing view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
