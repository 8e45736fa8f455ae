/*
 * Binds the form_city_phone layout: a name label, two TextboxControl fields with ids code and
 * phone, and an ErrorTextView with id common_error. inflate adds the views into the given parent
 * and bind resolves them from it. The parent is therefore the binding's root, and every field is
 * non-null once bind returns.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.multibank.ui.view.ErrorTextView;

public final class FormCityPhoneBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextboxControl code;

  /**
   * A single ErrorTextView held beside the two fields rather than one per field.
   */
  @NonNull
  public final ErrorTextView commonError;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextboxControl phone;

  private FormCityPhoneBinding(@NonNull View rootView, @NonNull TextboxControl code,
      @NonNull ErrorTextView commonError, @NonNull TextView name, @NonNull TextboxControl phone) {
    this.rootView = rootView;
    this.code = code;
    this.commonError = commonError;
    this.name = name;
    this.phone = phone;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FormCityPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Attaches to parent, so the inflater's return value is not needed; bind gets the parent
    // directly.
    inflater.inflate(R.layout.form_city_phone, parent);
    return bind(parent);
  }

  @NonNull
  public static FormCityPhoneBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      // code is checked before phone, so when both are missing the error names code.
      id = R.id.code;
      TextboxControl code = rootView.findViewById(id);
      if (code == null) {
        break missingId;
      }

      id = R.id.common_error;
      ErrorTextView commonError = rootView.findViewById(id);
      if (commonError == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.phone;
      TextboxControl phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      return new FormCityPhoneBinding(rootView, code, commonError, name, phone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
