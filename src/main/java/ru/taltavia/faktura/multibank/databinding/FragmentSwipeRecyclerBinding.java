/*
 * Binds a small layout: a FrameLayout root holding a SwipeRefreshLayout and a RecyclerView.
 * inflate builds the tree and calls bind. bind requires both views and throws with the name of an
 * absent one, so callers can rely on content and recycler being non-null.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class FragmentSwipeRecyclerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SwipeRefreshLayout content;

  @NonNull
  public final RecyclerView recycler;

  private FragmentSwipeRecyclerBinding(@NonNull FrameLayout rootView,
      @NonNull SwipeRefreshLayout content, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.content = content;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSwipeRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSwipeRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. When attachToParent is set, the root is added on the next line
    // after parent has supplied its LayoutParams.
    View root = inflater.inflate(R.layout.fragment_swipe_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSwipeRecyclerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.content;
      // Checked first, so if both views are missing the message names content.
      SwipeRefreshLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // Taken from ru.taltavia.faktura.itb.R. The lookup succeeds only if this value matches the id in
      // the layout.
      id = ru.taltavia.faktura.itb.R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      // The cast requires a FrameLayout at the top of the layout; any other root throws
      // ClassCastException.
      return new FragmentSwipeRecyclerBinding((FrameLayout) rootView, content, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
