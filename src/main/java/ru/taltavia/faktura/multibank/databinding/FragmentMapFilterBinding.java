/*
 * Binds the views of the fragment_map_filter layout to typed, non-null fields so callers can use
 * them without their own lookups. Both inflate methods inflate the layout and then call bind.
 * Callers can also pass a root they inflated themselves straight to bind. bind looks up each
 * required view by ID in a fixed order and calls the private constructor only after every lookup
 * succeeds, so a built instance never holds a missing view. The first ID that is not found stops
 * the lookups and is reported by name in a NullPointerException.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class FragmentMapFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox atmEur;

  @NonNull
  public final CheckBox atmH;

  @NonNull
  public final LinearLayout atmProperties;

  @NonNull
  public final CheckBox atmRub;

  @NonNull
  public final CheckBox atmU;

  @NonNull
  public final CheckBox atmUsd;

  @NonNull
  public final SwitchCompat atms;

  @NonNull
  public final TextView bankName;

  @NonNull
  public final AppCompatButton btn;

  @NonNull
  public final TextView date;

  @NonNull
  public final SwitchCompat departments;

  @NonNull
  public final FrameLayout spinnerContainer;

  @NonNull
  public final SwitchCompat terminals;

  @NonNull
  public final TextView textIn;

  @NonNull
  public final TextView time;

  @NonNull
  public final RelativeLayout workContainer;

  @NonNull
  public final TextView workTime;

  /**
   * The constructor is private, so instances come only from bind once every view has been found;
   * it only stores the references and checks nothing itself.
   */
  private FragmentMapFilterBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox atmEur,
      @NonNull CheckBox atmH, @NonNull LinearLayout atmProperties, @NonNull CheckBox atmRub,
      @NonNull CheckBox atmU, @NonNull CheckBox atmUsd, @NonNull SwitchCompat atms,
      @NonNull TextView bankName, @NonNull AppCompatButton btn, @NonNull TextView date,
      @NonNull SwitchCompat departments, @NonNull FrameLayout spinnerContainer,
      @NonNull SwitchCompat terminals, @NonNull TextView textIn, @NonNull TextView time,
      @NonNull RelativeLayout workContainer, @NonNull TextView workTime) {
    this.rootView = rootView;
    this.atmEur = atmEur;
    this.atmH = atmH;
    this.atmProperties = atmProperties;
    this.atmRub = atmRub;
    this.atmU = atmU;
    this.atmUsd = atmUsd;
    this.atms = atms;
    this.bankName = bankName;
    this.btn = btn;
    this.date = date;
    this.departments = departments;
    this.spinnerContainer = spinnerContainer;
    this.terminals = terminals;
    this.textIn = textIn;
    this.time = time;
    this.workContainer = workContainer;
    this.workTime = workTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root is built without layout parameters
    // from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false so the parent only supplies layout parameters; attaching
    // is a separate step below and happens only when asked.
    View root = inflater.inflate(R.layout.fragment_map_filter, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapFilterBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; after a break it still names the view that was not
    // found, which the code after the block reports.
    int id;
    // Each lookup breaks out of this labeled block on a null result, skipping the remaining
    // lookups and the return; control leaves the block only through a break or the return.
    missingId: {
      id = R.id.atm_eur;
      // findViewById searches rootView and its descendants and does not check the view's class, so
      // a view of another class under this ID fails with a ClassCastException at this assignment.
      CheckBox atmEur = rootView.findViewById(id);
      if (atmEur == null) {
        break missingId;
      }

      id = R.id.atm_h;
      CheckBox atmH = rootView.findViewById(id);
      if (atmH == null) {
        break missingId;
      }

      id = R.id.atm_properties;
      LinearLayout atmProperties = rootView.findViewById(id);
      if (atmProperties == null) {
        break missingId;
      }

      id = R.id.atm_rub;
      CheckBox atmRub = rootView.findViewById(id);
      if (atmRub == null) {
        break missingId;
      }

      id = R.id.atm_u;
      CheckBox atmU = rootView.findViewById(id);
      if (atmU == null) {
        break missingId;
      }

      id = R.id.atm_usd;
      CheckBox atmUsd = rootView.findViewById(id);
      if (atmUsd == null) {
        break missingId;
      }

      id = R.id.atms;
      SwitchCompat atms = rootView.findViewById(id);
      if (atms == null) {
        break missingId;
      }

      id = R.id.bank_name;
      TextView bankName = rootView.findViewById(id);
      if (bankName == null) {
        break missingId;
      }

      // This ID comes from the ru.taltavia.faktura.itb R class, not the multibank one; the two must
      // agree on the layout's resource for the lookup to find the button.
      id = ru.taltavia.faktura.itb.R.id.btn;
      AppCompatButton btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.departments;
      SwitchCompat departments = rootView.findViewById(id);
      if (departments == null) {
        break missingId;
      }

      id = R.id.spinner_container;
      FrameLayout spinnerContainer = rootView.findViewById(id);
      if (spinnerContainer == null) {
        break missingId;
      }

      id = R.id.terminals;
      SwitchCompat terminals = rootView.findViewById(id);
      if (terminals == null) {
        break missingId;
      }

      id = R.id.text_in;
      TextView textIn = rootView.findViewById(id);
      if (textIn == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.work_container;
      RelativeLayout workContainer = rootView.findViewById(id);
      if (workContainer == null) {
        break missingId;
      }

      id = R.id.work_time;
      TextView workTime = rootView.findViewById(id);
      if (workTime == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed; the cast assumes the layout root is a
      // RelativeLayout and throws ClassCastException otherwise.
      return new FragmentMapFilterBinding((RelativeLayout) rootView, atmEur, atmH, atmProperties,
          atmRub, atmU, atmUsd, atms, bankName, btn, date, departments, spinnerContainer, terminals,
          textIn, time, workContainer, workTime);
    }
    // Example: if atm_rub is absent, id still holds R.id.atm_rub, and getResourceName turns it
    // into a name of the form package:id/atm_rub for the message; the views after it are never
    // looked up, so only the first missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
