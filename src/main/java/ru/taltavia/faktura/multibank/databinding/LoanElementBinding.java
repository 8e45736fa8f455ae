/*
 * Binds the three child views of the loan_element layout, a date, a name and a sum field, to final
 * fields under a RelativeLayout root. Both inflate overloads end in bind, which looks each view up
 * by id in a fixed order and either returns a binding whose fields are all non-null or throws for
 * the first id it cannot find.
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
import ru.taltavia.faktura.multibank.ui.view.RobotoTextView;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

public final class LoanElementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RobotoTextView date;

  @NonNull
  public final TextView name;

  @NonNull
  public final SumTextView value;

  /**
   * Private, so bind is the only way to create an instance, and it calls this only after every
   * lookup has succeeded.
   */
  private LoanElementBinding(@NonNull RelativeLayout rootView, @NonNull RobotoTextView date,
      @NonNull TextView name, @NonNull SumTextView value) {
    this.rootView = rootView;
    this.date = date;
    this.name = name;
    this.value = value;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoanElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoanElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view; adding happens below only on request.
    View root = inflater.inflate(R.layout.loan_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoanElementBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.date;
      RobotoTextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      // This id comes from ru.taltavia.faktura.itb.R, not the module's R; it must resolve to the same
      // view id used in the layout.
      id = ru.taltavia.faktura.itb.R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.value;
      SumTextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root fails here with
      // ClassCastException after all children were found.
      return new LoanElementBinding((RelativeLayout) rootView, date, name, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
