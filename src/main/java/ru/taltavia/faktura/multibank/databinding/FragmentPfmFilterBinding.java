/*
 * Gives typed, final access to the views of the fragment_pfm_filter layout, whose root is a
 * RelativeLayout. The inflate overloads create the layout without attaching it and pass the root
 * to bind. bind resolves each required view in a fixed order and throws at the first one missing,
 * so every field of a returned binding is set.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.forms.ComboboxControl;
import ru.taltavia.faktura.multibank.model.forms.FormLayout;
import ru.taltavia.faktura.multibank.model.forms.PfmCategoriesSpinner;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.multibank.ui.view.ErrorTextView;

/**
 * Only bind creates instances, because the constructor is private.
 */
public final class FragmentPfmFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Spinner account;

  @NonNull
  public final AppCompatButton btn;

  @NonNull
  public final View centerView;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final ComboboxControl expensesType;

  @NonNull
  public final FormLayout formLayout;

  @NonNull
  public final ComboboxControl operationType;

  @NonNull
  public final TextView period;

  @NonNull
  public final PfmCategoriesSpinner pfmCategory;

  @NonNull
  public final ErrorTextView rangeError;

  @NonNull
  public final TextboxControl sumFrom;

  @NonNull
  public final TextView sumTitle;

  @NonNull
  public final TextboxControl sumTo;

  private FragmentPfmFilterBinding(@NonNull RelativeLayout rootView, @NonNull Spinner account,
      @NonNull AppCompatButton btn, @NonNull View centerView, @NonNull RelativeLayout content,
      @NonNull ComboboxControl expensesType, @NonNull FormLayout formLayout,
      @NonNull ComboboxControl operationType, @NonNull TextView period,
      @NonNull PfmCategoriesSpinner pfmCategory, @NonNull ErrorTextView rangeError,
      @NonNull TextboxControl sumFrom, @NonNull TextView sumTitle, @NonNull TextboxControl sumTo) {
    // Stores what bind resolved without checking it. The parameter order must stay in step with
    // the argument list in bind.
    this.rootView = rootView;
    this.account = account;
    this.btn = btn;
    this.centerView = centerView;
    this.content = content;
    this.expensesType = expensesType;
    this.formLayout = formLayout;
    this.operationType = operationType;
    this.period = period;
    this.pfmCategory = pfmCategory;
    this.rangeError = rangeError;
    this.sumFrom = sumFrom;
    this.sumTitle = sumTitle;
    this.sumTo = sumTo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPfmFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root has no container layout params, and the caller must attach it
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPfmFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value. When attachToParent is true, parent must
    // be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_pfm_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPfmFilterBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to the view being searched for. For example,
    // if account and btn are found but center_view is not, the exception names center_view.
    missingId: {
      // The account and btn ids are taken from ru.taltavia.faktura.itb.R, while the rest come from this
      // module's R.
      id = ru.taltavia.faktura.itb.R.id.account;
      Spinner account = rootView.findViewById(id);
      if (account == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.btn;
      AppCompatButton btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.center_view;
      View centerView = rootView.findViewById(id);
      if (centerView == null) {
        break missingId;
      }

      id = R.id.content;
      RelativeLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.expenses_type;
      ComboboxControl expensesType = rootView.findViewById(id);
      if (expensesType == null) {
        break missingId;
      }

      id = R.id.form_layout;
      // The variable type decides the cast, so a view of another class under this id throws
      // ClassCastException rather than being skipped.
      FormLayout formLayout = rootView.findViewById(id);
      if (formLayout == null) {
        break missingId;
      }

      id = R.id.operation_type;
      ComboboxControl operationType = rootView.findViewById(id);
      if (operationType == null) {
        break missingId;
      }

      id = R.id.period;
      TextView period = rootView.findViewById(id);
      if (period == null) {
        break missingId;
      }

      id = R.id.pfm_category;
      PfmCategoriesSpinner pfmCategory = rootView.findViewById(id);
      if (pfmCategory == null) {
        break missingId;
      }

      id = R.id.range_error;
      ErrorTextView rangeError = rootView.findViewById(id);
      if (rangeError == null) {
        break missingId;
      }

      id = R.id.sum_from;
      TextboxControl sumFrom = rootView.findViewById(id);
      if (sumFrom == null) {
        break missingId;
      }

      id = R.id.sum_title;
      TextView sumTitle = rootView.findViewById(id);
      if (sumTitle == null) {
        break missingId;
      }

      id = R.id.sum_to;
      TextboxControl sumTo = rootView.findViewById(id);
      if (sumTo == null) {
        break missingId;
      }

      // Requires the layout's root element to be a RelativeLayout, or the cast fails after all the
      // lookups pass.
      return new FragmentPfmFilterBinding((RelativeLayout) rootView, account, btn, centerView,
          content, expensesType, formLayout, operationType, period, pfmCategory, rangeError, sumFrom,
          sumTitle, sumTo);
    }
    // Converts the id of the first missing view into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
