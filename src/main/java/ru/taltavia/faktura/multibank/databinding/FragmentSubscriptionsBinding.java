/*
 * Holds the views of the subscriptions screen under a FrameLayout root: an app bar, a toolbar, a
 * back button, a SwipeRefreshLayout, a divider, a HideEmptyTextView, a Switch and a RecyclerView.
 * inflate builds the tree and calls bind. bind finds the eight children by id in a fixed order and
 * either constructs the binding or throws, naming the first missing id. Nothing here reads or
 * changes the views; callers set them up through the public fields.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView;

public final class FragmentSubscriptionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * The lookup's cast requires a SwipeRefreshLayout for this id. Other layouts may use a view of
   * another class under an id named content, since each binding searches only its own tree.
   */
  @NonNull
  public final SwipeRefreshLayout content;

  @NonNull
  public final View dividerSunscriptions;

  /**
   * Declared as the custom HideEmptyTextView, so the layout must use that class or a subclass for
   * this id; a plain TextView there makes bind throw ClassCastException.
   */
  @NonNull
  public final HideEmptyTextView lastUpdateTime;

  /**
   * android.widget.Switch, so the view in the layout must be that class or a subclass of it.
   */
  @NonNull
  public final Switch receiveNotifications;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ImageButton subscriptionsBackButton;

  @NonNull
  public final Toolbar toolbar;

  private FragmentSubscriptionsBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull SwipeRefreshLayout content, @NonNull View dividerSunscriptions,
      @NonNull HideEmptyTextView lastUpdateTime, @NonNull Switch receiveNotifications,
      @NonNull RecyclerView recycler, @NonNull ImageButton subscriptionsBackButton,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.content = content;
    this.dividerSunscriptions = dividerSunscriptions;
    this.lastUpdateTime = lastUpdateTime;
    this.receiveNotifications = receiveNotifications;
    this.recycler = recycler;
    this.subscriptionsBackButton = subscriptionsBackButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams but is not attached here. inflate then returns the layout's own
    // root, which bind casts to FrameLayout.
    View root = inflater.inflate(R.layout.fragment_subscriptions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are missing the error names only the
      // first; appBar is reported before content, and so on.
      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.content;
      SwipeRefreshLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider_sunscriptions;
      View dividerSunscriptions = rootView.findViewById(id);
      if (dividerSunscriptions == null) {
        break missingId;
      }

      id = R.id.last_update_time;
      HideEmptyTextView lastUpdateTime = rootView.findViewById(id);
      if (lastUpdateTime == null) {
        break missingId;
      }

      id = R.id.receive_notifications;
      Switch receiveNotifications = rootView.findViewById(id);
      if (receiveNotifications == null) {
        break missingId;
      }

      // Taken from ru.taltavia.faktura.itb.R, not the module's R. It must equal the id in
      // fragment_subscriptions for the lookup to succeed.
      id = ru.taltavia.faktura.itb.R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.subscriptionsBackButton;
      ImageButton subscriptionsBackButton = rootView.findViewById(id);
      if (subscriptionsBackButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // All eight children were found. The root cast throws ClassCastException if the layout's top
      // view is not a FrameLayout.
      return new FragmentSubscriptionsBinding((FrameLayout) rootView, appBar, content,
          dividerSunscriptions, lastUpdateTime, receiveNotifications, recycler,
          subscriptionsBackButton, toolbar);
    }
    // For example, with no receive_notifications view, the block is left after the Switch lookup
    // and the message ends with :id/receive_notifications.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
