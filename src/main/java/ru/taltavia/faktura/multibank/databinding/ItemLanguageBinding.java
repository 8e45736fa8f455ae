/*
 * Wraps the item_language layout, whose RelativeLayout root holds a check image, a divider, an
 * icon and a name text. Callers get a binding from inflate, which builds the tree and hands it to
 * bind, or from bind directly on an existing tree. bind searches for each child by id and throws
 * NullPointerException naming the first absent one.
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

public final class ItemLanguageBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind requires the layout's top element to be a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView check;

  /**
   * Typed as plain View, so bind accepts any view class at this id and no cast can fail for it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  private ItemLanguageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView check,
      @NonNull View divider, @NonNull ImageView icon, @NonNull TextView name) {
    this.rootView = rootView;
    this.check = check;
    this.divider = divider;
    this.icon = icon;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, shapes the layout params only; attaching is done by addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be reported by name.
    int id;
    // Lookups run check, divider, icon, name; the first one that returns null stops the rest and
    // leaves its id for the error message.
    missingId: {
      id = R.id.check;
      ImageView check = (ImageView) rootView.findViewById(id);
      if (check == null) {
        break missingId;
      }

      id = com.warkiz.widget.R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // Reached only with all four children found; the RelativeLayout cast applies to the root
      // alone.
      return new ItemLanguageBinding((RelativeLayout) rootView, check, divider, icon, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
