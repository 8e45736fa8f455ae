/*
 * Binds the views of fragment_notifications, rooted in a CoordinatorLayout, to typed fields.
 * inflate creates the layout and passes its root to bind. bind finds each view by ID in
 * declaration order and calls the private constructor only when every view is present. A missing
 * view stops binding with a NullPointerException that names its ID.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import ru.taltavia.faktura.multibank.R;

public final class FragmentNotificationsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final SwipeRefreshLayout content;

  @NonNull
  public final ImageButton notificationsBackButton;

  /**
   * notificationsCategoryList and notificationsList are separate RecyclerViews looked up by
   * separate IDs; if the IDs were swapped in the layout, each field would bind to the other list
   * without any error.
   */
  @NonNull
  public final RecyclerView notificationsCategoryList;

  @NonNull
  public final RecyclerView notificationsList;

  @NonNull
  public final TextView notificationsTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The constructor is private, so instances come only from bind once every lookup has succeeded.
   */
  private FragmentNotificationsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull SwipeRefreshLayout content,
      @NonNull ImageButton notificationsBackButton,
      @NonNull RecyclerView notificationsCategoryList, @NonNull RecyclerView notificationsList,
      @NonNull TextView notificationsTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.content = content;
    this.notificationsBackButton = notificationsBackButton;
    this.notificationsCategoryList = notificationsCategoryList;
    this.notificationsList = notificationsList;
    this.notificationsTitle = notificationsTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so this method controls attaching and the parent only lends
    // layout parameters; when attachToParent is true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup; after a break it names the view that was missing.
    int id;
    // A null from any lookup breaks out here, skipping the remaining lookups and the return below.
    missingId: {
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

      id = R.id.notificationsBackButton;
      ImageButton notificationsBackButton = rootView.findViewById(id);
      if (notificationsBackButton == null) {
        break missingId;
      }

      id = R.id.notificationsCategoryList;
      RecyclerView notificationsCategoryList = rootView.findViewById(id);
      if (notificationsCategoryList == null) {
        break missingId;
      }

      id = R.id.notificationsList;
      RecyclerView notificationsList = rootView.findViewById(id);
      if (notificationsList == null) {
        break missingId;
      }

      id = R.id.notificationsTitle;
      TextView notificationsTitle = rootView.findViewById(id);
      if (notificationsTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast needs the layout root to be a CoordinatorLayout, or it throws ClassCastException.
      return new FragmentNotificationsBinding((CoordinatorLayout) rootView, appBar, content,
          notificationsBackButton, notificationsCategoryList, notificationsList, notificationsTitle,
          toolbar);
    }
    // Example: without a notificationsTitle view, id holds R.id.notificationsTitle, the toolbar
    // lookup is skipped, and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
