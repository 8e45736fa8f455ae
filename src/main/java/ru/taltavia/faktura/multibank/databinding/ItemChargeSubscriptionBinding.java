/*
 * Gives named access to the nine required views of the item_charge_subscription layout through
 * public final fields, so callers need no repeated lookups. Both inflate overloads inflate the
 * layout, optionally add it to a parent, and pass the root to bind, which can also be called on a
 * view that is already inflated. bind searches the tree for each id and hands every view it finds
 * to the private constructor. If any view is absent, bind throws a NullPointerException that names
 * the first missing id.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

public final class ItemChargeSubscriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SumTextView amountNotice;

  @NonNull
  public final CardView cardExtraCharge;

  @NonNull
  public final ImageView cardPay;

  @NonNull
  public final ConstraintLayout constraintPlanned;

  @NonNull
  public final ImageView iconCardPay;

  @NonNull
  public final FrameLayout noticeImageFrame;

  @NonNull
  public final TextView textCategoryNotice;

  @NonNull
  public final TextView textExtraCharge;

  @NonNull
  public final TextView textNotice;

  /**
   * Private, so instances come only from bind. Arguments must arrive in field order. Several share
   * a type (ImageView, TextView), so a swap would still compile but wire the wrong view.
   */
  private ItemChargeSubscriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull SumTextView amountNotice, @NonNull CardView cardExtraCharge,
      @NonNull ImageView cardPay, @NonNull ConstraintLayout constraintPlanned,
      @NonNull ImageView iconCardPay, @NonNull FrameLayout noticeImageFrame,
      @NonNull TextView textCategoryNotice, @NonNull TextView textExtraCharge,
      @NonNull TextView textNotice) {
    this.rootView = rootView;
    this.amountNotice = amountNotice;
    this.cardExtraCharge = cardExtraCharge;
    this.cardPay = cardPay;
    this.constraintPlanned = constraintPlanned;
    this.iconCardPay = iconCardPay;
    this.noticeImageFrame = noticeImageFrame;
    this.textCategoryNotice = textCategoryNotice;
    this.textExtraCharge = textExtraCharge;
    this.textNotice = textNotice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChargeSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChargeSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams of the parent's
    // type from the root's layout attributes without adding the view yet.
    View root = inflater.inflate(R.layout.item_charge_subscription, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true. The view is appended after the
      // parent's existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChargeSubscriptionBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to report its id.
    int id;
    missingId: {
      id = R.id.amount_notice;
      // findViewById is generic, so the local's declared type decides the cast. A view with this
      // id but another class fails here with ClassCastException, not through the missing-id path.
      SumTextView amountNotice = rootView.findViewById(id);
      if (amountNotice == null) {
        break missingId;
      }

      id = R.id.cardExtraCharge;
      CardView cardExtraCharge = rootView.findViewById(id);
      if (cardExtraCharge == null) {
        break missingId;
      }

      id = R.id.card_pay;
      ImageView cardPay = rootView.findViewById(id);
      if (cardPay == null) {
        break missingId;
      }

      id = R.id.constraintPlanned;
      ConstraintLayout constraintPlanned = rootView.findViewById(id);
      if (constraintPlanned == null) {
        break missingId;
      }

      // This id comes from the ru.taltavia.faktura.itb R class, unlike the others, so the layout must
      // define it under that package's resources.
      id = ru.taltavia.faktura.itb.R.id.icon_card_pay;
      ImageView iconCardPay = rootView.findViewById(id);
      if (iconCardPay == null) {
        break missingId;
      }

      id = R.id.notice_image_frame;
      FrameLayout noticeImageFrame = rootView.findViewById(id);
      if (noticeImageFrame == null) {
        break missingId;
      }

      id = R.id.text_category_notice;
      TextView textCategoryNotice = rootView.findViewById(id);
      if (textCategoryNotice == null) {
        break missingId;
      }

      id = R.id.text_extra_charge;
      TextView textExtraCharge = rootView.findViewById(id);
      if (textExtraCharge == null) {
        break missingId;
      }

      id = R.id.text_notice;
      TextView textNotice = rootView.findViewById(id);
      if (textNotice == null) {
        break missingId;
      }

      return new ItemChargeSubscriptionBinding((ConstraintLayout) rootView, amountNotice,
          cardExtraCharge, cardPay, constraintPlanned, iconCardPay, noticeImageFrame,
          textCategoryNotice, textExtraCharge, textNotice);
    }
    // id still holds the lookup that failed. For example, if only text_notice is absent, the eight
    // earlier views are all found and the message ends with text_notice's full package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
