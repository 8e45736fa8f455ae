/*
 * Binds the progress_view_state layout, whose FrameLayout root holds a single ProgressBar. inflate
 * creates the tree, and bind checks for the bar and wraps both. There is one lookup, so the
 * missing-id path can only report progress_bar.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

/**
 * Binding for progress_view_state, the progress view of a ViewState, with its FrameLayout root.
 */
public final class ProgressViewStateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  private ProgressViewStateBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressViewStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressViewStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the optional addView below is the only thing that attaches it to parent.
    View root = inflater.inflate(R.layout.progress_view_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressViewStateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view
    int id;
    // The break skips the constructor and falls through to the exception, with id set to the view
    // that was not found.
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // Requires the root view to be a FrameLayout, or the cast throws.
      return new ProgressViewStateBinding((FrameLayout) rootView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
