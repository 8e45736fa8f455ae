/*
 * Wraps one inflated layout in an object whose final fields hold its CoordinatorLayout root,
 * floating action button, SwipeRefreshLayout and RecyclerView. Both inflate overloads end in bind,
 * which finds each child by ID once so callers use the fields instead of repeated lookups. The
 * first missing child aborts binding with a NullPointerException that names its ID.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.taltavia.faktura.multibank.R;

public final class FragmentRecyclerWithFabBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton btnNew;

  @NonNull
  public final SwipeRefreshLayout content;

  @NonNull
  public final RecyclerView recycler;

  private FragmentRecyclerWithFabBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton btnNew, @NonNull SwipeRefreshLayout content,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.btnNew = btnNew;
    this.content = content;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecyclerWithFabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecyclerWithFabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params, while the add
    // is done explicitly below. So attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_recycler_with_fab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecyclerWithFabBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID before searching, so a break leaves id at the first missing view. If
    // btn_new is found but content is not, the message names content and recycler is never
    // searched.
    missingId: {
      id = R.id.btn_new;
      FloatingActionButton btnNew = rootView.findViewById(id);
      if (btnNew == null) {
        break missingId;
      }

      id = R.id.content;
      SwipeRefreshLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // This ID comes from ru.taltavia.faktura.itb.R rather than this module's R, and it still has
      // to name a view in this layout.
      id = ru.taltavia.faktura.itb.R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      // Casting assumes the layout root is a CoordinatorLayout; another root type fails here with
      // ClassCastException.
      return new FragmentRecyclerWithFabBinding((CoordinatorLayout) rootView, btnNew, content,
          recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
