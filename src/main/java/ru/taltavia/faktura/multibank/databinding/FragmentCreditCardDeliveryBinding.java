/*
 * Binds the credit-card delivery layout to typed view references. inflate loads the layout and
 * passes its root to bind, which finds all six required views by id in a fixed order. The first
 * one absent ends the search and raises a NullPointerException naming its id, so a returned
 * binding has no null fields.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.forms.FreeDocFormLayout;
import ru.taltavia.faktura.multibank.ui.view.RadioGroup;

public final class FragmentCreditCardDeliveryBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. bind casts its argument to RelativeLayout, so the
   * layout's top element must be of that type.
   */
  private final RelativeLayout rootView;

  public final AppCompatButton btn;

  public final RadioButton byMail;

  public final RelativeLayout content;

  public final FreeDocFormLayout formLayout;

  /**
   * This RadioGroup is the app's own ui.view class, not android.widget.RadioGroup, so lookups
   * under R.id.mode must find that type.
   */
  public final RadioGroup mode;

  public final RadioButton toOffice;

  private FragmentCreditCardDeliveryBinding(RelativeLayout rootView, AppCompatButton btn,
      RadioButton byMail, RelativeLayout content, FreeDocFormLayout formLayout, RadioGroup mode,
      RadioButton toOffice) {
    this.rootView = rootView;
    this.btn = btn;
    this.byMail = byMail;
    this.content = content;
    this.formLayout = formLayout;
    this.mode = mode;
    this.toOffice = toOffice;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FragmentCreditCardDeliveryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCreditCardDeliveryBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so layout params match the parent, then adds the root only when
    // attachToParent is true; that case needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_credit_card_delivery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCreditCardDeliveryBinding bind(View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // Labeled block: any failed lookup breaks out with id set to the missing view's id. Success
    // returns from inside the block.
    missingId: {
      // The button id is taken from the R class of the ru.taltavia.faktura.itb package, unlike the
      // other ids here.
      id = ru.taltavia.faktura.itb.R.id.btn;
      AppCompatButton btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.by_mail;
      RadioButton byMail = rootView.findViewById(id);
      if (byMail == null) {
        break missingId;
      }

      id = R.id.content;
      RelativeLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.form_layout;
      FreeDocFormLayout formLayout = rootView.findViewById(id);
      if (formLayout == null) {
        break missingId;
      }

      id = R.id.mode;
      RadioGroup mode = rootView.findViewById(id);
      if (mode == null) {
        break missingId;
      }

      id = R.id.to_office;
      RadioButton toOffice = rootView.findViewById(id);
      if (toOffice == null) {
        break missingId;
      }

      // Reached only after all six lookups have succeeded.
      return new FragmentCreditCardDeliveryBinding((RelativeLayout) rootView, btn, byMail, content,
          formLayout, mode, toOffice);
    }
    // Converts the failing id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
