/*
 * Holds direct references to the sixteen named views of the fragment_test layout under a
 * ScrollView root, so callers read fields instead of searching the view tree. Both inflate
 * overloads build the layout and hand it to bind. bind looks up each id in a fixed order and
 * either returns a fully populated instance or throws. Every field is final and set once in the
 * private constructor, so an instance exists only when every lookup succeeded.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import ru.taltavia.faktura.multibank.R;

public final class FragmentTestBinding implements ViewBinding {
  /**
   * Root of the inflated layout; kept private and exposed through getRoot, which the ViewBinding
   * interface requires.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView appCode;

  @NonNull
  public final TextView bic;

  @NonNull
  public final TextView bicTitle;

  @NonNull
  public final AppCompatButton buttonSet;

  @NonNull
  public final MaterialButton cardNameButtonOk;

  @NonNull
  public final EditText cardNameEditText;

  @NonNull
  public final LinearLayout cardNameLayout;

  @NonNull
  public final CheckBox customCheckBox;

  @NonNull
  public final EditText customUrl;

  @NonNull
  public final AppCompatButton getPushToken;

  @NonNull
  public final AppCompatButton goInPast;

  @NonNull
  public final SwitchCompat pushEnabled;

  @NonNull
  public final Spinner secretChooseOfScheme;

  @NonNull
  public final SwitchCompat switchAutonomousMode;

  @NonNull
  public final SwitchCompat switchIconCard;

  @NonNull
  public final TextView timePanel;

  /**
   * Private so that instances come only from bind, which has already checked that each argument is
   * non-null before calling it.
   */
  private FragmentTestBinding(@NonNull ScrollView rootView, @NonNull TextView appCode,
      @NonNull TextView bic, @NonNull TextView bicTitle, @NonNull AppCompatButton buttonSet,
      @NonNull MaterialButton cardNameButtonOk, @NonNull EditText cardNameEditText,
      @NonNull LinearLayout cardNameLayout, @NonNull CheckBox customCheckBox,
      @NonNull EditText customUrl, @NonNull AppCompatButton getPushToken,
      @NonNull AppCompatButton goInPast, @NonNull SwitchCompat pushEnabled,
      @NonNull Spinner secretChooseOfScheme, @NonNull SwitchCompat switchAutonomousMode,
      @NonNull SwitchCompat switchIconCard, @NonNull TextView timePanel) {
    this.rootView = rootView;
    this.appCode = appCode;
    this.bic = bic;
    this.bicTitle = bicTitle;
    this.buttonSet = buttonSet;
    this.cardNameButtonOk = cardNameButtonOk;
    this.cardNameEditText = cardNameEditText;
    this.cardNameLayout = cardNameLayout;
    this.customCheckBox = customCheckBox;
    this.customUrl = customUrl;
    this.getPushToken = getPushToken;
    this.goInPast = goInPast;
    this.pushEnabled = pushEnabled;
    this.secretChooseOfScheme = secretChooseOfScheme;
    this.switchAutonomousMode = switchAutonomousMode;
    this.switchIconCard = switchIconCard;
    this.timePanel = timePanel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater use parent only to create matching layout params; attaching
    // happens separately below, and bind always receives the inflated root rather than parent.
    View root = inflater.inflate(R.layout.fragment_test, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.app_code;
      TextView appCode = rootView.findViewById(id);
      if (appCode == null) {
        break missingId;
      }

      id = R.id.bic;
      TextView bic = rootView.findViewById(id);
      if (bic == null) {
        break missingId;
      }

      id = R.id.bic_title;
      TextView bicTitle = rootView.findViewById(id);
      if (bicTitle == null) {
        break missingId;
      }

      id = R.id.button_set;
      AppCompatButton buttonSet = rootView.findViewById(id);
      if (buttonSet == null) {
        break missingId;
      }

      id = R.id.cardNameButtonOk;
      MaterialButton cardNameButtonOk = rootView.findViewById(id);
      if (cardNameButtonOk == null) {
        break missingId;
      }

      id = R.id.cardNameEditText;
      EditText cardNameEditText = rootView.findViewById(id);
      if (cardNameEditText == null) {
        break missingId;
      }

      id = R.id.cardNameLayout;
      LinearLayout cardNameLayout = rootView.findViewById(id);
      if (cardNameLayout == null) {
        break missingId;
      }

      id = R.id.custom_check_box;
      CheckBox customCheckBox = rootView.findViewById(id);
      if (customCheckBox == null) {
        break missingId;
      }

      id = R.id.custom_url;
      EditText customUrl = rootView.findViewById(id);
      if (customUrl == null) {
        break missingId;
      }

      id = R.id.get_push_token;
      AppCompatButton getPushToken = rootView.findViewById(id);
      if (getPushToken == null) {
        break missingId;
      }

      id = R.id.go_in_past;
      AppCompatButton goInPast = rootView.findViewById(id);
      if (goInPast == null) {
        break missingId;
      }

      id = R.id.push_enabled;
      SwitchCompat pushEnabled = rootView.findViewById(id);
      if (pushEnabled == null) {
        break missingId;
      }

      id = R.id.secret_choose_of_scheme;
      Spinner secretChooseOfScheme = rootView.findViewById(id);
      if (secretChooseOfScheme == null) {
        break missingId;
      }

      id = R.id.switchAutonomousMode;
      SwitchCompat switchAutonomousMode = rootView.findViewById(id);
      if (switchAutonomousMode == null) {
        break missingId;
      }

      id = R.id.switchIconCard;
      SwitchCompat switchIconCard = rootView.findViewById(id);
      if (switchIconCard == null) {
        break missingId;
      }

      id = R.id.time_panel;
      TextView timePanel = rootView.findViewById(id);
      if (timePanel == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a ScrollView; any other root type throws
      // ClassCastException here even when every child was found.
      return new FragmentTestBinding((ScrollView) rootView, appCode, bic, bicTitle, buttonSet,
          cardNameButtonOk, cardNameEditText, cardNameLayout, customCheckBox, customUrl,
          getPushToken, goInPast, pushEnabled, secretChooseOfScheme, switchAutonomousMode,
          switchIconCard, timePanel);
    }
    // Turns the numeric id into its full resource name; for example, a missing bic view yields a
    // message ending in ":id/bic", which identifies the failing lookup directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
