/*
 * Binds a FrameLayout row holding a bank logo ImageView and a CardView called bottomCardView.
 * inflate inflates the layout without attaching it, optionally adds it to the parent, and calls
 * bind. bind finds bankLogo, then bottomCardView, and throws on the first miss.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class ItemBankBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bankLogo;

  @NonNull
  public final CardView bottomCardView;

  private ItemBankBinding(@NonNull FrameLayout rootView, @NonNull ImageView bankLogo,
      @NonNull CardView bottomCardView) {
    this.rootView = rootView;
    this.bankLogo = bankLogo;
    this.bottomCardView = bottomCardView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the layout root is returned even when a parent is given.
    View root = inflater.inflate(R.layout.item_bank, parent, false);
    // A true attachToParent with a null parent would fail at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBankBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Both ids here come from the ru.taltavia.faktura.itb R class, not the module R that names
      // the layout.
      id = ru.taltavia.faktura.itb.R.id.bankLogo;
      ImageView bankLogo = rootView.findViewById(id);
      if (bankLogo == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.bottomCardView;
      CardView bottomCardView = rootView.findViewById(id);
      if (bottomCardView == null) {
        break missingId;
      }

      // Requires a FrameLayout root; any other root type throws ClassCastException.
      return new ItemBankBinding((FrameLayout) rootView, bankLogo, bottomCardView);
    }
    // The message carries the full resource name of whichever lookup failed first, bankLogo or
    // bottomCardView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
