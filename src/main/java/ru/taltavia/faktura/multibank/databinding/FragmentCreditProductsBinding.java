/*
 * Binds the credit-products layout, a form made of text boxes, combo boxes, checkboxes, a masked
 * phone field, buttons and a web view, to typed fields. inflate turns the layout resource into a
 * view tree and passes its root to bind. bind finds each of the nineteen required children by id
 * in a fixed order and builds the instance through the private constructor only when all of them
 * are present. A missing child stops the lookup at once and surfaces as an exception naming that
 * id.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.forms.CheckboxControl;
import ru.taltavia.faktura.multibank.model.forms.ComboboxControl;
import ru.taltavia.faktura.multibank.model.forms.FreeDocFormLayout;
import ru.taltavia.faktura.multibank.model.forms.MaskControl;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView;

public final class FragmentCreditProductsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the declared return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckboxControl agreement;

  @NonNull
  public final TextboxControl amount;

  @NonNull
  public final AppCompatButton btn;

  @NonNull
  public final AppCompatButton contactBtn;

  /**
   * Found by its own id inside the root rather than taken from the root itself, as the options
   * binding does.
   */
  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final HideEmptyTextView creditProductsFragmentContactPhoneDescription;

  @NonNull
  public final MaskControl creditProductsFragmentPhoneNumberField;

  @NonNull
  public final HideEmptyTextView description;

  @NonNull
  public final FreeDocFormLayout formLayout;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final CheckboxControl insurance;

  @NonNull
  public final TextboxControl pprTerm;

  @NonNull
  public final ComboboxControl product;

  @NonNull
  public final LinearLayout secondaryContent;

  @NonNull
  public final ComboboxControl term;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextboxControl totalIncome;

  @NonNull
  public final HideEmptyTextView totalIncomeDescription;

  @NonNull
  public final WebView webview;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null before passing it here.
   */
  private FragmentCreditProductsBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckboxControl agreement, @NonNull TextboxControl amount,
      @NonNull AppCompatButton btn, @NonNull AppCompatButton contactBtn,
      @NonNull RelativeLayout content,
      @NonNull HideEmptyTextView creditProductsFragmentContactPhoneDescription,
      @NonNull MaskControl creditProductsFragmentPhoneNumberField,
      @NonNull HideEmptyTextView description, @NonNull FreeDocFormLayout formLayout,
      @NonNull TextView hintText, @NonNull CheckboxControl insurance,
      @NonNull TextboxControl pprTerm, @NonNull ComboboxControl product,
      @NonNull LinearLayout secondaryContent, @NonNull ComboboxControl term, @NonNull TextView text,
      @NonNull TextboxControl totalIncome,
      @NonNull HideEmptyTextView totalIncomeDescription, @NonNull WebView webview) {
    this.rootView = rootView;
    this.agreement = agreement;
    this.amount = amount;
    this.btn = btn;
    this.contactBtn = contactBtn;
    this.content = content;
    this.creditProductsFragmentContactPhoneDescription = creditProductsFragmentContactPhoneDescription;
    this.creditProductsFragmentPhoneNumberField = creditProductsFragmentPhoneNumberField;
    this.description = description;
    this.formLayout = formLayout;
    this.hintText = hintText;
    this.insurance = insurance;
    this.pprTerm = pprTerm;
    this.product = product;
    this.secondaryContent = secondaryContent;
    this.term = term;
    this.text = text;
    this.totalIncome = totalIncome;
    this.totalIncomeDescription = totalIncomeDescription;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreditProductsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreditProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only to build layout params; attaching is done separately below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_credit_products, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if a required child is missing, the exception is
      // thrown after the root is already inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreditProductsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup assigns id first, so a break leaves id holding the id of the view that was
    // missing. For example, if agreement and amount are found but btn is not, the break leaves id
    // equal to the btn id and the message names btn. A view earlier in this order always wins when
    // several are missing.
    missingId: {
      id = R.id.agreement;
      CheckboxControl agreement = rootView.findViewById(id);
      if (agreement == null) {
        break missingId;
      }

      id = R.id.amount;
      TextboxControl amount = rootView.findViewById(id);
      if (amount == null) {
        break missingId;
      }

      // btn is resolved through ru.taltavia.faktura.itb.R, while the neighbouring ids use the module's
      // R. A rename of this id has to keep that class in step with the layout.
      id = ru.taltavia.faktura.itb.R.id.btn;
      AppCompatButton btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.contact_btn;
      AppCompatButton contactBtn = rootView.findViewById(id);
      if (contactBtn == null) {
        break missingId;
      }

      id = R.id.content;
      RelativeLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.creditProductsFragmentContactPhoneDescription;
      HideEmptyTextView creditProductsFragmentContactPhoneDescription = rootView.findViewById(id);
      if (creditProductsFragmentContactPhoneDescription == null) {
        break missingId;
      }

      id = R.id.creditProductsFragmentPhoneNumberField;
      MaskControl creditProductsFragmentPhoneNumberField = rootView.findViewById(id);
      if (creditProductsFragmentPhoneNumberField == null) {
        break missingId;
      }

      id = R.id.description;
      HideEmptyTextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.form_layout;
      FreeDocFormLayout formLayout = rootView.findViewById(id);
      if (formLayout == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.insurance;
      CheckboxControl insurance = rootView.findViewById(id);
      if (insurance == null) {
        break missingId;
      }

      id = R.id.ppr_term;
      TextboxControl pprTerm = rootView.findViewById(id);
      if (pprTerm == null) {
        break missingId;
      }

      id = R.id.product;
      ComboboxControl product = rootView.findViewById(id);
      if (product == null) {
        break missingId;
      }

      id = R.id.secondary_content;
      LinearLayout secondaryContent = rootView.findViewById(id);
      if (secondaryContent == null) {
        break missingId;
      }

      id = R.id.term;
      ComboboxControl term = rootView.findViewById(id);
      if (term == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.total_income;
      TextboxControl totalIncome = rootView.findViewById(id);
      if (totalIncome == null) {
        break missingId;
      }

      id = R.id.total_income_description;
      HideEmptyTextView totalIncomeDescription = rootView.findViewById(id);
      if (totalIncomeDescription == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed. The cast of rootView to RelativeLayout
      // happens only here, so a root of the wrong type shows up as a ClassCastException only when
      // every child exists.
      return new FragmentCreditProductsBinding((RelativeLayout) rootView, agreement, amount, btn,
          contactBtn, content, creditProductsFragmentContactPhoneDescription,
          creditProductsFragmentPhoneNumberField, description, formLayout, hintText, insurance,
          pprTerm, product, secondaryContent, term, text, totalIncome, totalIncomeDescription,
          webview);
    }
    // The failure is reported as a NullPointerException carrying the full package:type/entry
    // resource name, so callers that want to handle it must catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
