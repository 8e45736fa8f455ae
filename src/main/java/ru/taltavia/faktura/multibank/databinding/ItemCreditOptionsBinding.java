/*
 * Gives named access to the 27 required views of the item_credit_options layout, among them one
 * Guideline and three SumTextView amounts, through public final fields. Both inflate overloads
 * inflate the layout, optionally attach it, and defer to bind. bind resolves ids from two R
 * classes, checks each view in a fixed order, and builds the binding only when every lookup
 * succeeds. Otherwise it throws a NullPointerException naming the first id it could not find. The
 * binding keeps only references, so it does no lookups after bind returns.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

public final class ItemCreditOptionsBinding implements ViewBinding {
  /**
   * Outer ConstraintLayout returned by getRoot; it is the same object bind received, after a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonTakeCredit;

  @NonNull
  public final TextView cancelRequest;

  @NonNull
  public final CardView cardBottom;

  @NonNull
  public final CardView cardTop;

  @NonNull
  public final TextView creditDataName;

  @NonNull
  public final TextView creditName;

  @NonNull
  public final TextView creditOptionsLoanProductName;

  @NonNull
  public final TextView dataRequestName;

  @NonNull
  public final TextView dataRequestValue;

  @NonNull
  public final TextView decisionRequest;

  /**
   * Guideline is a layout helper that draws nothing, yet bind treats it like every other view:
   * removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * initialCreditAmount, loanAmount and monthlyPaymentValue are the three SumTextView fields; the
   * rest, except the button, cards and guideline, are plain TextViews.
   */
  @NonNull
  public final SumTextView initialCreditAmount;

  @NonNull
  public final TextView initialCreditText;

  @NonNull
  public final TextView insuranceValue;

  @NonNull
  public final SumTextView loanAmount;

  @NonNull
  public final TextView loanAmountName;

  @NonNull
  public final TextView loanApplicationDecisionName;

  @NonNull
  public final TextView loanRateName;

  @NonNull
  public final TextView loanRateValue;

  @NonNull
  public final TextView loantermValue;

  @NonNull
  public final TextView monthlyPaymentName;

  @NonNull
  public final SumTextView monthlyPaymentValue;

  @NonNull
  public final TextView moreDetails;

  @NonNull
  public final TextView numberRequestName;

  @NonNull
  public final TextView numberRequestValue;

  @NonNull
  public final TextView options;

  @NonNull
  public final TextView panTailText;

  /**
   * Private, so only bind creates instances. All 27 views follow the root in field order. Most are
   * TextViews, so swapping two arguments compiles silently and binds the wrong view to a field.
   */
  private ItemCreditOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonTakeCredit, @NonNull TextView cancelRequest,
      @NonNull CardView cardBottom, @NonNull CardView cardTop, @NonNull TextView creditDataName,
      @NonNull TextView creditName, @NonNull TextView creditOptionsLoanProductName,
      @NonNull TextView dataRequestName, @NonNull TextView dataRequestValue,
      @NonNull TextView decisionRequest, @NonNull Guideline guideline,
      @NonNull SumTextView initialCreditAmount, @NonNull TextView initialCreditText,
      @NonNull TextView insuranceValue, @NonNull SumTextView loanAmount,
      @NonNull TextView loanAmountName, @NonNull TextView loanApplicationDecisionName,
      @NonNull TextView loanRateName, @NonNull TextView loanRateValue,
      @NonNull TextView loantermValue, @NonNull TextView monthlyPaymentName,
      @NonNull SumTextView monthlyPaymentValue, @NonNull TextView moreDetails,
      @NonNull TextView numberRequestName, @NonNull TextView numberRequestValue,
      @NonNull TextView options, @NonNull TextView panTailText) {
    this.rootView = rootView;
    this.buttonTakeCredit = buttonTakeCredit;
    this.cancelRequest = cancelRequest;
    this.cardBottom = cardBottom;
    this.cardTop = cardTop;
    this.creditDataName = creditDataName;
    this.creditName = creditName;
    this.creditOptionsLoanProductName = creditOptionsLoanProductName;
    this.dataRequestName = dataRequestName;
    this.dataRequestValue = dataRequestValue;
    this.decisionRequest = decisionRequest;
    this.guideline = guideline;
    this.initialCreditAmount = initialCreditAmount;
    this.initialCreditText = initialCreditText;
    this.insuranceValue = insuranceValue;
    this.loanAmount = loanAmount;
    this.loanAmountName = loanAmountName;
    this.loanApplicationDecisionName = loanApplicationDecisionName;
    this.loanRateName = loanRateName;
    this.loanRateValue = loanRateValue;
    this.loantermValue = loantermValue;
    this.monthlyPaymentName = monthlyPaymentName;
    this.monthlyPaymentValue = monthlyPaymentValue;
    this.moreDetails = moreDetails;
    this.numberRequestName = numberRequestName;
    this.numberRequestValue = numberRequestValue;
    this.options = options;
    this.panTailText = panTailText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreditOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build LayoutParams against, so the root's
    // layout_width and layout_height are not applied until a container supplies its own params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreditOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing parent over while passing false builds the root's LayoutParams for the parent's type
    // but leaves attaching to the addView below.
    View root = inflater.inflate(R.layout.item_credit_options, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent. The root is appended after the parent's
      // existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreditOptionsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to report its id.
    int id;
    missingId: {
      id = R.id.buttonTakeCredit;
      // The generic findViewById casts to the local's type at this assignment, so a view with this
      // id of another class throws ClassCastException rather than taking the missing-id path.
      AppCompatButton buttonTakeCredit = rootView.findViewById(id);
      if (buttonTakeCredit == null) {
        break missingId;
      }

      id = R.id.cancelRequest;
      TextView cancelRequest = rootView.findViewById(id);
      if (cancelRequest == null) {
        break missingId;
      }

      id = R.id.cardBottom;
      CardView cardBottom = rootView.findViewById(id);
      if (cardBottom == null) {
        break missingId;
      }

      id = R.id.cardTop;
      CardView cardTop = rootView.findViewById(id);
      if (cardTop == null) {
        break missingId;
      }

      id = R.id.creditDataName;
      TextView creditDataName = rootView.findViewById(id);
      if (creditDataName == null) {
        break missingId;
      }

      id = R.id.creditName;
      TextView creditName = rootView.findViewById(id);
      if (creditName == null) {
        break missingId;
      }

      id = R.id.creditOptionsLoanProductName;
      TextView creditOptionsLoanProductName = rootView.findViewById(id);
      if (creditOptionsLoanProductName == null) {
        break missingId;
      }

      id = R.id.dataRequestName;
      TextView dataRequestName = rootView.findViewById(id);
      if (dataRequestName == null) {
        break missingId;
      }

      id = R.id.dataRequestValue;
      TextView dataRequestValue = rootView.findViewById(id);
      if (dataRequestValue == null) {
        break missingId;
      }

      id = R.id.decisionRequest;
      TextView decisionRequest = rootView.findViewById(id);
      if (decisionRequest == null) {
        break missingId;
      }

      id = R.id.guideline;
      // Required like the rest; a layout variant without the guideline cannot be bound by this
      // class.
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      // initial_credit_amount, initial_credit_text, loanAmountName and pan_tail_text are resolved
      // from ru.taltavia.faktura.itb.R, the rest from this module's R; moving a view between the two
      // breaks the lookup.
      id = ru.taltavia.faktura.itb.R.id.initial_credit_amount;
      // The local's SumTextView type means the view with this itb id must be that class or a
      // subclass of it.
      SumTextView initialCreditAmount = rootView.findViewById(id);
      if (initialCreditAmount == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.initial_credit_text;
      TextView initialCreditText = rootView.findViewById(id);
      if (initialCreditText == null) {
        break missingId;
      }

      id = R.id.insuranceValue;
      TextView insuranceValue = rootView.findViewById(id);
      if (insuranceValue == null) {
        break missingId;
      }

      id = R.id.loanAmount;
      // loanAmount is looked up with this module's R while loanAmountName, next, uses itb's R.
      // Each id must stay in the R its lookup names.
      SumTextView loanAmount = rootView.findViewById(id);
      if (loanAmount == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.loanAmountName;
      TextView loanAmountName = rootView.findViewById(id);
      if (loanAmountName == null) {
        break missingId;
      }

      id = R.id.loanApplicationDecisionName;
      TextView loanApplicationDecisionName = rootView.findViewById(id);
      if (loanApplicationDecisionName == null) {
        break missingId;
      }

      id = R.id.loanRateName;
      TextView loanRateName = rootView.findViewById(id);
      if (loanRateName == null) {
        break missingId;
      }

      id = R.id.loanRateValue;
      TextView loanRateValue = rootView.findViewById(id);
      if (loanRateValue == null) {
        break missingId;
      }

      id = R.id.loantermValue;
      TextView loantermValue = rootView.findViewById(id);
      if (loantermValue == null) {
        break missingId;
      }

      id = R.id.monthlyPaymentName;
      TextView monthlyPaymentName = rootView.findViewById(id);
      if (monthlyPaymentName == null) {
        break missingId;
      }

      id = R.id.monthlyPaymentValue;
      SumTextView monthlyPaymentValue = rootView.findViewById(id);
      if (monthlyPaymentValue == null) {
        break missingId;
      }

      id = R.id.moreDetails;
      TextView moreDetails = rootView.findViewById(id);
      if (moreDetails == null) {
        break missingId;
      }

      id = R.id.numberRequestName;
      TextView numberRequestName = rootView.findViewById(id);
      if (numberRequestName == null) {
        break missingId;
      }

      id = R.id.numberRequestValue;
      TextView numberRequestValue = rootView.findViewById(id);
      if (numberRequestValue == null) {
        break missingId;
      }

      id = R.id.options;
      TextView options = rootView.findViewById(id);
      if (options == null) {
        break missingId;
      }

      // Reached only after the 26 earlier views were all found; panTailText is the last check
      // before construction.
      id = ru.taltavia.faktura.itb.R.id.pan_tail_text;
      TextView panTailText = rootView.findViewById(id);
      if (panTailText == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the bound view is not a ConstraintLayout, even
      // when every child was found.
      return new ItemCreditOptionsBinding((ConstraintLayout) rootView, buttonTakeCredit,
          cancelRequest, cardBottom, cardTop, creditDataName, creditName,
          creditOptionsLoanProductName, dataRequestName, dataRequestValue, decisionRequest, guideline,
          initialCreditAmount, initialCreditText, insuranceValue, loanAmount, loanAmountName,
          loanApplicationDecisionName, loanRateName, loanRateValue, loantermValue, monthlyPaymentName,
          monthlyPaymentValue, moreDetails, numberRequestName, numberRequestValue, options,
          panTailText);
    }
    // For example, if buttonTakeCredit is found but cancelRequest is not, id still equals
    // R.id.cancelRequest. The message names that id, and the 25 views after it are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as the unchecked NullPointerException, so bind and both inflate overloads declare no
    // throws clause and callers get no compile-time prompt to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
