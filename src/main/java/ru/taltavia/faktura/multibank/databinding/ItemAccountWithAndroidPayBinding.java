/*
 * Gives typed access to the child views of one account-row layout: thirteen public final view
 * fields next to a private FrameLayout root. The one-argument inflate delegates to the
 * three-argument one, which inflates the layout and hands its root to bind. bind looks each child
 * up by id in a fixed order and either builds the instance through the private constructor or
 * throws for the first view it cannot find. The fields are final, so a caller can keep one binding
 * for the whole life of the inflated row.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
 * Instances come only from bind, because the constructor is private, so every field is set from a
 * successful lookup.
 */
public final class ItemAccountWithAndroidPayBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to FrameLayout rather
   * than plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View accDivider;

  @NonNull
  public final RobotoTextView accountNumber;

  @NonNull
  public final LinearLayout androidBtn;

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
  public final LinearLayout samsungBtn;

  @NonNull
  public final SumTextView sum;

  @NonNull
  public final ConstraintLayout swipeableContent;

  /**
   * Only stores references and does no checks of its own; bind has already proven each argument
   * non-null.
   */
  private ItemAccountWithAndroidPayBinding(@NonNull FrameLayout rootView,
      @NonNull View accDivider, @NonNull RobotoTextView accountNumber,
      @NonNull LinearLayout androidBtn, @NonNull ImageView bonusImage,
      @NonNull RobotoTextView cardDots, @NonNull RobotoTextView cardNumber,
      @NonNull CardView iconProductCard, @NonNull HideEmptyImageView logo,
      @NonNull ImageView logoCardType, @NonNull RobotoTextView name,
      @NonNull LinearLayout samsungBtn, @NonNull SumTextView sum,
      @NonNull ConstraintLayout swipeableContent) {
    this.rootView = rootView;
    this.accDivider = accDivider;
    this.accountNumber = accountNumber;
    this.androidBtn = androidBtn;
    this.bonusImage = bonusImage;
    this.cardDots = cardDots;
    this.cardNumber = cardNumber;
    this.iconProductCard = iconProductCard;
    this.logo = logo;
    this.logoCardType = logoCardType;
    this.name = name;
    this.samsungBtn = samsungBtn;
    this.sum = sum;
    this.swipeableContent = swipeableContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountWithAndroidPayBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false gives a root that is not attached and has no layout params
    // generated from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountWithAndroidPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the call returns the layout root and not the
    // parent; the parent, when given, still supplies layout params for the root.
    View root = inflater.inflate(R.layout.item_account_with_android_pay, parent, false);
    // Choosing attachToParent true requires a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountWithAndroidPayBinding bind(@NonNull View rootView) {
    // Each lookup assigns id before searching, so after a break id names the view that was
    // missing.
    int id;
    // A null lookup breaks out of this labeled block, which skips the return and falls through to
    // the throw below; checks run in field order, so only the first missing view is reported.
    missingId: {
      id = R.id.acc_divider;
      View accDivider = rootView.findViewById(id);
      if (accDivider == null) {
        break missingId;
      }

      id = R.id.accountNumber;
      RobotoTextView accountNumber = rootView.findViewById(id);
      if (accountNumber == null) {
        break missingId;
      }

      id = R.id.android_btn;
      LinearLayout androidBtn = rootView.findViewById(id);
      if (androidBtn == null) {
        break missingId;
      }

      // bonus_image and the other ids drawn from the ru.taltavia.faktura.itb R class must match
      // the ids the layout declares, unlike the ids taken from this module's R.
      id = ru.taltavia.faktura.itb.R.id.bonus_image;
      ImageView bonusImage = rootView.findViewById(id);
      if (bonusImage == null) {
        break missingId;
      }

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

      id = R.id.samsung_btn;
      LinearLayout samsungBtn = rootView.findViewById(id);
      if (samsungBtn == null) {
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

      // The cast requires the layout root to be a FrameLayout; any other root type fails here with
      // ClassCastException.
      return new ItemAccountWithAndroidPayBinding((FrameLayout) rootView, accDivider, accountNumber,
          androidBtn, bonusImage, cardDots, cardNumber, iconProductCard, logo, logoCardType, name,
          samsungBtn, sum, swipeableContent);
    }
    // getResourceName returns the full "package:type/entry" name. For example, if acc_divider is
    // found but accountNumber is not, the message ends in "<package>:id/accountNumber".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
