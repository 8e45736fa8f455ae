/*
 * Wraps the inflated credit-options layout in a typed holder. inflate builds the view tree from
 * the layout resource and hands its root to bind. bind looks up each required child by id and
 * returns an instance holding the root and those children, or throws naming the first id it could
 * not find. The fields are final and set once in the private constructor, so only the static
 * methods create instances.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class FragmentCreditOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView imageViewEmpty;

  @NonNull
  public final RecyclerView recyclerVariantsCredit;

  private FragmentCreditOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull ImageView imageViewEmpty,
      @NonNull RecyclerView recyclerVariantsCredit) {
    this.rootView = rootView;
    this.content = content;
    this.imageViewEmpty = imageViewEmpty;
    this.recyclerVariantsCredit = recyclerVariantsCredit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreditOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreditOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater use the parent's layout params,
    // while any attaching is done below; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_credit_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreditOptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // content is the root itself cast to ConstraintLayout, not a looked-up child. A root of any
      // other type therefore fails here with a ClassCastException before any id is checked.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = ru.taltavia.faktura.itb.R.id.imageViewEmpty;
      ImageView imageViewEmpty = rootView.findViewById(id);
      if (imageViewEmpty == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.recyclerVariantsCredit;
      RecyclerView recyclerVariantsCredit = rootView.findViewById(id);
      if (recyclerVariantsCredit == null) {
        break missingId;
      }

      return new FragmentCreditOptionsBinding((ConstraintLayout) rootView, content, imageViewEmpty,
          recyclerVariantsCredit);
    }
    // getResourceName yields the full package:type/entry name of the id left by the break, so the
    // message tells which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
