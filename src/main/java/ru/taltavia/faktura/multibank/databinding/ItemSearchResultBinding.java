/*
 * Binds the item_search_result layout, a RelativeLayout root with two text views. inflate creates
 * the layout and passes it to bind, which looks up subtitle and then title. It returns an instance
 * only if both are found, and otherwise throws a NullPointerException naming the missing ID.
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

public final class ItemSearchResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ItemSearchResultBinding(@NonNull RelativeLayout rootView, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached during inflation; if attachToParent is true, addView attaches the view and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // subtitle comes from the itb R class and title from the ru.taltavia.faktura R class.
      // Because subtitle is checked first, if both are missing only subtitle is reported.
      id = ru.taltavia.faktura.itb.R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a RelativeLayout.
      return new ItemSearchResultBinding((RelativeLayout) rootView, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
