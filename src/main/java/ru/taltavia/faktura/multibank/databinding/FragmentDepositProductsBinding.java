/*
 * Wraps the inflated deposit product list layout, exposing its app bar, back button, refresh
 * container, recycler list and toolbar as final fields. inflate builds the layout and passes its
 * root to bind. bind looks up the five views in order and, at the first one that is absent, throws
 * an exception naming its resource.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import ru.taltavia.faktura.multibank.R;

public final class FragmentDepositProductsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageButton buttonBackDepositProducts;

  @NonNull
  public final SwipeRefreshLayout content;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final Toolbar toolbar;

  private FragmentDepositProductsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ImageButton buttonBackDepositProducts,
      @NonNull SwipeRefreshLayout content, @NonNull RecyclerView recycler,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.buttonBackDepositProducts = buttonBackDepositProducts;
    this.content = content;
    this.recycler = recycler;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDepositProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDepositProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the layout root rather than parent, since bind casts
    // that root to CoordinatorLayout; attaching is done by hand just below.
    View root = inflater.inflate(R.layout.fragment_deposit_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDepositProductsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A break leaves the block early and skips the constructor call, so control reaches the
    // exception with id set to the view that failed.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(R.id.appbar);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.button_back_deposit_products;
      ImageButton buttonBackDepositProducts = rootView.findViewById(R.id.button_back_deposit_products);
      if (buttonBackDepositProducts == null) {
        break missingId;
      }

      id = R.id.content;
      // Here content is a child looked up by its own id, not the root itself, and it must be a
      // SwipeRefreshLayout.
      SwipeRefreshLayout content = rootView.findViewById(R.id.content);
      if (content == null) {
        break missingId;
      }

      // This id comes from ru.taltavia.faktura.itb.R, so the RecyclerView must use that package's id.
      id = ru.taltavia.faktura.itb.R.id.recycler;
      RecyclerView recycler = rootView.findViewById(ru.taltavia.faktura.itb.R.id.recycler);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a CoordinatorLayout throws
      // ClassCastException even after all five lookups succeed.
      return new FragmentDepositProductsBinding((CoordinatorLayout) rootView, appbar,
          buttonBackDepositProducts, content, recycler, toolbar);
    }
    // Only the first missing view is reported. For example, if appbar and toolbar are both absent,
    // the message names appbar because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
