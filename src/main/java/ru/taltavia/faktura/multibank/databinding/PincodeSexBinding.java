/*
 * Holds the views of the pincode_sex layout: an avatar, a welcome container, the PIN entry block
 * and hint, a logo, a cancel text, and a keyboard wrapped in KeyboardTransparentBinding. inflate
 * builds the layout and passes its root to bind. bind checks the ids in order and throws with the
 * name of the first one not found, so the private constructor only receives non-null views.
 * getRoot returns that root as a ConstraintLayout.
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

import ru.taltavia.faktura.chat.ui.riv.RoundedImageView;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.PinCodeBlock;

public final class PincodeSexBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView avatar;

  @NonNull
  public final KeyboardTransparentBinding keyboard;

  @NonNull
  public final TextView pinCodeCancel;

  @NonNull
  public final ImageView pinCodeLogo;

  @NonNull
  public final PinCodeBlock pinTextBlock;

  @NonNull
  public final TextView pinTextHint;

  @NonNull
  public final LinearLayout welcomeContainer;

  private PincodeSexBinding(@NonNull ConstraintLayout rootView, @NonNull RoundedImageView avatar,
      @NonNull KeyboardTransparentBinding keyboard, @NonNull TextView pinCodeCancel,
      @NonNull ImageView pinCodeLogo, @NonNull PinCodeBlock pinTextBlock,
      @NonNull TextView pinTextHint, @NonNull LinearLayout welcomeContainer) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.keyboard = keyboard;
    this.pinCodeCancel = pinCodeCancel;
    this.pinCodeLogo = pinCodeLogo;
    this.pinTextBlock = pinTextBlock;
    this.pinTextHint = pinTextHint;
    this.welcomeContainer = welcomeContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PincodeSexBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent, so no parent-based layout params are applied and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PincodeSexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the returned view as the layout root, which
    // bind expects to be a ConstraintLayout.
    View root = inflater.inflate(R.layout.pincode_sex, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PincodeSexBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.avatar;
      // The assignment needs the view under this id to be a RoundedImageView from the chat
      // package; a view of another class throws ClassCastException here instead of reaching the
      // break.
      RoundedImageView avatar = rootView.findViewById(R.id.avatar);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.keyboard;
      View keyboard = rootView.findViewById(R.id.keyboard);
      if (keyboard == null) {
        break missingId;
      }
      // Stored as a KeyboardTransparentBinding, so callers reach the keyboard's own views through
      // that binding rather than through this one.
      KeyboardTransparentBinding binding_keyboard = KeyboardTransparentBinding.bind(keyboard);

      id = R.id.pin_code_cancel;
      TextView pinCodeCancel = rootView.findViewById(R.id.pin_code_cancel);
      if (pinCodeCancel == null) {
        break missingId;
      }

      id = R.id.pinCodeLogo;
      ImageView pinCodeLogo = rootView.findViewById(R.id.pinCodeLogo);
      if (pinCodeLogo == null) {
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

      id = R.id.welcome_container;
      LinearLayout welcomeContainer = rootView.findViewById(R.id.welcome_container);
      if (welcomeContainer == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout, which matches getRoot's return
      // type.
      return new PincodeSexBinding((ConstraintLayout) rootView, avatar, binding_keyboard,
          pinCodeCancel, pinCodeLogo, pinTextBlock, pinTextHint, welcomeContainer);
    }
    // Reached only through a break, with id set to the failed lookup; for example, a missing
    // welcome_container yields its resource name after the six earlier lookups have succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
