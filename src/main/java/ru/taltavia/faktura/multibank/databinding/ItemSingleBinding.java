/*
 * Binds the item_single layout so callers can reach its views as typed fields instead of repeated
 * lookups. inflate builds the view tree from R.layout.item_single and passes its root to bind.
 * bind finds nineteen views by id, wraps the block_bonus subtree in its own BlockBonusBinding, and
 * hands them to the private constructor. The constructor is called only from bind, so every
 * instance has all fields set. getRoot returns the top ConstraintLayout for the caller to attach
 * or reuse, and a missing id stops binding with an exception that names it.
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

public final class ItemSingleBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, already cast to ConstraintLayout, and is exposed only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View accountMarginTop;

  /**
   * A nested binding rather than a view: its root is the view with id block_bonus, and that
   * block's children are reached through it.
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
  public final TextView leftBottom;

  @NonNull
  public final View leftBottomMargin;

  @NonNull
  public final TextView leftTop;

  @NonNull
  public final ImageView limitAccountSign;

  @NonNull
  public final HideEmptyImageView logo;

  @NonNull
  public final ImageView logoCardType;

  @NonNull
  public final View marginLogoBottom;

  @NonNull
  public final View marginLogoTop1;

  @NonNull
  public final View marginLogoTop16;

  @NonNull
  public final View marginLogoTop4;

  @NonNull
  public final SumTextView rightTop;

  @NonNull
  public final ImageView topDivider;

  /**
   * Stores the references without checking them, because bind has already rejected any lookup that
   * returned null.
   */
  private ItemSingleBinding(@NonNull ConstraintLayout rootView, @NonNull View accountMarginTop,
      @NonNull BlockBonusBinding blockBonus, @NonNull ImageView cardStatusImage,
      @NonNull CardView iconProductCard, @NonNull TextView itemSingleNextDate,
      @NonNull TextView itemSingleNextPayment, @NonNull TextView itemSingleStatusProductText,
      @NonNull TextView leftBottom, @NonNull View leftBottomMargin, @NonNull TextView leftTop,
      @NonNull ImageView limitAccountSign, @NonNull HideEmptyImageView logo,
      @NonNull ImageView logoCardType, @NonNull View marginLogoBottom,
      @NonNull View marginLogoTop1, @NonNull View marginLogoTop16, @NonNull View marginLogoTop4,
      @NonNull SumTextView rightTop, @NonNull ImageView topDivider) {
    this.rootView = rootView;
    this.accountMarginTop = accountMarginTop;
    this.blockBonus = blockBonus;
    this.cardStatusImage = cardStatusImage;
    this.iconProductCard = iconProductCard;
    this.itemSingleNextDate = itemSingleNextDate;
    this.itemSingleNextPayment = itemSingleNextPayment;
    this.itemSingleStatusProductText = itemSingleStatusProductText;
    this.leftBottom = leftBottom;
    this.leftBottomMargin = leftBottomMargin;
    this.leftTop = leftTop;
    this.limitAccountSign = limitAccountSign;
    this.logo = logo;
    this.logoCardType = logoCardType;
    this.marginLogoBottom = marginLogoBottom;
    this.marginLogoTop1 = marginLogoTop1;
    this.marginLogoTop16 = marginLogoTop16;
    this.marginLogoTop4 = marginLogoTop4;
    this.rightTop = rightTop;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false so the inflater returns the layout root itself rather than
    // the parent, while passing parent still lets layout params be built from it. When
    // attachToParent is true, parent must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.item_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingleBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes the id into id before the lookup, so when a lookup returns null and break
    // leaves this block, id still holds the id of the missing view. The lookups run in a fixed
    // order, and only the first missing one is reported.
    missingId: {
      id = R.id.account_margin_top;
      // findViewById searches rootView itself and its descendants. This variable is typed View, so
      // any view carrying the id is accepted.
      View accountMarginTop = rootView.findViewById(id);
      if (accountMarginTop == null) {
        break missingId;
      }

      id = R.id.block_bonus;
      View blockBonus = rootView.findViewById(id);
      if (blockBonus == null) {
        break missingId;
      }
      // Binds the bonus block as soon as its view is found, before any later lookup runs, using
      // that view as the nested binding's root.
      BlockBonusBinding binding_blockBonus = BlockBonusBinding.bind(blockBonus);

      id = R.id.card_status_image;
      // The generic result is cast to the variable's type, so a view of another class under this
      // id throws ClassCastException here rather than giving null.
      ImageView cardStatusImage = rootView.findViewById(id);
      if (cardStatusImage == null) {
        break missingId;
      }

      // This id and several others are taken from the ru.taltavia.faktura.itb R class, not the
      // module's own R. The lookup uses only the int value, which must match the id the layout
      // gives the view.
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

      id = ru.taltavia.faktura.itb.R.id.left_bottom;
      TextView leftBottom = rootView.findViewById(id);
      if (leftBottom == null) {
        break missingId;
      }

      id = R.id.left_bottom_margin;
      View leftBottomMargin = rootView.findViewById(id);
      if (leftBottomMargin == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.left_top;
      TextView leftTop = rootView.findViewById(id);
      if (leftTop == null) {
        break missingId;
      }

      id = R.id.limit_account_sign;
      ImageView limitAccountSign = rootView.findViewById(id);
      if (limitAccountSign == null) {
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

      id = R.id.margin_logo_top_1;
      View marginLogoTop1 = rootView.findViewById(id);
      if (marginLogoTop1 == null) {
        break missingId;
      }

      id = R.id.margin_logo_top_16;
      View marginLogoTop16 = rootView.findViewById(id);
      if (marginLogoTop16 == null) {
        break missingId;
      }

      id = R.id.margin_logo_top_4;
      View marginLogoTop4 = rootView.findViewById(id);
      if (marginLogoTop4 == null) {
        break missingId;
      }

      id = R.id.right_top;
      // rightTop must be a SumTextView, and the same cast rule applies.
      SumTextView rightTop = rootView.findViewById(id);
      if (rightTop == null) {
        break missingId;
      }

      id = R.id.top_divider;
      ImageView topDivider = rootView.findViewById(id);
      if (topDivider == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed. The cast requires the root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ItemSingleBinding((ConstraintLayout) rootView, accountMarginTop,
          binding_blockBonus, cardStatusImage, iconProductCard, itemSingleNextDate,
          itemSingleNextPayment, itemSingleStatusProductText, leftBottom, leftBottomMargin, leftTop,
          limitAccountSign, logo, logoCardType, marginLogoBottom, marginLogoTop1, marginLogoTop16,
          marginLogoTop4, rightTop, topDivider);
    }
    // Turns the failed id into its full resource name, for example a missing card_status_image
    // gives a name ending in ":id/card_status_image". getResourceName throws
    // Resources.NotFoundException if no resource has that id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never get a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
