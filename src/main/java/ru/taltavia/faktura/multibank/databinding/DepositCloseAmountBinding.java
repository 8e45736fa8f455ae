/*
 * Binds the deposit_close_amount layout. Its RelativeLayout root holds four pairs of a TextView
 * title and a SumTextView amount, covering deposit, interest, tax and total, plus a nested
 * currency binding and a plain divider View. The inflate overloads hand the inflated root to bind.
 * bind resolves ten ids in a fixed order, wrapping the currency view as soon as it is found. It
 * returns a binding only if every lookup succeeds, and otherwise throws, naming the first absent
 * id.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

public final class DepositCloseAmountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SumTextView amountDeposit;

  @NonNull
  public final TextView amountDepositTitle;

  @NonNull
  public final SumTextView amountInterest;

  @NonNull
  public final TextView amountInterestTitle;

  @NonNull
  public final SumTextView amountTax;

  @NonNull
  public final TextView amountTaxTitle;

  /**
   * currency is an ItemCallBinding-style nested binding of type ProductCurrencyBinding, so the
   * views inside the included block are reached through it rather than through fields of this
   * class.
   */
  @NonNull
  public final ProductCurrencyBinding currency;

  /**
   * divider is kept as a plain View because bind only requires that some view with that id exists,
   * not that it has a particular type.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final SumTextView total;

  @NonNull
  public final TextView totalTitle;

  private DepositCloseAmountBinding(@NonNull RelativeLayout rootView,
      @NonNull SumTextView amountDeposit, @NonNull TextView amountDepositTitle,
      @NonNull SumTextView amountInterest, @NonNull TextView amountInterestTitle,
      @NonNull SumTextView amountTax, @NonNull TextView amountTaxTitle,
      @NonNull ProductCurrencyBinding currency, @NonNull View divider, @NonNull SumTextView total,
      @NonNull TextView totalTitle) {
    this.rootView = rootView;
    this.amountDeposit = amountDeposit;
    this.amountDepositTitle = amountDepositTitle;
    this.amountInterest = amountInterest;
    this.amountInterestTitle = amountInterestTitle;
    this.amountTax = amountTax;
    this.amountTaxTitle = amountTaxTitle;
    this.currency = currency;
    this.divider = divider;
    this.total = total;
    this.totalTitle = totalTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DepositCloseAmountBinding inflate(@NonNull LayoutInflater inflater) {
    // Using no parent and no attaching leaves the root detached, without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DepositCloseAmountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this point, because attaching to it is done
    // separately below.
    View root = inflater.inflate(R.layout.deposit_close_amount, parent, false);
    if (attachToParent) {
      // Requesting attachToParent with a null parent fails on this addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DepositCloseAmountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each assignment to id comes before its lookup, so the break carries the failing id. For
    // example, if the first six views resolve but currency does not, id holds R.id.currency when
    // the throw runs.
    missingId: {
      id = R.id.amount_deposit;
      SumTextView amountDeposit = rootView.findViewById(id);
      if (amountDeposit == null) {
        break missingId;
      }

      id = R.id.amount_deposit_title;
      TextView amountDepositTitle = rootView.findViewById(id);
      if (amountDepositTitle == null) {
        break missingId;
      }

      id = R.id.amount_interest;
      SumTextView amountInterest = rootView.findViewById(id);
      if (amountInterest == null) {
        break missingId;
      }

      id = R.id.amount_interest_title;
      TextView amountInterestTitle = rootView.findViewById(id);
      if (amountInterestTitle == null) {
        break missingId;
      }

      id = R.id.amount_tax;
      SumTextView amountTax = rootView.findViewById(id);
      if (amountTax == null) {
        break missingId;
      }

      id = R.id.amount_tax_title;
      TextView amountTaxTitle = rootView.findViewById(id);
      if (amountTaxTitle == null) {
        break missingId;
      }

      // The included block is first found as a raw View and null-checked here. Only then is it
      // handed to ProductCurrencyBinding.bind, so a missing include is reported by this method
      // under the currency id.
      id = R.id.currency;
      View currency = rootView.findViewById(id);
      if (currency == null) {
        break missingId;
      }
      ProductCurrencyBinding binding_currency = ProductCurrencyBinding.bind(currency);

      // The divider id is read from the warkiz widget library's R class, while every other id here
      // comes from the module's own R. The lookup matches only if that constant equals the id in
      // deposit_close_amount.
      id = com.warkiz.widget.R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // total and total_title are the last two ids checked. The earlier views and the nested
      // currency binding have already been resolved by the time these lookups run.
      id = R.id.total;
      SumTextView total = rootView.findViewById(id);
      if (total == null) {
        break missingId;
      }

      id = R.id.total_title;
      TextView totalTitle = rootView.findViewById(id);
      if (totalTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed. Otherwise a ClassCastException
      // is thrown after all ten lookups have passed.
      return new DepositCloseAmountBinding((RelativeLayout) rootView, amountDeposit,
          amountDepositTitle, amountInterest, amountInterestTitle, amountTax, amountTaxTitle,
          binding_currency, divider, total, totalTitle);
    }
    // Only a break leads here, and getResourceName turns the failing numeric id into the resource
    // name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
