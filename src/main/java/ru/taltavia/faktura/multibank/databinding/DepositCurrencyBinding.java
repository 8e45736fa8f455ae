/*
 * Binds the deposit_currency layout: a RelativeLayout root with a divider View, a RobotoTextView
 * at the bottom left and two SumTextViews at the top and bottom right. The inflate methods and
 * direct callers all go through bind. bind checks divider, left_bottom, right_bottom and right_top
 * in that order. It returns a fully populated binding, or throws with the name of the first
 * missing view.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.RobotoTextView;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

public final class DepositCurrencyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * divider is typed as a plain View, so any view class with this id passes the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RobotoTextView leftBottom;

  @NonNull
  public final SumTextView rightBottom;

  @NonNull
  public final SumTextView rightTop;

  private DepositCurrencyBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull RobotoTextView leftBottom, @NonNull SumTextView rightBottom,
      @NonNull SumTextView rightTop) {
    this.rootView = rootView;
    this.divider = divider;
    this.leftBottom = leftBottom;
    this.rightBottom = rightBottom;
    this.rightTop = rightTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DepositCurrencyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the inflated root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DepositCurrencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater. The parent only shapes layout params, and the
    // addView below attaches when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.deposit_currency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DepositCurrencyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The divider id comes from the warkiz widget library's R class and left_bottom from another
      // package's R, while the two right-hand ids come from the module's own R. Each lookup
      // matches only if its constant equals the layout's id.
      id = com.warkiz.widget.R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.left_bottom;
      RobotoTextView leftBottom = rootView.findViewById(id);
      if (leftBottom == null) {
        break missingId;
      }

      id = R.id.right_bottom;
      SumTextView rightBottom = rootView.findViewById(id);
      if (rightBottom == null) {
        break missingId;
      }

      id = R.id.right_top;
      SumTextView rightTop = rootView.findViewById(id);
      if (rightTop == null) {
        break missingId;
      }

      // The cast limits bind to RelativeLayout roots, and any other root type throws
      // ClassCastException here.
      return new DepositCurrencyBinding((RelativeLayout) rootView, divider, leftBottom, rightBottom,
          rightTop);
    }
    // id holds the value that was current at the break. If divider and left_bottom resolve but
    // right_bottom does not, the message names right_bottom.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
