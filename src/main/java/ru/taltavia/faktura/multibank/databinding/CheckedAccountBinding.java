/*
 * Maps the checked_account layout to fields: a RelativeLayout root, two TextViews for the left top
 * and bottom, and a RadioButton. The inflate overloads build the view hierarchy and pass it to
 * bind. bind resolves left_bottom, left_top and radio_btn in that order. It returns a binding only
 * when all three exist, and otherwise throws, naming the first id that was missing.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class CheckedAccountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView leftBottom;

  @NonNull
  public final TextView leftTop;

  @NonNull
  public final RadioButton radioBtn;

  private CheckedAccountBinding(@NonNull RelativeLayout rootView, @NonNull TextView leftBottom,
      @NonNull TextView leftTop, @NonNull RadioButton radioBtn) {
    this.rootView = rootView;
    this.leftBottom = leftBottom;
    this.leftTop = leftTop;
    this.radioBtn = radioBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout that bind received. The caller adds this root to a container when
    // it inflated without attaching.
    return rootView;
  }

  @NonNull
  public static CheckedAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckedAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here while still supplying parent keeps attaching under this method's control.
    // The parent only contributes layout params during inflation.
    View root = inflater.inflate(R.layout.checked_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckedAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // One id variable is shared by all three lookups. Each assignment comes before its
    // findViewById, so a break always carries the id that came back null, whether it is the first,
    // second or third.
    missingId: {
      id = ru.taltavia.faktura.itb.R.id.left_bottom;
      TextView leftBottom = rootView.findViewById(id);
      if (leftBottom == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.left_top;
      TextView leftTop = rootView.findViewById(id);
      if (leftTop == null) {
        break missingId;
      }

      // radio_btn comes from the module's own R class, while the two TextView ids above come from
      // another package's R class.
      id = R.id.radio_btn;
      RadioButton radioBtn = rootView.findViewById(id);
      if (radioBtn == null) {
        break missingId;
      }

      // The RelativeLayout cast requires the root that is passed in to be that type, or bind fails
      // here with ClassCastException.
      return new CheckedAccountBinding((RelativeLayout) rootView, leftBottom, leftTop, radioBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
