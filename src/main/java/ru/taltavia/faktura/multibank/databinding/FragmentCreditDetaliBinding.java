/*
 * Binds the views of the fragment_credit_detali layout to typed final fields, so callers can read
 * them without repeated lookups. A caller gets an instance from an inflate overload, which
 * inflates the layout and passes the new root to bind, or from bind directly with a root it
 * already holds. bind looks up each required view by id in a fixed order. On the first view it
 * cannot find, it throws a NullPointerException naming that id, so an instance that is returned
 * holds every view. The root must be a ConstraintLayout, because it is cast for both the root
 * field and content. The object keeps no state beyond these references.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

/**
 * Each public field is assigned once, in the private constructor. Only bind calls that
 * constructor, and only after every lookup succeeded, so no field is null on a built instance.
 * Field names mirror the ids they are paired with in bind, e.g. R.id.amount_loan_title becomes
 * amountLoanTitle and R.id.creditDataName stays creditDataName.
 */
public final class FragmentCreditDetaliBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot. bind casts the view it is given to ConstraintLayout
   * before storing it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView amountLoanTitle;

  @NonNull
  public final AppCompatButton buttonOk;

  @NonNull
  public final CardView cardCashNot;

  @NonNull
  public final CardView cardCashOperations;

  @NonNull
  public final CardView cardRate;

  @NonNull
  public final ConstraintLayout constrRate;

  /**
   * Same object as rootView. bind fills it by casting the root instead of looking up an id, so a
   * change made through either field affects the same view.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView creditCashOperationsName;

  @NonNull
  public final TextView creditCashOperationsValue;

  @NonNull
  public final TextView creditDataName;

  @NonNull
  public final TextView creditDataValue;

  /**
   * creditLimit, creditMaxSumInsuranceValue, creditMounthSumInsuranceValue and creditSumInsurance
   * are typed as SumTextView. The layout must use that class for those ids, or the assignment in
   * bind fails at run time.
   */
  @NonNull
  public final SumTextView creditLimit;

  @NonNull
  public final TextView creditMaxSumInsuranceName;

  @NonNull
  public final SumTextView creditMaxSumInsuranceValue;

  @NonNull
  public final TextView creditMounthSumInsuranceName;

  @NonNull
  public final SumTextView creditMounthSumInsuranceValue;

  @NonNull
  public final TextView creditName;

  @NonNull
  public final TextView creditNameValue;

  @NonNull
  public final TextView creditNotCashName;

  @NonNull
  public final TextView creditNotCashValue;

  @NonNull
  public final TextView creditNumberName;

  @NonNull
  public final TextView creditNumberValue;

  @NonNull
  public final TextView creditPercentInsuranceName;

  @NonNull
  public final TextView creditPercentInsuranceValue;

  @NonNull
  public final TextView creditPeriodInsurance;

  @NonNull
  public final TextView creditProgramInsurance;

  @NonNull
  public final TextView creditRate;

  @NonNull
  public final TextView creditScheduleInsurance;

  @NonNull
  public final SumTextView creditSumInsurance;

  @NonNull
  public final TextView creditTermName;

  @NonNull
  public final TextView creditTermValue;

  @NonNull
  public final ImageView imageQuestionCardRate;

  @NonNull
  public final ImageView imageQuestionCashNot;

  @NonNull
  public final ImageView imageQuestionOperation;

  @NonNull
  public final ImageView imageShevron;

  @NonNull
  public final ImageView imageViewEmptyError;

  @NonNull
  public final TextView loanTakeTitle;

  @NonNull
  public final TextView lookDocuments;

  @NonNull
  public final TextView lookDocumentsHint;

  @NonNull
  public final TextView monthlyPaymentName;

  @NonNull
  public final ScrollView scrollDetali;

  @NonNull
  public final TextView stateName;

  @NonNull
  public final TextView stateValue;

  @NonNull
  public final TextView termsLink;

  @NonNull
  public final TextView textTop;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView19;

  /**
   * Private, so bind is the only way to build an instance. Many parameters share a type, so a
   * swapped argument in bind's return statement would still compile; the argument order there must
   * match this parameter order.
   */
  private FragmentCreditDetaliBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView amountLoanTitle, @NonNull AppCompatButton buttonOk,
      @NonNull CardView cardCashNot, @NonNull CardView cardCashOperations,
      @NonNull CardView cardRate, @NonNull ConstraintLayout constrRate,
      @NonNull ConstraintLayout content, @NonNull TextView creditCashOperationsName,
      @NonNull TextView creditCashOperationsValue, @NonNull TextView creditDataName,
      @NonNull TextView creditDataValue, @NonNull SumTextView creditLimit,
      @NonNull TextView creditMaxSumInsuranceName, @NonNull SumTextView creditMaxSumInsuranceValue,
      @NonNull TextView creditMounthSumInsuranceName,
      @NonNull SumTextView creditMounthSumInsuranceValue, @NonNull TextView creditName,
      @NonNull TextView creditNameValue, @NonNull TextView creditNotCashName,
      @NonNull TextView creditNotCashValue, @NonNull TextView creditNumberName,
      @NonNull TextView creditNumberValue, @NonNull TextView creditPercentInsuranceName,
      @NonNull TextView creditPercentInsuranceValue, @NonNull TextView creditPeriodInsurance,
      @NonNull TextView creditProgramInsurance, @NonNull TextView creditRate,
      @NonNull TextView creditScheduleInsurance, @NonNull SumTextView creditSumInsurance,
      @NonNull TextView creditTermName, @NonNull TextView creditTermValue,
      @NonNull ImageView imageQuestionCardRate, @NonNull ImageView imageQuestionCashNot,
      @NonNull ImageView imageQuestionOperation, @NonNull ImageView imageShevron,
      @NonNull ImageView imageViewEmptyError, @NonNull TextView loanTakeTitle,
      @NonNull TextView lookDocuments, @NonNull TextView lookDocumentsHint,
      @NonNull TextView monthlyPaymentName, @NonNull ScrollView scrollDetali,
      @NonNull TextView stateName, @NonNull TextView stateValue, @NonNull TextView termsLink,
      @NonNull TextView textTop, @NonNull TextView textView16, @NonNull TextView textView17,
      @NonNull TextView textView18, @NonNull TextView textView19) {
    // Plain assignments with no checks. The non-null guarantee comes from the lookups in bind, not
    // from here.
    this.rootView = rootView;
    this.amountLoanTitle = amountLoanTitle;
    this.buttonOk = buttonOk;
    this.cardCashNot = cardCashNot;
    this.cardCashOperations = cardCashOperations;
    this.cardRate = cardRate;
    this.constrRate = constrRate;
    this.content = content;
    this.creditCashOperationsName = creditCashOperationsName;
    this.creditCashOperationsValue = creditCashOperationsValue;
    this.creditDataName = creditDataName;
    this.creditDataValue = creditDataValue;
    this.creditLimit = creditLimit;
    this.creditMaxSumInsuranceName = creditMaxSumInsuranceName;
    this.creditMaxSumInsuranceValue = creditMaxSumInsuranceValue;
    this.creditMounthSumInsuranceName = creditMounthSumInsuranceName;
    this.creditMounthSumInsuranceValue = creditMounthSumInsuranceValue;
    this.creditName = creditName;
    this.creditNameValue = creditNameValue;
    this.creditNotCashName = creditNotCashName;
    this.creditNotCashValue = creditNotCashValue;
    this.creditNumberName = creditNumberName;
    this.creditNumberValue = creditNumberValue;
    this.creditPercentInsuranceName = creditPercentInsuranceName;
    this.creditPercentInsuranceValue = creditPercentInsuranceValue;
    this.creditPeriodInsurance = creditPeriodInsurance;
    this.creditProgramInsurance = creditProgramInsurance;
    this.creditRate = creditRate;
    this.creditScheduleInsurance = creditScheduleInsurance;
    this.creditSumInsurance = creditSumInsurance;
    this.creditTermName = creditTermName;
    this.creditTermValue = creditTermValue;
    this.imageQuestionCardRate = imageQuestionCardRate;
    this.imageQuestionCashNot = imageQuestionCashNot;
    this.imageQuestionOperation = imageQuestionOperation;
    this.imageShevron = imageShevron;
    this.imageViewEmptyError = imageViewEmptyError;
    this.loanTakeTitle = loanTakeTitle;
    this.lookDocuments = lookDocuments;
    this.lookDocumentsHint = lookDocumentsHint;
    this.monthlyPaymentName = monthlyPaymentName;
    this.scrollDetali = scrollDetali;
    this.stateName = stateName;
    this.stateValue = stateValue;
    this.termsLink = termsLink;
    this.textTop = textTop;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.textView18 = textView18;
    this.textView19 = textView19;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers get the root without a
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. LayoutInflater then ignores the root's layout_
   * attributes from XML, and the caller must add the returned root to a container itself.
   */
  @NonNull
  public static FragmentCreditDetaliBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. When it is true, addView is called on
   * parent directly, and a null parent throws a NullPointerException.
   */
  @NonNull
  public static FragmentCreditDetaliBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent while leaving the root detached. The root therefore keeps its layout_ size attributes
    // when it is added below.
    View root = inflater.inflate(R.layout.fragment_credit_detali, parent, false);
    // The root is attached by hand instead of through the inflater because inflate with
    // attachToRoot true returns the parent, not the layout root. Doing it this way keeps root as
    // the value bind needs in both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView. If a view is missing, the root has already been added to parent
    // when the exception is thrown.
    return bind(root);
  }

  /**
   * Works on a root that is already inflated. rootView.findViewById checks the root and every
   * descendant, so each id may sit anywhere in that tree.
   */
  @NonNull
  public static FragmentCreditDetaliBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id kept for the error message.
    int id;
    // id is set before each lookup, so when the block is left early it still holds the id that
    // failed. Example: amount_loan_title, buttonOk, card_cash_not and card_cash_operations are
    // found but card_rate is not. The break leaves id equal to R.id.card_rate, and the message
    // below names card_rate. Only the first missing id in this order is reported, even if several
    // are absent.
    missingId: {
      id = R.id.amount_loan_title;
      TextView amountLoanTitle = rootView.findViewById(id);
      if (amountLoanTitle == null) {
        break missingId;
      }

      // The ids mix camel case (buttonOk) and snake case (amount_loan_title). Each constant here
      // must match the layout's id exactly, so renaming an id in the layout requires changing the
      // lookup and its field together.
      id = R.id.buttonOk;
      AppCompatButton buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.card_cash_not;
      CardView cardCashNot = rootView.findViewById(id);
      if (cardCashNot == null) {
        break missingId;
      }

      id = R.id.card_cash_operations;
      CardView cardCashOperations = rootView.findViewById(id);
      if (cardCashOperations == null) {
        break missingId;
      }

      id = R.id.card_rate;
      CardView cardRate = rootView.findViewById(id);
      if (cardRate == null) {
        break missingId;
      }

      id = R.id.constr_rate;
      ConstraintLayout constrRate = rootView.findViewById(id);
      if (constrRate == null) {
        break missingId;
      }

      // content is not looked up; it is the root itself. The cast throws ClassCastException if the
      // root is not a ConstraintLayout, and it is reached only after all the views above were
      // found.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.creditCashOperationsName;
      TextView creditCashOperationsName = rootView.findViewById(id);
      if (creditCashOperationsName == null) {
        break missingId;
      }

      id = R.id.creditCashOperationsValue;
      TextView creditCashOperationsValue = rootView.findViewById(id);
      if (creditCashOperationsValue == null) {
        break missingId;
      }

      id = R.id.creditDataName;
      TextView creditDataName = rootView.findViewById(id);
      if (creditDataName == null) {
        break missingId;
      }

      id = R.id.creditDataValue;
      TextView creditDataValue = rootView.findViewById(id);
      if (creditDataValue == null) {
        break missingId;
      }

      // findViewById is generic, so the result is cast to the declared type on assignment. A view
      // of the wrong class under this id throws ClassCastException instead of taking the break.
      id = R.id.credit_limit;
      SumTextView creditLimit = rootView.findViewById(id);
      if (creditLimit == null) {
        break missingId;
      }

      id = R.id.creditMaxSumInsuranceName;
      TextView creditMaxSumInsuranceName = rootView.findViewById(id);
      if (creditMaxSumInsuranceName == null) {
        break missingId;
      }

      id = R.id.creditMaxSumInsuranceValue;
      SumTextView creditMaxSumInsuranceValue = rootView.findViewById(id);
      if (creditMaxSumInsuranceValue == null) {
        break missingId;
      }

      id = R.id.creditMounthSumInsuranceName;
      TextView creditMounthSumInsuranceName = rootView.findViewById(id);
      if (creditMounthSumInsuranceName == null) {
        break missingId;
      }

      id = R.id.creditMounthSumInsuranceValue;
      SumTextView creditMounthSumInsuranceValue = rootView.findViewById(id);
      if (creditMounthSumInsuranceValue == null) {
        break missingId;
      }

      id = R.id.creditName;
      TextView creditName = rootView.findViewById(id);
      if (creditName == null) {
        break missingId;
      }

      id = R.id.creditNameValue;
      TextView creditNameValue = rootView.findViewById(id);
      if (creditNameValue == null) {
        break missingId;
      }

      id = R.id.creditNotCashName;
      TextView creditNotCashName = rootView.findViewById(id);
      if (creditNotCashName == null) {
        break missingId;
      }

      id = R.id.creditNotCashValue;
      TextView creditNotCashValue = rootView.findViewById(id);
      if (creditNotCashValue == null) {
        break missingId;
      }

      id = R.id.creditNumberName;
      TextView creditNumberName = rootView.findViewById(id);
      if (creditNumberName == null) {
        break missingId;
      }

      id = R.id.creditNumberValue;
      TextView creditNumberValue = rootView.findViewById(id);
      if (creditNumberValue == null) {
        break missingId;
      }

      id = R.id.creditPercentInsuranceName;
      TextView creditPercentInsuranceName = rootView.findViewById(id);
      if (creditPercentInsuranceName == null) {
        break missingId;
      }

      id = R.id.creditPercentInsuranceValue;
      TextView creditPercentInsuranceValue = rootView.findViewById(id);
      if (creditPercentInsuranceValue == null) {
        break missingId;
      }

      id = R.id.credit_period_insurance;
      TextView creditPeriodInsurance = rootView.findViewById(id);
      if (creditPeriodInsurance == null) {
        break missingId;
      }

      id = R.id.credit_program_insurance;
      TextView creditProgramInsurance = rootView.findViewById(id);
      if (creditProgramInsurance == null) {
        break missingId;
      }

      id = R.id.credit_rate;
      TextView creditRate = rootView.findViewById(id);
      if (creditRate == null) {
        break missingId;
      }

      id = R.id.credit_schedule_insurance;
      TextView creditScheduleInsurance = rootView.findViewById(id);
      if (creditScheduleInsurance == null) {
        break missingId;
      }

      id = R.id.credit_sum_insurance;
      SumTextView creditSumInsurance = rootView.findViewById(id);
      if (creditSumInsurance == null) {
        break missingId;
      }

      id = R.id.creditTermName;
      TextView creditTermName = rootView.findViewById(id);
      if (creditTermName == null) {
        break missingId;
      }

      id = R.id.creditTermValue;
      TextView creditTermValue = rootView.findViewById(id);
      if (creditTermValue == null) {
        break missingId;
      }

      id = R.id.image_question_card_rate;
      ImageView imageQuestionCardRate = rootView.findViewById(id);
      if (imageQuestionCardRate == null) {
        break missingId;
      }

      id = R.id.image_question_cash_not;
      ImageView imageQuestionCashNot = rootView.findViewById(id);
      if (imageQuestionCashNot == null) {
        break missingId;
      }

      id = R.id.image_question_operation;
      ImageView imageQuestionOperation = rootView.findViewById(id);
      if (imageQuestionOperation == null) {
        break missingId;
      }

      id = R.id.image_shevron;
      ImageView imageShevron = rootView.findViewById(id);
      if (imageShevron == null) {
        break missingId;
      }

      id = R.id.imageViewEmptyError;
      ImageView imageViewEmptyError = rootView.findViewById(id);
      if (imageViewEmptyError == null) {
        break missingId;
      }

      id = R.id.loanTakeTitle;
      TextView loanTakeTitle = rootView.findViewById(id);
      if (loanTakeTitle == null) {
        break missingId;
      }

      id = R.id.look_documents;
      TextView lookDocuments = rootView.findViewById(id);
      if (lookDocuments == null) {
        break missingId;
      }

      id = R.id.look_documents_hint;
      TextView lookDocumentsHint = rootView.findViewById(id);
      if (lookDocumentsHint == null) {
        break missingId;
      }

      id = R.id.monthlyPaymentName;
      TextView monthlyPaymentName = rootView.findViewById(id);
      if (monthlyPaymentName == null) {
        break missingId;
      }

      id = R.id.scrollDetali;
      ScrollView scrollDetali = rootView.findViewById(id);
      if (scrollDetali == null) {
        break missingId;
      }

      id = R.id.stateName;
      TextView stateName = rootView.findViewById(id);
      if (stateName == null) {
        break missingId;
      }

      id = R.id.stateValue;
      TextView stateValue = rootView.findViewById(id);
      if (stateValue == null) {
        break missingId;
      }

      id = R.id.termsLink;
      TextView termsLink = rootView.findViewById(id);
      if (termsLink == null) {
        break missingId;
      }

      id = R.id.textTop;
      TextView textTop = rootView.findViewById(id);
      if (textTop == null) {
        break missingId;
      }

      // textView16 through textView19 are required like every other view here. Removing any of
      // these ids from the layout makes bind throw.
      id = R.id.textView16;
      TextView textView16 = rootView.findViewById(id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = rootView.findViewById(id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = rootView.findViewById(id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = rootView.findViewById(id);
      if (textView19 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView is cast again for the root field, so
      // rootView and content end up as the same object.
      return new FragmentCreditDetaliBinding((ConstraintLayout) rootView, amountLoanTitle, buttonOk,
          cardCashNot, cardCashOperations, cardRate, constrRate, content,
          creditCashOperationsName, creditCashOperationsValue, creditDataName, creditDataValue,
          creditLimit, creditMaxSumInsuranceName, creditMaxSumInsuranceValue,
          creditMounthSumInsuranceName, creditMounthSumInsuranceValue, creditName, creditNameValue,
          creditNotCashName, creditNotCashValue, creditNumberName, creditNumberValue,
          creditPercentInsuranceName, creditPercentInsuranceValue, creditPeriodInsurance,
          creditProgramInsurance, creditRate, creditScheduleInsurance, creditSumInsurance,
          creditTermName, creditTermValue, imageQuestionCardRate, imageQuestionCashNot,
          imageQuestionOperation, imageShevron, imageViewEmptyError, loanTakeTitle, lookDocuments,
          lookDocumentsHint, monthlyPaymentName, scrollDetali, stateName, stateValue, termsLink,
          textTop, textView16, textView17, textView18, textView19);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message shows
    // a readable id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is reported by throwing, never by returning null, which is what allows the method's
    // @NonNull return. No binding is built in this case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
