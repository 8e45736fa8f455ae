/*
 * Wraps the item_message layout: a RelativeLayout root holding top and bottom text lines, a logo
 * image and a divider. inflate builds the tree from the layout resource and hands it to bind,
 * which also serves callers holding an already inflated view. bind finds the four children by id
 * and either returns the filled binding or throws on the first missing one.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class ItemMessageBinding implements ViewBinding {
  /**
   * Returned by getRoot; the layout's top element must be a RelativeLayout for the cast in bind to
   * pass.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bottom;

  /**
   * Kept as plain View, so no class check is made on the divider.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView top;

  private ItemMessageBinding(@NonNull RelativeLayout rootView, @NonNull TextView bottom,
      @NonNull View divider, @NonNull ImageView logo, @NonNull TextView top) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.divider = divider;
    this.logo = logo;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached; attaching is a separate addView step, and a true
    // attachToParent with a null parent fails there with NullPointerException.
    View root = inflater.inflate(R.layout.item_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be reported by name.
    int id;
    // Lookup order is bottom, divider, logo, top; the first null result ends the block with id
    // naming that view.
    missingId: {
      id = R.id.bottom;
      TextView bottom = (TextView) rootView.findViewById(id);
      if (bottom == null) {
        break missingId;
      }

      id = com.warkiz.widget.R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.logo;
      ImageView logo = (ImageView) rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.top;
      TextView top = (TextView) rootView.findViewById(id);
      if (top == null) {
        break missingId;
      }

      // Built only after all four lookups succeeded.
      return new ItemMessageBinding((RelativeLayout) rootView, bottom, divider, logo, top);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
