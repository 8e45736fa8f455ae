/*
 * Binds a call row whose ConstraintLayout root holds a divider, two text views, a logo and a
 * RelativeLayout. inflate inflates the layout and passes the root to bind. bind checks the five
 * ids in field order. It either builds the binding or throws a NullPointerException carrying the
 * full name of the first missing id.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView;
import ru.taltavia.faktura.multibank.ui.view.RobotoTextView;

public final class ItemCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final RobotoTextView leftBottom;

  @NonNull
  public final HideEmptyTextView leftTop;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * Only bind calls this, and only after all five lookups returned non-null views.
   */
  private ItemCallBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull RobotoTextView leftBottom, @NonNull HideEmptyTextView leftTop,
      @NonNull ImageView logo, @NonNull RelativeLayout relativeLayout) {
    this.rootView = rootView;
    this.divider = divider;
    this.leftBottom = leftBottom;
    this.leftTop = leftTop;
    this.logo = logo;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the layout root is what reaches bind.
    View root = inflater.inflate(R.layout.item_call, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The divider id comes from the com.warkiz.widget R class; left_bottom, left_top and logo
      // come from ru.taltavia.faktura.itb.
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

      id = ru.taltavia.faktura.itb.R.id.left_top;
      // leftTop is typed as HideEmptyTextView, so the view under left_top must be that class or a
      // subclass, or the implicit cast in findViewById fails.
      HideEmptyTextView leftTop = rootView.findViewById(id);
      if (leftTop == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      // relativeLayout is the one id here taken from this module's own R class.
      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout root is a ConstraintLayout.
      return new ItemCallBinding((ConstraintLayout) rootView, divider, leftBottom, leftTop, logo,
          relativeLayout);
    }
    // For example, if all views but relativeLayout are found, id holds R.id.relativeLayout and the
    // message ends in "<package>:id/relativeLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
