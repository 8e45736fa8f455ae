/*
 * Binds the service-selection layout under a ConstraintLayout root: two RecyclerViews, an app bar
 * with toolbar, back button and title, a content ConstraintLayout, and nested bindings for the
 * empty and progress states. Both inflate overloads end in bind, which looks up each child once in
 * a fixed order. The first ID not found ends the search and is named in a NullPointerException, so
 * every constructed instance has all fields set.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import ru.taltavia.faktura.multibank.R;

public final class FragmentSelectServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is one of two RecyclerViews here, and they are told apart only by ID: alternative_list
   * versus select_service_list.
   */
  @NonNull
  public final RecyclerView alternativeList;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ConstraintLayout content;

  /**
   * These use the same nested binding types and IDs as the search layout, each wrapping an
   * included layout found by ID.
   */
  @NonNull
  public final EmptyViewStateSearchBinding searchEmpty;

  @NonNull
  public final ProgressViewStateBinding searchProgress;

  @NonNull
  public final ImageButton selectServiceBackButton;

  @NonNull
  public final RecyclerView selectServiceList;

  @NonNull
  public final TextView selectServiceTitle;

  @NonNull
  public final Toolbar toolbar;

  private FragmentSelectServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView alternativeList, @NonNull AppBarLayout appBar,
      @NonNull ConstraintLayout content, @NonNull EmptyViewStateSearchBinding searchEmpty,
      @NonNull ProgressViewStateBinding searchProgress,
      @NonNull ImageButton selectServiceBackButton, @NonNull RecyclerView selectServiceList,
      @NonNull TextView selectServiceTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.alternativeList = alternativeList;
    this.appBar = appBar;
    this.content = content;
    this.searchEmpty = searchEmpty;
    this.searchProgress = searchProgress;
    this.selectServiceBackButton = selectServiceBackButton;
    this.selectServiceList = selectServiceList;
    this.selectServiceTitle = selectServiceTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no parent layout params apply and the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the explicit addView below needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_select_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectServiceBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that, after a break, it holds the first missing view's
    // ID. If alternative_list and appBar are found but content is not, the message names content.
    missingId: {
      // Several IDs, including this one, come from ru.taltavia.faktura.itb.R rather than this
      // module's R, and they must still name views in this layout.
      id = ru.taltavia.faktura.itb.R.id.alternative_list;
      RecyclerView alternativeList = rootView.findViewById(id);
      if (alternativeList == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.search_empty;
      View searchEmpty = rootView.findViewById(id);
      if (searchEmpty == null) {
        break missingId;
      }
      // Only the include's root is null-checked here; its contents are handled by
      // EmptyViewStateSearchBinding.bind.
      EmptyViewStateSearchBinding binding_searchEmpty = EmptyViewStateSearchBinding.bind(searchEmpty);

      id = R.id.search_progress;
      View searchProgress = rootView.findViewById(id);
      if (searchProgress == null) {
        break missingId;
      }
      ProgressViewStateBinding binding_searchProgress = ProgressViewStateBinding.bind(searchProgress);

      id = ru.taltavia.faktura.itb.R.id.selectServiceBackButton;
      ImageButton selectServiceBackButton = rootView.findViewById(id);
      if (selectServiceBackButton == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.select_service_list;
      RecyclerView selectServiceList = rootView.findViewById(id);
      if (selectServiceList == null) {
        break missingId;
      }

      id = R.id.select_service_title;
      TextView selectServiceTitle = rootView.findViewById(id);
      if (selectServiceTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with another root class throws
      // ClassCastException here.
      return new FragmentSelectServiceBinding((ConstraintLayout) rootView, alternativeList, appBar,
          content, binding_searchEmpty, binding_searchProgress, selectServiceBackButton,
          selectServiceList, selectServiceTitle, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
