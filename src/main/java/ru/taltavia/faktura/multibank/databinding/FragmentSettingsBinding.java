/*
 * Gives typed, non-null access to the views of the settings screen layout: a LinearLayout root,
 * eleven TextViews, a RelativeLayout and a divider View. Both inflate methods build the view tree
 * and pass it to bind. bind finds each child by id, stops at the first absent one and throws.
 * Otherwise it hands all of them to the private constructor. The resulting object only holds these
 * references; callers read the public fields and use getRoot as the screen's top view.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * The top view of the tree given to bind. bind casts it to LinearLayout, so a layout with any
   * other root type fails with ClassCastException before construction.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is final and set once by the constructor, and bind passes only views it
   * actually found, so none is null after a successful bind.
   */
  @NonNull
  public final TextView aboutBlock;

  @NonNull
  public final TextView appFeatures;

  @NonNull
  public final TextView biometricInfo;

  @NonNull
  public final TextView fingerprintBlock;

  @NonNull
  public final TextView fpsBlock;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView notificationsBlock;

  @NonNull
  public final TextView phoneBlock;

  @NonNull
  public final TextView pinBlock;

  @NonNull
  public final RelativeLayout selectBank;

  @NonNull
  public final View selectBankDivider;

  @NonNull
  public final TextView subscriptionsBlock;

  @NonNull
  public final TextView value;

  /**
   * Private, so instances come only from bind, which has already checked every argument.
   */
  private FragmentSettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView aboutBlock,
      @NonNull TextView appFeatures, @NonNull TextView biometricInfo,
      @NonNull TextView fingerprintBlock, @NonNull TextView fpsBlock, @NonNull TextView name,
      @NonNull TextView notificationsBlock, @NonNull TextView phoneBlock, @NonNull TextView pinBlock,
      @NonNull RelativeLayout selectBank, @NonNull View selectBankDivider,
      @NonNull TextView subscriptionsBlock, @NonNull TextView value) {
    this.rootView = rootView;
    this.aboutBlock = aboutBlock;
    this.appFeatures = appFeatures;
    this.biometricInfo = biometricInfo;
    this.fingerprintBlock = fingerprintBlock;
    this.fpsBlock = fpsBlock;
    this.name = name;
    this.notificationsBlock = notificationsBlock;
    this.phoneBlock = phoneBlock;
    this.pinBlock = pinBlock;
    this.selectBank = selectBank;
    this.selectBankDivider = selectBankDivider;
    this.subscriptionsBlock = subscriptionsBlock;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view object that was passed to bind.
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout params from, so the root's layout_
    // attributes from the XML are not applied until something attaches it with params of its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, so parent still supplies matching
    // LayoutParams but inflate returns the layout's own top view, which is what bind needs, rather
    // than parent.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      // Added before bind runs, so if a lookup below fails the view is still attached to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labeled block: a failed lookup jumps past the return to the code after the block, with id
    // still holding the id that was being searched for.
    missingId: {
      id = R.id.about_block;
      // findViewById checks rootView itself, then its descendants, and returns the first match, so
      // if two views share an id only the first found is bound. The generic result is cast on
      // assignment, so a view of another class throws ClassCastException.
      TextView aboutBlock = rootView.findViewById(id);
      if (aboutBlock == null) {
        break missingId;
      }

      id = R.id.app_features;
      TextView appFeatures = rootView.findViewById(id);
      if (appFeatures == null) {
        break missingId;
      }

      id = R.id.biometric_info;
      TextView biometricInfo = rootView.findViewById(id);
      if (biometricInfo == null) {
        break missingId;
      }

      id = R.id.fingerprint_block;
      TextView fingerprintBlock = rootView.findViewById(id);
      if (fingerprintBlock == null) {
        break missingId;
      }

      id = R.id.fps_block;
      TextView fpsBlock = rootView.findViewById(id);
      if (fpsBlock == null) {
        break missingId;
      }

      // This is the only id in this method read from a different package's id class. The lookup
      // works only if its value equals the id in the inflated layout.
      id = ru.taltavia.faktura.itb.R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.notifications_block;
      TextView notificationsBlock = rootView.findViewById(id);
      if (notificationsBlock == null) {
        break missingId;
      }

      id = R.id.phone_block;
      TextView phoneBlock = rootView.findViewById(id);
      if (phoneBlock == null) {
        break missingId;
      }

      id = R.id.pin_block;
      TextView pinBlock = rootView.findViewById(id);
      if (pinBlock == null) {
        break missingId;
      }

      id = R.id.select_bank;
      RelativeLayout selectBank = rootView.findViewById(id);
      if (selectBank == null) {
        break missingId;
      }

      id = R.id.select_bank_divider;
      View selectBankDivider = rootView.findViewById(id);
      if (selectBankDivider == null) {
        break missingId;
      }

      id = R.id.subscriptions_block;
      TextView subscriptionsBlock = rootView.findViewById(id);
      if (subscriptionsBlock == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. The views are passed in the constructor's
      // parameter order.
      return new FragmentSettingsBinding((LinearLayout) rootView, aboutBlock, appFeatures,
          biometricInfo, fingerprintBlock, fpsBlock, name, notificationsBlock, phoneBlock, pinBlock,
          selectBank, selectBankDivider, subscriptionsBlock, value);
    }
    // getResourceName turns the int into package:type/entry form. For example, if pin_block is
    // absent, id still holds that id and the message ends with :id/pin_block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
