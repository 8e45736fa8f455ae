/*
 * Binds the dialog_finances_filter layout, a ConstraintLayout root with six CheckboxControl views,
 * a title and an OK text view, to typed final fields. inflate builds the tree unattached and gives
 * its root to bind, or callers bind an existing root. bind looks up the eight views in a fixed
 * order and throws on the first missing one, so a returned binding never holds a null field.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.forms.CheckboxControl;

public final class DialogFinancesFilterBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final CheckboxControl accountCheckbox;

  public final TextView buttonOk;

  public final CheckboxControl cardCheckbox;

  /**
   * It is required like every other view here, so removing it from the layout makes bind throw.
   */
  public final CheckboxControl cardCheckboxInvis;

  public final CheckboxControl depositCheckbox;

  public final CheckboxControl loanCheckbox;

  public final CheckboxControl paymentCheckbox;

  public final TextView textTitle;

  /**
   * Private; only bind calls it, after all eight lookups returned non-null views.
   */
  private DialogFinancesFilterBinding(ConstraintLayout rootView, CheckboxControl accountCheckbox,
      TextView buttonOk, CheckboxControl cardCheckbox, CheckboxControl cardCheckboxInvis,
      CheckboxControl depositCheckbox, CheckboxControl loanCheckbox,
      CheckboxControl paymentCheckbox, TextView textTitle) {
    this.rootView = rootView;
    this.accountCheckbox = accountCheckbox;
    this.buttonOk = buttonOk;
    this.cardCheckbox = cardCheckbox;
    this.cardCheckboxInvis = cardCheckboxInvis;
    this.depositCheckbox = depositCheckbox;
    this.loanCheckbox = loanCheckbox;
    this.paymentCheckbox = paymentCheckbox;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFinancesFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFinancesFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so bind receives the layout root. When attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_finances_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFinancesFilterBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the ID of the first required view not found.
    int id;
    missingId: {
      id = R.id.account_checkbox;
      // A view of another type at this ID throws ClassCastException at this assignment instead of
      // breaking out.
      CheckboxControl accountCheckbox = rootView.findViewById(id);
      if (accountCheckbox == null) {
        break missingId;
      }

      id = R.id.button_ok;
      TextView buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.card_checkbox;
      CheckboxControl cardCheckbox = rootView.findViewById(id);
      if (cardCheckbox == null) {
        break missingId;
      }

      id = R.id.card_checkbox_invis;
      CheckboxControl cardCheckboxInvis = rootView.findViewById(id);
      if (cardCheckboxInvis == null) {
        break missingId;
      }

      id = R.id.deposit_checkbox;
      CheckboxControl depositCheckbox = rootView.findViewById(id);
      if (depositCheckbox == null) {
        break missingId;
      }

      id = R.id.loan_checkbox;
      CheckboxControl loanCheckbox = rootView.findViewById(id);
      if (loanCheckbox == null) {
        break missingId;
      }

      id = R.id.payment_checkbox;
      CheckboxControl paymentCheckbox = rootView.findViewById(id);
      if (paymentCheckbox == null) {
        break missingId;
      }

      // text_title is the only ID here taken from ru.taltavia.faktura.itb.R; the other seven use this
      // package's R.
      id = ru.taltavia.faktura.itb.R.id.text_title;
      TextView textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a ConstraintLayout.
      return new DialogFinancesFilterBinding((ConstraintLayout) rootView, accountCheckbox,
          buttonOk, cardCheckbox, cardCheckboxInvis, depositCheckbox, loanCheckbox, paymentCheckbox,
          textTitle);
    }
    // getResourceName turns the failing ID into package:type/entry form, for example ending in
    // id/text_title when only the title is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
