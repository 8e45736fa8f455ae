/*
 * Binds a card layout whose CardView root is also exposed as iconProductCard, plus two logo image
 * views. inflate inflates the layout and hands the root to bind. bind takes the root as the card
 * without a lookup, then finds logo and logo_card_type, and throws for the first one missing.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyImageView;

public final class ItemCardsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView iconProductCard;

  @NonNull
  public final HideEmptyImageView logo;

  @NonNull
  public final ImageView logoCardType;

  /**
   * iconProductCard and rootView receive the same object, so getRoot and iconProductCard refer to
   * the same view.
   */
  private ItemCardsBinding(@NonNull CardView rootView, @NonNull CardView iconProductCard,
      @NonNull HideEmptyImageView logo, @NonNull ImageView logoCardType) {
    this.rootView = rootView;
    this.iconProductCard = iconProductCard;
    this.logo = logo;
    this.logoCardType = logoCardType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout must have a CardView root, because bind casts it.
    View root = inflater.inflate(R.layout.item_cards, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardsBinding bind(@NonNull View rootView) {
    // The root view itself is the icon_product_card view.
    CardView iconProductCard = (CardView) rootView;

    // Only the two child lookups below can fail; the root needs no lookup.
    int id;
    missingId: {
      // Both ids come from the ru.taltavia.faktura.itb R class.
      id = ru.taltavia.faktura.itb.R.id.logo;
      HideEmptyImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.logo_card_type;
      ImageView logoCardType = rootView.findViewById(id);
      if (logoCardType == null) {
        break missingId;
      }

      // The same root is passed twice, once as the root and once as iconProductCard.
      return new ItemCardsBinding((CardView) rootView, iconProductCard, logo, logoCardType);
    }
    // The message names logo or logo_card_type, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
