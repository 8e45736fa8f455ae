/*
 * Binds the dialog_choose_phone_transfer layout, a ConstraintLayout root with twelve required
 * views: images, texts and three LinearLayouts. Callers go through inflate, which produces the
 * unattached layout root and hands it to bind, or call bind on a root they already hold. bind
 * checks each ID in declaration order and throws on the first one missing. Every field of a
 * returned binding is therefore non-null.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class DialogChoosePhoneTransferBinding implements ViewBinding {
  /**
   * Set from the view passed to bind after a cast, so it is the same object as that view.
   */
  private final ConstraintLayout rootView;

  public final ImageView imageInsideBank;

  public final ImageView imageOutsideBank;

  public final ImageView imageVadsBank;

  public final LinearLayout insideBankTransfer;

  public final LinearLayout outsideBankTransfer;

  public final TextView textInsideBank;

  public final TextView textOutsideBank;

  public final TextView textVadsBank;

  public final TextView textVadsName;

  public final TextView titlePay;

  public final ImageView topImageOnboarding;

  public final LinearLayout vadsTransfer;

  /**
   * Private; only bind constructs it, with all twelve views already checked for null.
   */
  private DialogChoosePhoneTransferBinding(ConstraintLayout rootView, ImageView imageInsideBank,
      ImageView imageOutsideBank, ImageView imageVadsBank, LinearLayout insideBankTransfer,
      LinearLayout outsideBankTransfer, TextView textInsideBank, TextView textOutsideBank,
      TextView textVadsBank, TextView textVadsName, TextView titlePay,
      ImageView topImageOnboarding, LinearLayout vadsTransfer) {
    this.rootView = rootView;
    this.imageInsideBank = imageInsideBank;
    this.imageOutsideBank = imageOutsideBank;
    this.imageVadsBank = imageVadsBank;
    this.insideBankTransfer = insideBankTransfer;
    this.outsideBankTransfer = outsideBankTransfer;
    this.textInsideBank = textInsideBank;
    this.textOutsideBank = textOutsideBank;
    this.textVadsBank = textVadsBank;
    this.textVadsName = textVadsName;
    this.titlePay = titlePay;
    this.topImageOnboarding = topImageOnboarding;
    this.vadsTransfer = vadsTransfer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChoosePhoneTransferBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChoosePhoneTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false so bind gets the layout root, not the parent.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_choose_phone_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChoosePhoneTransferBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the ID of the first required view not found.
    int id;
    missingId: {
      id = R.id.image_inside_bank;
      // Each lookup writes id first, so when the block breaks, id still holds the constant that
      // failed.
      ImageView imageInsideBank = rootView.findViewById(id);
      if (imageInsideBank == null) {
        break missingId;
      }

      id = R.id.image_outside_bank;
      ImageView imageOutsideBank = rootView.findViewById(id);
      if (imageOutsideBank == null) {
        break missingId;
      }

      // IDs are split between two R classes. image_vads_bank, inside_bank_transfer,
      // outside_bank_transfer, text_vads_bank, text_vads_name, title_pay and vads_transfer come
      // from ru.taltavia.faktura.itb.R; the rest come from this package's R. Moving a view between the
      // two ID sets needs the matching constant here.
      id = ru.taltavia.faktura.itb.R.id.image_vads_bank;
      ImageView imageVadsBank = rootView.findViewById(id);
      if (imageVadsBank == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.inside_bank_transfer;
      // findViewById is generic, so the result is cast to LinearLayout at this assignment. A view
      // with this ID of another type throws ClassCastException instead of taking the null path.
      LinearLayout insideBankTransfer = rootView.findViewById(id);
      if (insideBankTransfer == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.outside_bank_transfer;
      LinearLayout outsideBankTransfer = rootView.findViewById(id);
      if (outsideBankTransfer == null) {
        break missingId;
      }

      id = R.id.text_inside_bank;
      TextView textInsideBank = rootView.findViewById(id);
      if (textInsideBank == null) {
        break missingId;
      }

      id = R.id.text_outside_bank;
      TextView textOutsideBank = rootView.findViewById(id);
      if (textOutsideBank == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.text_vads_bank;
      TextView textVadsBank = rootView.findViewById(id);
      if (textVadsBank == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.text_vads_name;
      TextView textVadsName = rootView.findViewById(id);
      if (textVadsName == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.title_pay;
      TextView titlePay = rootView.findViewById(id);
      if (titlePay == null) {
        break missingId;
      }

      id = R.id.top_image_onboarding;
      ImageView topImageOnboarding = rootView.findViewById(id);
      if (topImageOnboarding == null) {
        break missingId;
      }

      // vads_transfer is checked last, so its absence is only reported once all eleven other views
      // were found.
      id = ru.taltavia.faktura.itb.R.id.vads_transfer;
      LinearLayout vadsTransfer = rootView.findViewById(id);
      if (vadsTransfer == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The root cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new DialogChoosePhoneTransferBinding((ConstraintLayout) rootView, imageInsideBank,
          imageOutsideBank, imageVadsBank, insideBankTransfer, outsideBankTransfer, textInsideBank,
          textOutsideBank, textVadsBank, textVadsName, titlePay, topImageOnboarding, vadsTransfer);
    }
    // Turns the failing ID into its package:type/entry name, for example one ending in
    // id/vads_transfer when only the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
