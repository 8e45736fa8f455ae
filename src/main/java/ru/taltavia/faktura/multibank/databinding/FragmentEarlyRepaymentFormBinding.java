/*
 * Binds the early repayment form layout, a RelativeLayout holding eighteen required child views:
 * text and date controls, a form layout, info text views, a button, and two app-specific radio
 * groups with their buttons. inflate expands the layout and calls bind, which looks up each child
 * by id in field order and only then builds the binding with the root. A missing child stops the
 * sequence and becomes a NullPointerException naming its id; a child of the wrong class fails with
 * ClassCastException at its assignment.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.forms.DateControl;
import ru.taltavia.faktura.multibank.model.forms.FreeDocFormLayout;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView;
import ru.taltavia.faktura.multibank.ui.view.RadioGroup;

public final class FragmentEarlyRepaymentFormBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout so getRoot can return the concrete class instead of View.
   */
  private final RelativeLayout rootView;

  /**
   * Each public field refers to a view found under rootView and is set once; after bind returns,
   * none is null.
   */
  public final TextboxControl amount;

  public final HideEmptyTextView bottomInfoBlock;

  public final AppCompatButton btn;

  public final HideEmptyTextView closeDate;

  public final HideEmptyTextView comment;

  public final RelativeLayout content;

  public final HideEmptyTextView contract;

  public final DateControl dateFull;

  public final DateControl datePartial;

  public final FreeDocFormLayout formLayout;

  public final RadioButton full;

  public final LinearLayout loanCodes;

  public final RadioGroup mode;

  public final TextView name;

  public final RadioButton partial;

  public final RadioGroup reduce;

  public final RadioButton reduceAmount;

  public final RadioButton reduceTime;

  private FragmentEarlyRepaymentFormBinding(RelativeLayout rootView, TextboxControl amount,
      HideEmptyTextView bottomInfoBlock, AppCompatButton btn, HideEmptyTextView closeDate,
      HideEmptyTextView comment, RelativeLayout content, HideEmptyTextView contract,
      DateControl dateFull, DateControl datePartial, FreeDocFormLayout formLayout,
      RadioButton full, LinearLayout loanCodes, RadioGroup mode, TextView name,
      RadioButton partial, RadioGroup reduce, RadioButton reduceAmount, RadioButton reduceTime) {
    this.rootView = rootView;
    this.amount = amount;
    this.bottomInfoBlock = bottomInfoBlock;
    this.btn = btn;
    this.closeDate = closeDate;
    this.comment = comment;
    this.content = content;
    this.contract = contract;
    this.dateFull = dateFull;
    this.datePartial = datePartial;
    this.formLayout = formLayout;
    this.full = full;
    this.loanCodes = loanCodes;
    this.mode = mode;
    this.name = name;
    this.partial = partial;
    this.reduce = reduce;
    this.reduceAmount = reduceAmount;
    this.reduceTime = reduceTime;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FragmentEarlyRepaymentFormBinding inflate(LayoutInflater inflater) {
    // Delegates with a null parent, so the root is inflated detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  public static FragmentEarlyRepaymentFormBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so inflate returns the layout root, which bind needs; when
    // attachToParent is true, the root is then added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.fragment_early_repayment_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentEarlyRepaymentFormBinding bind(View rootView) {
    // A failed lookup breaks out with id naming the missing view.
    int id;
    missingId: {
      id = R.id.amount;
      TextboxControl amount = rootView.findViewById(id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.bottomInfoBlock;
      HideEmptyTextView bottomInfoBlock = rootView.findViewById(id);
      if (bottomInfoBlock == null) {
        break missingId;
      }

      // btn and name use ids from ru.taltavia.faktura.itb.R; every other id here comes from the
      // imported R.
      id = ru.taltavia.faktura.itb.R.id.btn;
      AppCompatButton btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      // The order of lookups decides which id is reported when several views are absent: with both
      // close_date and comment missing, only close_date appears in the message.
      id = R.id.close_date;
      HideEmptyTextView closeDate = rootView.findViewById(id);
      if (closeDate == null) {
        break missingId;
      }

      id = R.id.comment;
      HideEmptyTextView comment = rootView.findViewById(id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.content;
      RelativeLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.contract;
      HideEmptyTextView contract = rootView.findViewById(id);
      if (contract == null) {
        break missingId;
      }

      // Both date controls are required at bind time; bind does not consult which radio button is
      // checked.
      id = R.id.date_full;
      DateControl dateFull = rootView.findViewById(id);
      if (dateFull == null) {
        break missingId;
      }

      id = R.id.date_partial;
      DateControl datePartial = rootView.findViewById(id);
      if (datePartial == null) {
        break missingId;
      }

      id = R.id.form_layout;
      FreeDocFormLayout formLayout = rootView.findViewById(id);
      if (formLayout == null) {
        break missingId;
      }

      id = R.id.full;
      RadioButton full = rootView.findViewById(id);
      if (full == null) {
        break missingId;
      }

      id = R.id.loan_codes;
      LinearLayout loanCodes = rootView.findViewById(id);
      if (loanCodes == null) {
        break missingId;
      }

      id = R.id.mode;
      // RadioGroup here is the app's own ru.taltavia.faktura.multibank.ui.view.RadioGroup, not the
      // android.widget class, so the layout must declare that view type.
      RadioGroup mode = rootView.findViewById(id);
      if (mode == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.partial;
      RadioButton partial = rootView.findViewById(id);
      if (partial == null) {
        break missingId;
      }

      // reduce is a second instance of the app's RadioGroup, looked up the same way as mode, so
      // both must be that class in the layout.
      id = R.id.reduce;
      RadioGroup reduce = rootView.findViewById(id);
      if (reduce == null) {
        break missingId;
      }

      id = R.id.reduce_amount;
      RadioButton reduceAmount = rootView.findViewById(id);
      if (reduceAmount == null) {
        break missingId;
      }

      id = R.id.reduce_time;
      RadioButton reduceTime = rootView.findViewById(id);
      if (reduceTime == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all eighteen lookups; a layout whose
      // root is another class throws ClassCastException at this step.
      return new FragmentEarlyRepaymentFormBinding((RelativeLayout) rootView, amount,
          bottomInfoBlock, btn, closeDate, comment, content, contract, dateFull, datePartial,
          formLayout, full, loanCodes, mode, name, partial, reduce, reduceAmount, reduceTime);
    }
    // id holds the last value assigned before the break; for example, if reduce_time alone is
    // absent, every earlier lookup passed and the message names reduce_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
