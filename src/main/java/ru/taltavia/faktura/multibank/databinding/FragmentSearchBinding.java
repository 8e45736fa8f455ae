/*
 * Binds the search layout under a ConstraintLayout root: the app bar and toolbar, a title text and
 * image, a content frame, a background ConstraintLayout, the result RecyclerView, and two nested
 * bindings for the empty and progress states. Both inflate overloads end in bind, which looks up
 * each child once in a fixed order. bind throws a NullPointerException naming the first ID it
 * cannot find, so callers only ever see fully populated instances.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import ru.taltavia.faktura.multibank.R;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView imageSearch;

  @NonNull
  public final FrameLayout myContent;

  @NonNull
  public final ConstraintLayout searchBackground;

  /**
   * These are nested binding objects: the included layouts are found by ID, then wrapped so their
   * own children are reachable through these fields.
   */
  @NonNull
  public final EmptyViewStateSearchBinding searchEmpty;

  @NonNull
  public final ProgressViewStateBinding searchProgress;

  @NonNull
  public final RecyclerView searchResultList;

  @NonNull
  public final TextView textSearchTitle;

  @NonNull
  public final Toolbar toolbar;

  private FragmentSearchBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageView imageSearch, @NonNull FrameLayout myContent,
      @NonNull ConstraintLayout searchBackground, @NonNull EmptyViewStateSearchBinding searchEmpty,
      @NonNull ProgressViewStateBinding searchProgress, @NonNull RecyclerView searchResultList,
      @NonNull TextView textSearchTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.imageSearch = imageSearch;
    this.myContent = myContent;
    this.searchBackground = searchBackground;
    this.searchEmpty = searchEmpty;
    this.searchProgress = searchProgress;
    this.searchResultList = searchResultList;
    this.textSearchTitle = textSearchTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here and the add happens below, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    int id;
    // Assigning id before each search lets a break report the first absent view. With appBar and
    // image_search present but my_content missing, the message names my_content and the rest is
    // never searched.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.image_search;
      ImageView imageSearch = rootView.findViewById(id);
      if (imageSearch == null) {
        break missingId;
      }

      id = R.id.my_content;
      FrameLayout myContent = rootView.findViewById(id);
      if (myContent == null) {
        break missingId;
      }

      // This ID and search_result_list's come from ru.taltavia.faktura.itb.R, not this module's R,
      // yet they must name views in this layout.
      id = ru.taltavia.faktura.itb.R.id.search_background;
      ConstraintLayout searchBackground = rootView.findViewById(id);
      if (searchBackground == null) {
        break missingId;
      }

      id = R.id.search_empty;
      View searchEmpty = rootView.findViewById(id);
      if (searchEmpty == null) {
        break missingId;
      }
      // Only the include root is null-checked here; its contents are handled by
      // EmptyViewStateSearchBinding.bind.
      EmptyViewStateSearchBinding binding_searchEmpty = EmptyViewStateSearchBinding.bind(searchEmpty);

      id = R.id.search_progress;
      View searchProgress = rootView.findViewById(id);
      if (searchProgress == null) {
        break missingId;
      }
      ProgressViewStateBinding binding_searchProgress = ProgressViewStateBinding.bind(searchProgress);

      id = ru.taltavia.faktura.itb.R.id.search_result_list;
      RecyclerView searchResultList = rootView.findViewById(id);
      if (searchResultList == null) {
        break missingId;
      }

      id = R.id.text_search_title;
      TextView textSearchTitle = rootView.findViewById(id);
      if (textSearchTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting assumes a ConstraintLayout root; another class throws ClassCastException instead
      // of the missing-view error.
      return new FragmentSearchBinding((ConstraintLayout) rootView, appBar, imageSearch, myContent,
          searchBackground, binding_searchEmpty, binding_searchProgress, searchResultList,
          textSearchTitle, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
