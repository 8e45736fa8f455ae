/*
 * Wraps the block_bonus_transparent layout, a LinearLayout with a SumTextView amount, an ImageView
 * image and a TextView name. Callers either inflate the layout here or bind an existing view. bind
 * checks the three ids in that order and fails on the first miss. The three child lookups run
 * under a single labeled block that shares one id variable, so the error message always matches
 * the view that was missing.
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
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

public final class BlockBonusTransparentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SumTextView bonusAmount;

  @NonNull
  public final ImageView bonusImage;

  @NonNull
  public final TextView bonusName;

  private BlockBonusTransparentBinding(@NonNull LinearLayout rootView,
      @NonNull SumTextView bonusAmount, @NonNull ImageView bonusImage,
      @NonNull TextView bonusName) {
    this.rootView = rootView;
    this.bonusAmount = bonusAmount;
    this.bonusImage = bonusImage;
    this.bonusName = bonusName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockBonusTransparentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockBonusTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing parent to the inflater while passing false lets the root get layout params from that
    // parent without being added to it. The if below then attaches it only on request.
    View root = inflater.inflate(R.layout.block_bonus_transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockBonusTransparentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // findViewById searches the root and all its descendants, so a child nested at any depth under
    // the root satisfies the check.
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

      // Unlike the two ids above, which come from another package's R class, this id comes from
      // the module's own R. A lookup only matches when the constant equals the id the layout
      // assigns.
      id = R.id.bonus_name;
      TextView bonusName = rootView.findViewById(id);
      if (bonusName == null) {
        break missingId;
      }

      return new BlockBonusTransparentBinding((LinearLayout) rootView, bonusAmount, bonusImage,
          bonusName);
    }
    // This line is reached only through a break, at which point id holds the last id assigned,
    // which is the id that failed. With amount and image present but no bonus_name, it names
    // bonus_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
