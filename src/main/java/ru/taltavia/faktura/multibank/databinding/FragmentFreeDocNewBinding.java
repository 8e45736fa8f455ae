/*
 * Gives typed access to the eleven views of the fragment_free_doc_new layout, whose root is a
 * CoordinatorLayout holding an app bar, a collapsing frame and a scrolling content area. Callers
 * either inflate the layout through one of the two inflate overloads or pass an existing root to
 * bind. bind looks up ten children in a fixed order and builds the object only when every one is
 * present. A missing child ends binding with a NullPointerException that carries the resource name
 * of the first id not found.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView;

@SuppressWarnings("PMD")
public final class FragmentFreeDocNewBinding implements ViewBinding {
  /**
   * Returned by getRoot as a CoordinatorLayout, so callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View alpha;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout attachContainer;

  @NonNull
  public final AppCompatButton btn;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final WebView docContent;

  @NonNull
  public final View fakeToolbar;

  @NonNull
  public final CollapsingToolbarLayout frame;

  @NonNull
  public final ImageView image;

  /**
   * Typed as the app's HideEmptyTextView, so the view with this id must be of that class or one
   * derived from it.
   */
  @NonNull
  public final HideEmptyTextView limitDays;

  private FragmentFreeDocNewBinding(@NonNull CoordinatorLayout rootView, @NonNull View alpha,
      @NonNull AppBarLayout appbar, @NonNull LinearLayout attachContainer,
      @NonNull AppCompatButton btn, @NonNull NestedScrollView content, @NonNull WebView docContent,
      @NonNull View fakeToolbar, @NonNull CollapsingToolbarLayout frame, @NonNull ImageView image,
      @NonNull HideEmptyTextView limitDays) {
    this.rootView = rootView;
    this.alpha = alpha;
    this.appbar = appbar;
    this.attachContainer = attachContainer;
    this.btn = btn;
    this.content = content;
    this.docContent = docContent;
    this.fakeToolbar = fakeToolbar;
    this.frame = frame;
    this.image = image;
    this.limitDays = limitDays;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreeDocNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree that takes no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFreeDocNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from returning the parent, so bind always receives the layout
    // root.
    View root = inflater.inflate(R.layout.fragment_free_doc_new, parent, false);
    // Attaching needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreeDocNewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the message after the block names the view that was
    // missing.
    int id;
    // A break from any check below skips the constructor and falls through to the throw.
    missingId: {
      id = R.id.alpha;
      View alpha = rootView.findViewById(id);
      if (alpha == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.attach_container;
      LinearLayout attachContainer = rootView.findViewById(id);
      if (attachContainer == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.btn;
      AppCompatButton btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.content;
      NestedScrollView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.doc_content;
      WebView docContent = rootView.findViewById(id);
      if (docContent == null) {
        break missingId;
      }

      id = R.id.fake_toolbar;
      View fakeToolbar = rootView.findViewById(id);
      if (fakeToolbar == null) {
        break missingId;
      }

      id = R.id.frame;
      CollapsingToolbarLayout frame = rootView.findViewById(id);
      if (frame == null) {
        break missingId;
      }

      id = com.airbnb.lottie.R.id.image;
      // Here the id resolves to a plain ImageView, with no nested binding around it.
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.limit_days;
      HideEmptyTextView limitDays = rootView.findViewById(id);
      if (limitDays == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a CoordinatorLayout, even if all
      // ten children were found.
      return new FragmentFreeDocNewBinding((CoordinatorLayout) rootView, alpha, appbar,
          attachContainer, btn, content, docContent, fakeToolbar, frame, image, limitDays);
    }
    // Converts the numeric id into its full resource name, so the exception text can be matched to
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
