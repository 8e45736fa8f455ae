/*
 * Binds the item_with_sum layout, a RelativeLayout root holding a name TextView and a SumTextView
 * value. inflate builds the tree and bind finds both views by id, returning them in final fields
 * or throwing when one is missing.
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
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

public final class ItemWithSumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final SumTextView value;

  private ItemWithSumBinding(@NonNull RelativeLayout rootView, @NonNull TextView name,
      @NonNull SumTextView value) {
    this.rootView = rootView;
    this.name = name;
    this.value = value;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWithSumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWithSumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the root is returned. It is added to parent only for attachToParent
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_with_sum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWithSumBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the id being searched, so a break leaves the missing id there, checking name first
    // and then value.
    missingId: {
      id = ru.taltavia.faktura.itb.R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.value;
      // The found view is cast to SumTextView, so a view of another class under this id throws
      // ClassCastException here.
      SumTextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new ItemWithSumBinding((RelativeLayout) rootView, name, value);
    }
    // Resolves the missing id to its resource name, which goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
