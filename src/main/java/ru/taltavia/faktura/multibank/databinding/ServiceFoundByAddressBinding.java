/*
 * Holds typed references to the twelve child views of the service_found_by_address layout and to
 * its RelativeLayout root, so callers can fill a found-service row without repeated lookups. Both
 * inflate overloads build the view hierarchy and then pass its root to bind. bind is the one place
 * that finds every child and constructs the instance, and it can also be called on a view that is
 * already inflated. All fields are final and are set once in the private constructor.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView;
import ru.taltavia.faktura.multibank.ui.view.PaymentImageView;
import ru.taltavia.faktura.multibank.ui.view.PfmImageView;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

public final class ServiceFoundByAddressBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the view it receives to RelativeLayout, so a root of any other
   * type fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HideEmptyTextView account;

  @NonNull
  public final SumTextView debt;

  @NonNull
  public final TextView debtDescription;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView name;

  @NonNull
  public final PfmImageView pfmImage;

  @NonNull
  public final HideEmptyTextView provider;

  @NonNull
  public final ImageView select;

  @NonNull
  public final Space space;

  @NonNull
  public final PaymentImageView templateImage;

  @NonNull
  public final SumTextView toPayment;

  @NonNull
  public final TextView toPaymentDescription;

  /**
   * Only bind calls this, and only after it has found every child, so none of these arguments
   * reaches it as null.
   */
  private ServiceFoundByAddressBinding(@NonNull RelativeLayout rootView,
      @NonNull HideEmptyTextView account, @NonNull SumTextView debt,
      @NonNull TextView debtDescription, @NonNull View divider, @NonNull TextView name,
      @NonNull PfmImageView pfmImage, @NonNull HideEmptyTextView provider,
      @NonNull ImageView select, @NonNull Space space, @NonNull PaymentImageView templateImage,
      @NonNull SumTextView toPayment, @NonNull TextView toPaymentDescription) {
    this.rootView = rootView;
    this.account = account;
    this.debt = debt;
    this.debtDescription = debtDescription;
    this.divider = divider;
    this.name = name;
    this.pfmImage = pfmImage;
    this.provider = provider;
    this.select = select;
    this.space = space;
    this.templateImage = templateImage;
    this.toPayment = toPayment;
    this.toPaymentDescription = toPaymentDescription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached to anything; the caller has to add it.
   */
  @NonNull
  public static ServiceFoundByAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToRoot false lets the parent supply the root's layout parameters
   * while leaving the attach to the explicit addView, so bind always gets the layout's own root
   * rather than the parent. When attachToParent is true, parent must be non-null, because addView
   * is called on it.
   */
  @NonNull
  public static ServiceFoundByAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.service_found_by_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceFoundByAddressBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a lookup returns null and the labeled block is left,
    // id still holds the view that was missing. The throw can only be reached through a break,
    // because the block otherwise ends in the return.
    int id;
    missingId: {
      id = ru.taltavia.faktura.itb.R.id.account;
      HideEmptyTextView account = (HideEmptyTextView) rootView.findViewById(id);
      if (account == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.debt;
      SumTextView debt = (SumTextView) rootView.findViewById(id);
      if (debt == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.debt_description;
      TextView debtDescription = (TextView) rootView.findViewById(id);
      if (debtDescription == null) {
        break missingId;
      }

      id = com.warkiz.widget.R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.pfm_image;
      PfmImageView pfmImage = (PfmImageView) rootView.findViewById(id);
      if (pfmImage == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.provider;
      HideEmptyTextView provider = (HideEmptyTextView) rootView.findViewById(id);
      if (provider == null) {
        break missingId;
      }

      id = R.id.select;
      ImageView select = (ImageView) rootView.findViewById(id);
      if (select == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = (Space) rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.template_image;
      PaymentImageView templateImage = (PaymentImageView) rootView.findViewById(id);
      if (templateImage == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.to_payment;
      SumTextView toPayment = (SumTextView) rootView.findViewById(id);
      if (toPayment == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.to_payment_description;
      TextView toPaymentDescription = (TextView) rootView.findViewById(id);
      if (toPaymentDescription == null) {
        break missingId;
      }

      // The root is cast only after all twelve children have been found, so a missing child is
      // reported before a wrong root type would be.
      return new ServiceFoundByAddressBinding((RelativeLayout) rootView, account, debt,
          debtDescription, divider, name, pfmImage, provider, select, space, templateImage,
          toPayment, toPaymentDescription);
    }
    // Turns the numeric id into its package:type/entry resource name for the exception message.
    // For example, a missing debt view is reported by the name of the debt id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
