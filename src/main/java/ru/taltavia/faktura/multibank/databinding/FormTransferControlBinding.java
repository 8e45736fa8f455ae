/*
 * Exposes the seven views of the form_transfer_control layout, among them a TextInputLayout with
 * its TextInputEditText, a Spinner and a SumTextView, through final fields. inflate attaches the
 * layout to a non-null parent and passes that parent to bind as the root. bind fetches the views
 * in field order, starting with an id from a different R class, and either builds the instance or
 * throws naming the first absent id.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Objects;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

public final class FormTransferControlBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView bonusImage;

  /**
   * The container here is a ConstraintLayout; the typed assignment in bind casts the found view,
   * so a layout using another container class fails with a ClassCastException there.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageButton hintBtn;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final SumTextView postfix;

  @NonNull
  public final Spinner transferSpinner;

  @NonNull
  public final TextInputEditText value;

  private FormTransferControlBinding(@NonNull View rootView, @NonNull ImageView bonusImage,
      @NonNull ConstraintLayout container, @NonNull ImageButton hintBtn,
      @NonNull TextInputLayout inputLayout, @NonNull SumTextView postfix,
      @NonNull Spinner transferSpinner, @NonNull TextInputEditText value) {
    this.rootView = rootView;
    this.bonusImage = bonusImage;
    this.container = container;
    this.hintBtn = hintBtn;
    this.inputLayout = inputLayout;
    this.postfix = postfix;
    this.transferSpinner = transferSpinner;
    this.value = value;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FormTransferControlBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The null check comes first so a missing parent fails with the message parent before any
    // inflating happens.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.form_transfer_control, parent);
    return bind(parent);
  }

  @NonNull
  public static FormTransferControlBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block lets each failed lookup leave with a single break; id is assigned before
    // every lookup so the throw below knows which one failed.
    missingId: {
      id = ru.taltavia.faktura.itb.R.id.bonus_image;
      ImageView bonusImage = rootView.findViewById(id);
      if (bonusImage == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.hint_btn;
      ImageButton hintBtn = rootView.findViewById(id);
      if (hintBtn == null) {
        break missingId;
      }

      id = R.id.input_layout;
      TextInputLayout inputLayout = rootView.findViewById(id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.postfix;
      SumTextView postfix = rootView.findViewById(id);
      if (postfix == null) {
        break missingId;
      }

      id = R.id.transfer_spinner;
      Spinner transferSpinner = rootView.findViewById(id);
      if (transferSpinner == null) {
        break missingId;
      }

      id = R.id.value;
      TextInputEditText value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view, so every field of the new binding is
      // non-null.
      return new FormTransferControlBinding(rootView, bonusImage, container, hintBtn, inputLayout,
          postfix, transferSpinner, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
