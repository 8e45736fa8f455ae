/*
 * Holds the views of the empty_view_state_search layout, which uses the same four ids as
 * empty_view_state: two images, a repeat button and a text under a LinearLayout root. bind checks
 * each id in turn and throws a NullPointerException naming the first missing one.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

/**
 * Binding for empty_view_state_search, the nothing-found view of the search screens, with its LinearLayout root.
 */
public final class EmptyViewStateSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView emptyFpsLogo;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final Button emptyRepeat;

  @NonNull
  public final TextView emptyText;

  /**
   * Reached only through bind, so every field holds a view that was found.
   */
  private EmptyViewStateSearchBinding(@NonNull LinearLayout rootView, @NonNull ImageView emptyFpsLogo, @NonNull ImageView emptyImage, @NonNull Button emptyRepeat, @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.emptyFpsLogo = emptyFpsLogo;
    this.emptyImage = emptyImage;
    this.emptyRepeat = emptyRepeat;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyViewStateSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyViewStateSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach as false keeps the adding step here; with attachToParent true, the view is
    // added to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.empty_view_state_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyViewStateSearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view
    int id;
    // For example, if only empty_repeat is absent, the logo and image are found first and the
    // message names empty_repeat.
    missingId: {
      id = R.id.empty_fps_logo;
      ImageView emptyFpsLogo = rootView.findViewById(id);
      if (emptyFpsLogo == null) {
        break missingId;
      }

      id = R.id.empty_image;
      ImageView emptyImage = rootView.findViewById(id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.empty_repeat;
      Button emptyRepeat = rootView.findViewById(id);
      if (emptyRepeat == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a LinearLayout.
      return new EmptyViewStateSearchBinding((LinearLayout) rootView, emptyFpsLogo, emptyImage, emptyRepeat, emptyText);
    }
    // Runs only after a break, with id holding the absent view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
