/*
 * Binds the form_account layout, whose views are added straight into a caller-supplied parent, so
 * the parent doubles as the binding's root. The layout supplies an account row wrapped in its own
 * ItemAccountBinding, an add_other_product frame, several text views, a clear button, a
 * decorative_spinner image, a divider, a TextboxControl with id cvv and an ErrorTextView. inflate
 * must be given the parent that will hold the form; bind then searches that parent, so it also
 * works on a parent that already holds these views.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.multibank.ui.view.ErrorTextView;

public final class FormAccountBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Binding for the row found under id account; that row's own child views are read through this
   * object rather than through fields here.
   */
  @NonNull
  public final ItemAccountBinding account;

  @NonNull
  public final FrameLayout addOtherProduct;

  @NonNull
  public final TextView additionalField;

  @NonNull
  public final ImageView clearBtn;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextboxControl cvv;

  @NonNull
  public final ImageView decorativeSpinner;

  @NonNull
  public final View divider;

  @NonNull
  public final ErrorTextView error;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView selectAnAccount;

  private FormAccountBinding(@NonNull View rootView, @NonNull ItemAccountBinding account,
      @NonNull FrameLayout addOtherProduct, @NonNull TextView additionalField,
      @NonNull ImageView clearBtn, @NonNull RelativeLayout container, @NonNull TextboxControl cvv,
      @NonNull ImageView decorativeSpinner, @NonNull View divider, @NonNull ErrorTextView error,
      @NonNull TextView name, @NonNull TextView selectAnAccount) {
    this.rootView = rootView;
    this.account = account;
    this.addOtherProduct = addOtherProduct;
    this.additionalField = additionalField;
    this.clearBtn = clearBtn;
    this.container = container;
    this.cvv = cvv;
    this.decorativeSpinner = decorativeSpinner;
    this.divider = divider;
    this.error = error;
    this.name = name;
    this.selectAnAccount = selectAnAccount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FormAccountBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout is inflated into it; a null parent fails here with
    // the message parent rather than deeper inside the inflater.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the views to parent, so nothing needs to be kept from the
    // call and bind searches the parent.
    inflater.inflate(R.layout.form_account, parent);
    return bind(parent);
  }

  @NonNull
  public static FormAccountBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.account;
      View account = rootView.findViewById(id);
      if (account == null) {
        break missingId;
      }
      // Delegates to ItemAccountBinding.bind, which receives only the account view and so resolves
      // that row's children inside it.
      ItemAccountBinding binding_account = ItemAccountBinding.bind(account);

      id = R.id.add_other_product;
      FrameLayout addOtherProduct = rootView.findViewById(id);
      if (addOtherProduct == null) {
        break missingId;
      }

      id = R.id.additional_field;
      TextView additionalField = rootView.findViewById(id);
      if (additionalField == null) {
        break missingId;
      }

      id = R.id.clear_btn;
      ImageView clearBtn = rootView.findViewById(id);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.cvv;
      TextboxControl cvv = rootView.findViewById(id);
      if (cvv == null) {
        break missingId;
      }

      id = R.id.decorative_spinner;
      ImageView decorativeSpinner = rootView.findViewById(id);
      if (decorativeSpinner == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.error;
      ErrorTextView error = rootView.findViewById(id);
      if (error == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.select_an_account;
      TextView selectAnAccount = rootView.findViewById(id);
      if (selectAnAccount == null) {
        break missingId;
      }

      // rootView is passed uncast because any View can serve as the root here.
      return new FormAccountBinding(rootView, binding_account, addOtherProduct, additionalField,
          clearBtn, container, cvv, decorativeSpinner, divider, error, name, selectAnAccount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
