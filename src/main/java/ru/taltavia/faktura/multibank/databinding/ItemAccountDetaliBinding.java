/*
 * Binds item_account_detali, keeping its ConstraintLayout root and the single logo_card_type
 * ImageView. inflate builds the layout and delegates to bind, which throws with that id's name if
 * the one view is absent.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class ItemAccountDetaliBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView logoCardType;

  private ItemAccountDetaliBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView logoCardType) {
    this.rootView = rootView;
    this.logoCardType = logoCardType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountDetaliBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountDetaliBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only for layout params; attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_account_detali, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountDetaliBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The id comes from ru.taltavia.faktura.itb.R, so the layout view must carry that id.
      id = ru.taltavia.faktura.itb.R.id.logo_card_type;
      ImageView logoCardType = rootView.findViewById(id);
      if (logoCardType == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ItemAccountDetaliBinding((ConstraintLayout) rootView, logoCardType);
    }
    // Only one lookup exists, so a failure here always names logo_card_type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
