/*
 * Holds the views of the pincode_set screen: a ConstraintLayout root with a numeric keyboard, a
 * PIN entry block, a hint, a warning, a logo, a back button and a cancel text. Callers get a
 * binding from inflate, which builds the layout and passes its root to bind, or they call bind on
 * a root they already have. bind looks up each required id in a fixed order and wraps the keyboard
 * view in a KeyboardNumericMaterialBinding. It throws on the first absent view, so a returned
 * binding has every field set.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.PinCodeBlock;

public final class PincodeSetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final KeyboardNumericMaterialBinding keyboard;

  @NonNull
  public final TextView pinCodeCancel;

  @NonNull
  public final ImageButton pinCodeSetBackButton;

  @NonNull
  public final ImageView pinCodeSetLogo;

  @NonNull
  public final PinCodeBlock pinTextBlock;

  @NonNull
  public final TextView pinTextHint;

  @NonNull
  public final TextView pinTextWarning;

  private PincodeSetBinding(@NonNull ConstraintLayout rootView,
      @NonNull KeyboardNumericMaterialBinding keyboard, @NonNull TextView pinCodeCancel,
      @NonNull ImageButton pinCodeSetBackButton, @NonNull ImageView pinCodeSetLogo,
      @NonNull PinCodeBlock pinTextBlock, @NonNull TextView pinTextHint,
      @NonNull TextView pinTextWarning) {
    this.rootView = rootView;
    this.keyboard = keyboard;
    this.pinCodeCancel = pinCodeCancel;
    this.pinCodeSetBackButton = pinCodeSetBackButton;
    this.pinCodeSetLogo = pinCodeSetLogo;
    this.pinTextBlock = pinTextBlock;
    this.pinTextHint = pinTextHint;
    this.pinTextWarning = pinTextWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PincodeSetBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PincodeSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built for it. Attaching is left to the
    // step below, so the view handed to bind is the layout root and not the parent.
    View root = inflater.inflate(R.layout.pincode_set, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this fails with a NullPointerException
      // before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PincodeSetBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.keyboard;
      View keyboard = rootView.findViewById(R.id.keyboard);
      if (keyboard == null) {
        break missingId;
      }
      // The keyboard binding is built before the later views are checked; if one of those is
      // missing, it is dropped along with the thrown exception.
      KeyboardNumericMaterialBinding binding_keyboard = KeyboardNumericMaterialBinding.bind(keyboard);

      id = R.id.pin_code_cancel;
      TextView pinCodeCancel = rootView.findViewById(R.id.pin_code_cancel);
      if (pinCodeCancel == null) {
        break missingId;
      }

      id = R.id.pinCodeSetBackButton;
      ImageButton pinCodeSetBackButton = rootView.findViewById(R.id.pinCodeSetBackButton);
      if (pinCodeSetBackButton == null) {
        break missingId;
      }

      id = R.id.pinCodeSetLogo;
      ImageView pinCodeSetLogo = rootView.findViewById(R.id.pinCodeSetLogo);
      if (pinCodeSetLogo == null) {
        break missingId;
      }

      id = R.id.pin_text_block;
      PinCodeBlock pinTextBlock = rootView.findViewById(R.id.pin_text_block);
      if (pinTextBlock == null) {
        break missingId;
      }

      id = R.id.pin_text_hint;
      TextView pinTextHint = rootView.findViewById(R.id.pin_text_hint);
      if (pinTextHint == null) {
        break missingId;
      }

      id = R.id.pin_text_warning;
      TextView pinTextWarning = rootView.findViewById(R.id.pin_text_warning);
      if (pinTextWarning == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with a ClassCastException.
      return new PincodeSetBinding((ConstraintLayout) rootView, binding_keyboard, pinCodeCancel,
          pinCodeSetBackButton, pinCodeSetLogo, pinTextBlock, pinTextHint, pinTextWarning);
    }
    // Example: if only pin_text_warning is absent, id still holds R.id.pin_text_warning from the
    // last assignment, so that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
