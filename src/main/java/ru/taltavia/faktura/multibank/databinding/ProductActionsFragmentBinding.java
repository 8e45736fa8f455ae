/*
 * Binds the product_actions_fragment layout, a ConstraintLayout that holds one RecyclerView.
 * inflate builds the layout and hands its root to bind. bind fails with the recycler's resource
 * name if no view with that id exists.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class ProductActionsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  private ProductActionsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductActionsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductActionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; attaching is done below, so the view handed to
    // bind is still the layout root.
    View root = inflater.inflate(R.layout.product_actions_fragment, parent, false);
    if (attachToParent) {
      // Fails with a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductActionsFragmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // The recycler id comes from ru.taltavia.faktura.itb.R, and the error message uses the same
      // constant.
      id = ru.taltavia.faktura.itb.R.id.recycler;
      RecyclerView recycler = rootView.findViewById(ru.taltavia.faktura.itb.R.id.recycler);
      if (recycler == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, both for this cast and for getRoot's return type.
      return new ProductActionsFragmentBinding((ConstraintLayout) rootView, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
