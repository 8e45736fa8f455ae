/*
 * Binds item_account: a FrameLayout root plus eleven child views, several of them custom
 * RobotoTextView, SumTextView and HideEmptyImageView types. inflate builds the layout and passes
 * it to bind. bind resolves each id in field order and throws, naming the first missing id, before
 * any instance is built. Fields are final, so a binding never changes which views it refers to.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyImageView;
import ru.taltavia.faktura.multibank.ui.view.RobotoTextView;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

/**
 * Binding for item_account; it mixes ids from the module R and from ru.taltavia.faktura.itb.R, and
 * every listed view is required.
 */
public final class ItemAccountBinding implements ViewBinding {
  /**
   * Reachable only through getRoot; the child fields are public for direct use.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View accDivider;

  @NonNull
  public final RobotoTextView accountNumber;

  @NonNull
  public final ImageView bonusImage;

  @NonNull
  public final RobotoTextView cardDots;

  @NonNull
  public final RobotoTextView cardNumber;

  @NonNull
  public final CardView iconProductCard;

  @NonNull
  public final HideEmptyImageView logo;

  @NonNull
  public final ImageView logoCardType;

  @NonNull
  public final RobotoTextView name;

  @NonNull
  public final SumTextView sum;

  @NonNull
  public final ConstraintLayout swipeableContent;

  private ItemAccountBinding(@NonNull FrameLayout rootView, @NonNull View accDivider,
      @NonNull RobotoTextView accountNumber, @NonNull ImageView bonusImage,
      @NonNull RobotoTextView cardDots, @NonNull RobotoTextView cardNumber,
      @NonNull CardView iconProductCard, @NonNull HideEmptyImageView logo,
      @NonNull ImageView logoCardType, @NonNull RobotoTextView name, @NonNull SumTextView sum,
      @NonNull ConstraintLayout swipeableContent) {
    this.rootView = rootView;
    this.accDivider = accDivider;
    this.accountNumber = accountNumber;
    this.bonusImage = bonusImage;
    this.cardDots = cardDots;
    this.cardNumber = cardNumber;
    this.iconProductCard = iconProductCard;
    this.logo = logo;
    this.logoCardType = logoCardType;
    this.name = name;
    this.sum = sum;
    this.swipeableContent = swipeableContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used for layout params; adding to it is a separate step below.
    View root = inflater.inflate(R.layout.item_account, parent, false);
    // With attachToParent true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.acc_divider;
      // findViewById is generic, so each assignment casts to the declared type; a view of another
      // class with this id throws ClassCastException rather than breaking out of the block.
      View accDivider = rootView.findViewById(id);
      if (accDivider == null) {
        break missingId;
      }

      id = R.id.accountNumber;
      RobotoTextView accountNumber = rootView.findViewById(id);
      if (accountNumber == null) {
        break missingId;
      }

      // Uses the id from ru.taltavia.faktura.itb.R; the view in the layout must have that id or bind
      // stops here.
      id = ru.taltavia.faktura.itb.R.id.bonus_image;
      ImageView bonusImage = rootView.findViewById(id);
      if (bonusImage == null) {
        break missingId;
      }

      // Lookup order decides which id the error names: with cardDots and sum both absent, the
      // message names cardDots.
      id = R.id.cardDots;
      RobotoTextView cardDots = rootView.findViewById(id);
      if (cardDots == null) {
        break missingId;
      }

      id = R.id.cardNumber;
      RobotoTextView cardNumber = rootView.findViewById(id);
      if (cardNumber == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.icon_product_card;
      CardView iconProductCard = rootView.findViewById(id);
      if (iconProductCard == null) {
        break missingId;
      }

      // The field type is the custom HideEmptyImageView; a plain ImageView carrying this id would
      // fail the cast.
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

      id = ru.taltavia.faktura.itb.R.id.name;
      RobotoTextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.sum;
      SumTextView sum = rootView.findViewById(id);
      if (sum == null) {
        break missingId;
      }

      id = R.id.swipeable_content;
      ConstraintLayout swipeableContent = rootView.findViewById(id);
      if (swipeableContent == null) {
        break missingId;
      }

      // rootView must be a FrameLayout; any other root type throws ClassCastException at this
      // cast.
      return new ItemAccountBinding((FrameLayout) rootView, accDivider, accountNumber, bonusImage,
          cardDots, cardNumber, iconProductCard, logo, logoCardType, name, sum, swipeableContent);
    }
    // Converts the recorded id into its resource name, for example one ending in
    // ":id/swipeable_content" when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
