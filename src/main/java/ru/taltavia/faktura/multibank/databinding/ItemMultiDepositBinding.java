/*
 * Binds the item_multi_deposit layout: a LinearLayout root with a name text, a top divider and a
 * nested LinearLayout meant to receive further child rows. inflate creates the tree, optionally
 * adds it to a parent, and returns bind's result; bind finds each child by id and throws
 * NullPointerException naming the first id missing.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class ItemMultiDepositBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout found by id; since bind only locates it, whatever rows it holds come from the
   * layout or from callers.
   */
  @NonNull
  public final LinearLayout currencyList;

  @NonNull
  public final TextView name;

  @NonNull
  public final View topDivider;

  private ItemMultiDepositBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout currencyList, @NonNull TextView name, @NonNull View topDivider) {
    this.rootView = rootView;
    this.currencyList = currencyList;
    this.name = name;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultiDepositBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMultiDepositBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the row root itself; when attachToParent is true
    // the parent must not be null.
    View root = inflater.inflate(R.layout.item_multi_deposit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultiDepositBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be reported by name.
    int id;
    // Lookups run currency list, name, top divider; a null result at any step jumps past the
    // constructor with id pointing at the missing view.
    missingId: {
      id = R.id.currency_list;
      LinearLayout currencyList = (LinearLayout) rootView.findViewById(id);
      if (currencyList == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.top_divider;
      // Plain View, so any view class with this id is accepted.
      View topDivider = rootView.findViewById(id);
      if (topDivider == null) {
        break missingId;
      }

      // The root and the currency list are separate LinearLayouts; only the root is what getRoot
      // returns.
      return new ItemMultiDepositBinding((LinearLayout) rootView, currencyList, name, topDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
