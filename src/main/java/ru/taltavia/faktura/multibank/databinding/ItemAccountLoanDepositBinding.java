/*
 * Binds item_account_loan_deposit: a ConstraintLayout root and eleven id lookups, the first of
 * which feeds a nested BlockBonusBinding built from the block_bonus subtree. bind resolves ids in
 * field order and hands block_bonus to BlockBonusBinding.bind as soon as it is found, then
 * continues. The first absent id stops the lookup and throws with that id's name. inflate builds
 * the layout and delegates to bind.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyImageView;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

public final class ItemAccountLoanDepositBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a binding for the included block rather than a plain view, so the block's children are
   * reached through blockBonus's own fields.
   */
  @NonNull
  public final BlockBonusBinding blockBonus;

  @NonNull
  public final ImageView cardStatusImage;

  @NonNull
  public final CardView iconProductCard;

  @NonNull
  public final TextView itemSingleNextDate;

  @NonNull
  public final TextView itemSingleNextPayment;

  @NonNull
  public final TextView itemSingleStatusProductText;

  @NonNull
  public final TextView leftTop;

  @NonNull
  public final HideEmptyImageView logo;

  @NonNull
  public final ImageView logoCardType;

  @NonNull
  public final View marginLogoBottom;

  @NonNull
  public final SumTextView rightTop;

  private ItemAccountLoanDepositBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlockBonusBinding blockBonus, @NonNull ImageView cardStatusImage,
      @NonNull CardView iconProductCard, @NonNull TextView itemSingleNextDate,
      @NonNull TextView itemSingleNextPayment, @NonNull TextView itemSingleStatusProductText,
      @NonNull TextView leftTop, @NonNull HideEmptyImageView logo, @NonNull ImageView logoCardType,
      @NonNull View marginLogoBottom, @NonNull SumTextView rightTop) {
    this.rootView = rootView;
    this.blockBonus = blockBonus;
    this.cardStatusImage = cardStatusImage;
    this.iconProductCard = iconProductCard;
    this.itemSingleNextDate = itemSingleNextDate;
    this.itemSingleNextPayment = itemSingleNextPayment;
    this.itemSingleStatusProductText = itemSingleStatusProductText;
    this.leftTop = leftTop;
    this.logo = logo;
    this.logoCardType = logoCardType;
    this.marginLogoBottom = marginLogoBottom;
    this.rightTop = rightTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountLoanDepositBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountLoanDepositBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; attaching is done below and requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_account_loan_deposit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountLoanDepositBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.block_bonus;
      // The included block is fetched as a plain View so it can be passed to
      // BlockBonusBinding.bind whatever its root type.
      View blockBonus = rootView.findViewById(id);
      if (blockBonus == null) {
        break missingId;
      }
      // Runs before any later lookup and is not caught here, so any exception from this call
      // leaves bind at once, ahead of a check on card_status_image.
      BlockBonusBinding bindingblockBonus = BlockBonusBinding.bind(blockBonus);

      id = R.id.card_status_image;
      ImageView cardStatusImage = rootView.findViewById(id);
      if (cardStatusImage == null) {
        break missingId;
      }

      // Several ids below come from ru.taltavia.faktura.itb.R rather than the module R; each view must
      // use the matching id.
      id = ru.taltavia.faktura.itb.R.id.icon_product_card;
      CardView iconProductCard = rootView.findViewById(id);
      if (iconProductCard == null) {
        break missingId;
      }

      id = R.id.item_single_next_date;
      TextView itemSingleNextDate = rootView.findViewById(id);
      if (itemSingleNextDate == null) {
        break missingId;
      }

      id = R.id.item_single_next_payment;
      TextView itemSingleNextPayment = rootView.findViewById(id);
      if (itemSingleNextPayment == null) {
        break missingId;
      }

      id = R.id.item_single_status_product_text;
      TextView itemSingleStatusProductText = rootView.findViewById(id);
      if (itemSingleStatusProductText == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.left_top;
      TextView leftTop = rootView.findViewById(id);
      if (leftTop == null) {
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

      id = R.id.margin_logo_bottom;
      View marginLogoBottom = rootView.findViewById(id);
      if (marginLogoBottom == null) {
        break missingId;
      }

      id = R.id.right_top;
      // rightTop is a SumTextView; because of the lookup order, a missing right_top is reported
      // only after every earlier id matched.
      SumTextView rightTop = rootView.findViewById(id);
      if (rightTop == null) {
        break missingId;
      }

      // Passes the nested binding, not the raw block_bonus view, into the constructor; the cast
      // needs a ConstraintLayout root.
      return new ItemAccountLoanDepositBinding((ConstraintLayout) rootView, bindingblockBonus,
          cardStatusImage, iconProductCard, itemSingleNextDate, itemSingleNextPayment,
          itemSingleStatusProductText, leftTop, logo, logoCardType, marginLogoBottom, rightTop);
    }
    // The name comes from the id of the last lookup attempted, for example one ending in
    // ":id/right_top" when every other view was present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
