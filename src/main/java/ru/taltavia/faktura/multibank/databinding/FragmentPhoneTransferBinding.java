/*
 * Gives typed, final access to the views of the fragment_phone_transfer layout, whose root is a
 * ConstraintLayout. The inflate overloads create the layout without attaching it and pass the root
 * to bind. bind checks each required view in the order written and throws at the first one absent,
 * so a returned binding has every field set.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.forms.MaskControl;

/**
 * Only bind creates instances, because the constructor is private.
 */
public final class FragmentPhoneTransferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backPhoneTransfer;

  @NonNull
  public final View bottomMargin;

  @NonNull
  public final Button btn;

  @NonNull
  public final ImageView cardPay;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ImageView decoratorPay;

  @NonNull
  public final ImageView iconCardPay;

  @NonNull
  public final FrameLayout payCardFrame;

  @NonNull
  public final MaskControl phoneControl;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final TextView titlePay;

  @NonNull
  public final ConstraintLayout topBlock;

  private FragmentPhoneTransferBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backPhoneTransfer, @NonNull View bottomMargin, @NonNull Button btn,
      @NonNull ImageView cardPay, @NonNull FrameLayout content, @NonNull ImageView decoratorPay,
      @NonNull ImageView iconCardPay, @NonNull FrameLayout payCardFrame,
      @NonNull MaskControl phoneControl, @NonNull NestedScrollView scroll,
      @NonNull TextView titlePay, @NonNull ConstraintLayout topBlock) {
    // Stores the views from bind without checks. The parameter order must match the argument list
    // in bind.
    this.rootView = rootView;
    this.backPhoneTransfer = backPhoneTransfer;
    this.bottomMargin = bottomMargin;
    this.btn = btn;
    this.cardPay = cardPay;
    this.content = content;
    this.decoratorPay = decoratorPay;
    this.iconCardPay = iconCardPay;
    this.payCardFrame = payCardFrame;
    this.phoneControl = phoneControl;
    this.scroll = scroll;
    this.titlePay = titlePay;
    this.topBlock = topBlock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneTransferBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root has no container layout params, and the caller must add it to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value. When attachToParent is true, parent must
    // be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_phone_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneTransferBinding bind(@NonNull View rootView) {
    int id;
    // back_phone_transfer is looked up first, so if rootView is not this layout at all, the
    // exception names that id.
    missingId: {
      // Ids are taken from both ru.taltavia.faktura.itb.R and this module's R, so each view's id has to
      // exist in the class it is referenced from.
      id = ru.taltavia.faktura.itb.R.id.back_phone_transfer;
      ImageButton backPhoneTransfer = rootView.findViewById(id);
      if (backPhoneTransfer == null) {
        break missingId;
      }

      id = R.id.bottom_margin;
      View bottomMargin = rootView.findViewById(id);
      if (bottomMargin == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.btn;
      // Typed as Button, so an AppCompatButton in the layout also fits, since it extends Button.
      Button btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.card_pay;
      ImageView cardPay = rootView.findViewById(id);
      if (cardPay == null) {
        break missingId;
      }

      id = R.id.content;
      // content must be a FrameLayout in this layout. The other two bindings expect a
      // RelativeLayout under the same id name, and a mismatch throws ClassCastException.
      FrameLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.decorator_pay;
      ImageView decoratorPay = rootView.findViewById(id);
      if (decoratorPay == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.icon_card_pay;
      ImageView iconCardPay = rootView.findViewById(id);
      if (iconCardPay == null) {
        break missingId;
      }

      id = R.id.pay_card_frame;
      FrameLayout payCardFrame = rootView.findViewById(id);
      if (payCardFrame == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.phone_control;
      MaskControl phoneControl = rootView.findViewById(id);
      if (phoneControl == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.scroll;
      NestedScrollView scroll = rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.title_pay;
      TextView titlePay = rootView.findViewById(id);
      if (titlePay == null) {
        break missingId;
      }

      id = R.id.top_block;
      // top_block must be a ConstraintLayout here, while the two-account form expects a
      // HideEmptyTextView under the same id name.
      ConstraintLayout topBlock = rootView.findViewById(id);
      if (topBlock == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root, or the cast fails after every lookup has passed.
      return new FragmentPhoneTransferBinding((ConstraintLayout) rootView, backPhoneTransfer,
          bottomMargin, btn, cardPay, content, decoratorPay, iconCardPay, payCardFrame, phoneControl,
          scroll, titlePay, topBlock);
    }
    // Turns the id of the first missing view into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
