/*
 * Binds the item_finance layout, whose root is a ConstraintLayout, to thirty typed public fields.
 * These let callers reach sums, card and logo images, hide placeholders, a shimmer layout and
 * status views without repeated lookups. An instance comes either from inflate, which builds the
 * layout and hands its root to bind, or from bind alone on a view inflated elsewhere. bind looks
 * each view up by id in a fixed order and constructs the binding only after every lookup succeeds.
 * The first absent id ends the search and is reported in a NullPointerException. All fields are
 * final, so one binding stays tied to the one view tree it was built from.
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

import io.supercharge.shimmerlayout.ShimmerLayout;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyImageView;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

public final class ItemFinanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SumTextView additionalAmount;

  @NonNull
  public final TextView additionalExtra;

  @NonNull
  public final TextView additionalHint;

  @NonNull
  public final SumTextView bonusAmount;

  @NonNull
  public final ImageView bonusImage;

  @NonNull
  public final CardView cardBonus;

  @NonNull
  public final CardView cardStatus;

  @NonNull
  public final TextView cardTail;

  @NonNull
  public final CardView cardView5;

  @NonNull
  public final TextView commentLoan;

  @NonNull
  public final TextView currencyHideSum;

  @NonNull
  public final CardView iconProductCard;

  @NonNull
  public final ImageView imageCardStub;

  @NonNull
  public final ImageView imageHideProduct;

  @NonNull
  public final ImageView imageHideSum;

  @NonNull
  public final ImageView imageSumStub;

  @NonNull
  public final ConstraintLayout itemFinanceBackground;

  @NonNull
  public final HideEmptyImageView logo;

  @NonNull
  public final ImageView logoCardType;

  @NonNull
  public final ImageView multiDepositHideImageThree;

  @NonNull
  public final ImageView multiDepositHideImageTwo;

  @NonNull
  public final TextView multiDepositHideTextThree;

  @NonNull
  public final TextView multiDepositHideTextTwo;

  @NonNull
  public final SumTextView multiDepositSumThree;

  @NonNull
  public final SumTextView multiDepositSumTwo;

  @NonNull
  public final SumTextView productBalance;

  @NonNull
  public final TextView productName;

  /**
   * Typed as the io.supercharge ShimmerLayout, so the layout must declare that class under
   * shimmer_text or the assignment in bind fails.
   */
  @NonNull
  public final ShimmerLayout shimmerText;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView textCardStatus;

  /**
   * Parameters run in the same order as the fields and as the arguments at the return in bind.
   * Several neighbours share a type, such as the two multi-deposit sums or the two multi-deposit
   * hide images, so swapping them still compiles but wires the wrong view to a field.
   */
  private ItemFinanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull SumTextView additionalAmount, @NonNull TextView additionalExtra,
      @NonNull TextView additionalHint, @NonNull SumTextView bonusAmount,
      @NonNull ImageView bonusImage, @NonNull CardView cardBonus, @NonNull CardView cardStatus,
      @NonNull TextView cardTail, @NonNull CardView cardView5, @NonNull TextView commentLoan,
      @NonNull TextView currencyHideSum, @NonNull CardView iconProductCard,
      @NonNull ImageView imageCardStub, @NonNull ImageView imageHideProduct,
      @NonNull ImageView imageHideSum, @NonNull ImageView imageSumStub,
      @NonNull ConstraintLayout itemFinanceBackground, @NonNull HideEmptyImageView logo,
      @NonNull ImageView logoCardType, @NonNull ImageView multiDepositHideImageThree,
      @NonNull ImageView multiDepositHideImageTwo, @NonNull TextView multiDepositHideTextThree,
      @NonNull TextView multiDepositHideTextTwo, @NonNull SumTextView multiDepositSumThree,
      @NonNull SumTextView multiDepositSumTwo, @NonNull SumTextView productBalance,
      @NonNull TextView productName, @NonNull ShimmerLayout shimmerText,
      @NonNull ImageView statusIcon, @NonNull TextView textCardStatus) {
    // Only plain assignments happen here, with no null checks; the constructor relies on bind
    // having already rejected every missing view.
    this.rootView = rootView;
    this.additionalAmount = additionalAmount;
    this.additionalExtra = additionalExtra;
    this.additionalHint = additionalHint;
    this.bonusAmount = bonusAmount;
    this.bonusImage = bonusImage;
    this.cardBonus = cardBonus;
    this.cardStatus = cardStatus;
    this.cardTail = cardTail;
    this.cardView5 = cardView5;
    this.commentLoan = commentLoan;
    this.currencyHideSum = currencyHideSum;
    this.iconProductCard = iconProductCard;
    this.imageCardStub = imageCardStub;
    this.imageHideProduct = imageHideProduct;
    this.imageHideSum = imageHideSum;
    this.imageSumStub = imageSumStub;
    this.itemFinanceBackground = itemFinanceBackground;
    this.logo = logo;
    this.logoCardType = logoCardType;
    this.multiDepositHideImageThree = multiDepositHideImageThree;
    this.multiDepositHideImageTwo = multiDepositHideImageTwo;
    this.multiDepositHideTextThree = multiDepositHideTextThree;
    this.multiDepositHideTextTwo = multiDepositHideTextTwo;
    this.multiDepositSumThree = multiDepositSumThree;
    this.multiDepositSumTwo = multiDepositSumTwo;
    this.productBalance = productBalance;
    this.productName = productName;
    this.shimmerText = shimmerText;
    this.statusIcon = statusIcon;
    this.textCardStatus = textCardStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Declared to return ConstraintLayout rather than View, so callers get the narrower root type
    // without casting.
    return rootView;
  }

  /**
   * With a null parent, the root receives no layout params from a container and stays unattached
   * until the caller adds it.
   */
  @NonNull
  public static ItemFinanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFinanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the new root instead of the parent; addView then
    // attaches that same root, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_finance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFinanceBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the throw with id holding the id just tried. For example, if
    // every view through logo is found but logo_card_type is not, the message names
    // logo_card_type, and the eleven views after it are never looked up.
    missingId: {
      id = ru.taltavia.faktura.itb.R.id.additional_amount;
      // findViewById is generic, so a view that is found here but is not a SumTextView fails the
      // assignment with ClassCastException rather than reaching the missing-id exception.
      SumTextView additionalAmount = rootView.findViewById(id);
      if (additionalAmount == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.additional_extra;
      TextView additionalExtra = rootView.findViewById(id);
      if (additionalExtra == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.additional_hint;
      TextView additionalHint = rootView.findViewById(id);
      if (additionalHint == null) {
        break missingId;
      }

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

      id = ru.taltavia.faktura.itb.R.id.card_bonus;
      CardView cardBonus = rootView.findViewById(id);
      if (cardBonus == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.card_status;
      CardView cardStatus = rootView.findViewById(id);
      if (cardStatus == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.cardTail;
      TextView cardTail = rootView.findViewById(id);
      if (cardTail == null) {
        break missingId;
      }

      // cardView5 is looked up through R.id, while the other views use the ru.taltavia.faktura.itb R
      // class. Renaming or moving this id means changing this reference separately from the
      // others.
      id = R.id.cardView5;
      CardView cardView5 = rootView.findViewById(id);
      if (cardView5 == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.comment_loan;
      TextView commentLoan = rootView.findViewById(id);
      if (commentLoan == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.currency_hide_sum;
      TextView currencyHideSum = rootView.findViewById(id);
      if (currencyHideSum == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.icon_product_card;
      CardView iconProductCard = rootView.findViewById(id);
      if (iconProductCard == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.image_card_stub;
      ImageView imageCardStub = rootView.findViewById(id);
      if (imageCardStub == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.image_hide_product;
      ImageView imageHideProduct = rootView.findViewById(id);
      if (imageHideProduct == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.image_hide_sum;
      ImageView imageHideSum = rootView.findViewById(id);
      if (imageHideSum == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.image_sum_stub;
      ImageView imageSumStub = rootView.findViewById(id);
      if (imageSumStub == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.itemFinanceBackground;
      ConstraintLayout itemFinanceBackground = rootView.findViewById(id);
      if (itemFinanceBackground == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.logo;
      // The same type rule applies to the custom HideEmptyImageView: the view under logo must be
      // of that class.
      HideEmptyImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.logo_card_type;
      ImageView logoCardType = rootView.findViewById(id);
      if (logoCardType == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.multi_deposit_hide_image_three;
      ImageView multiDepositHideImageThree = rootView.findViewById(id);
      if (multiDepositHideImageThree == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.multi_deposit_hide_image_two;
      ImageView multiDepositHideImageTwo = rootView.findViewById(id);
      if (multiDepositHideImageTwo == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.multi_deposit_hide_text_three;
      TextView multiDepositHideTextThree = rootView.findViewById(id);
      if (multiDepositHideTextThree == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.multi_deposit_hide_text_two;
      TextView multiDepositHideTextTwo = rootView.findViewById(id);
      if (multiDepositHideTextTwo == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.multi_deposit_sum_three;
      SumTextView multiDepositSumThree = rootView.findViewById(id);
      if (multiDepositSumThree == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.multi_deposit_sum_two;
      SumTextView multiDepositSumTwo = rootView.findViewById(id);
      if (multiDepositSumTwo == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.productBalance;
      SumTextView productBalance = rootView.findViewById(id);
      if (productBalance == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.productName;
      TextView productName = rootView.findViewById(id);
      if (productName == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.shimmer_text;
      ShimmerLayout shimmerText = rootView.findViewById(id);
      if (shimmerText == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.status_icon;
      ImageView statusIcon = rootView.findViewById(id);
      if (statusIcon == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.text_card_status;
      TextView textCardStatus = rootView.findViewById(id);
      if (textCardStatus == null) {
        break missingId;
      }

      // Reached only when all thirty lookups returned non-null views. The root cast throws
      // ClassCastException if the view given to bind is not a ConstraintLayout.
      return new ItemFinanceBinding((ConstraintLayout) rootView, additionalAmount, additionalExtra,
          additionalHint, bonusAmount, bonusImage, cardBonus, cardStatus, cardTail, cardView5,
          commentLoan, currencyHideSum, iconProductCard, imageCardStub, imageHideProduct,
          imageHideSum, imageSumStub, itemFinanceBackground, logo, logoCardType,
          multiDepositHideImageThree, multiDepositHideImageTwo, multiDepositHideTextThree,
          multiDepositHideTextTwo, multiDepositSumThree, multiDepositSumTwo, productBalance,
          productName, shimmerText, statusIcon, textCardStatus);
    }
    // getResourceName formats the failing id as its full resource name for the message. It is
    // called only on this path, so successful binds do no name lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
