/*
 * Looks up the eleven views of the inflated fragment_story layout: the progress bar of story
 * frames, the texts, image, gradient, button, close icon, link and the two tap areas, and holds
 * them under a FrameLayout root. Both inflate overloads funnel into bind, so the root and every
 * child are checked the same way. bind stops at the first id it cannot find and throws with that
 * id's name. Nothing here sets listeners or content; the caller wires the fields after bind
 * returns.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import jp.shts.android.storiesprogressview.StoriesProgressView;

import ru.taltavia.faktura.multibank.R;

/**
 * Binding for fragment_story, one story with its frames' progress, with its FrameLayout root.
 */
public final class FragmentStoryBinding implements ViewBinding {
  /**
   * The story root is a FrameLayout; the ConstraintLayout storyScreen is a separate view found
   * beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView link;

  /**
   * Typed as plain View, so any view with the ids reverse and skip satisfies bind.
   */
  @NonNull
  public final View reverse;

  @NonNull
  public final View skip;

  /**
   * StoriesProgressView from the stories progress library; bind only finds it and sets no count or
   * durations.
   */
  @NonNull
  public final StoriesProgressView stories;

  @NonNull
  public final ImageView storyGradient;

  /**
   * A layout nested under the root and found by id like any other child, not the root itself.
   */
  @NonNull
  public final ConstraintLayout storyScreen;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  /**
   * bind is the only caller, so all eleven views are non-null by the time they reach here.
   */
  private FragmentStoryBinding(@NonNull FrameLayout rootView, @NonNull AppCompatButton button, @NonNull ImageView closeButton, @NonNull ImageView image, @NonNull TextView link, @NonNull View reverse, @NonNull View skip, @NonNull StoriesProgressView stories, @NonNull ImageView storyGradient, @NonNull ConstraintLayout storyScreen, @NonNull TextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.closeButton = closeButton;
    this.image = image;
    this.link = link;
    this.reverse = reverse;
    this.skip = skip;
    this.stories = stories;
    this.storyGradient = storyGradient;
    this.storyScreen = storyScreen;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root params sized for that parent without adding it;
    // addView below does the adding.
    View root = inflater.inflate(R.layout.fragment_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view
    int id;
    // The first null lookup breaks out of this block, so the views after it are never searched.
    missingId: {
      id = R.id.button;
      AppCompatButton button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.link;
      TextView link = rootView.findViewById(id);
      if (link == null) {
        break missingId;
      }

      // Because the type is View, only a missing id can fail here; no view with this id can fail
      // the type cast.
      id = R.id.reverse;
      View reverse = rootView.findViewById(id);
      if (reverse == null) {
        break missingId;
      }

      id = R.id.skip;
      View skip = rootView.findViewById(id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.stories;
      StoriesProgressView stories = rootView.findViewById(id);
      if (stories == null) {
        break missingId;
      }

      id = R.id.story_gradient;
      ImageView storyGradient = rootView.findViewById(id);
      if (storyGradient == null) {
        break missingId;
      }

      id = R.id.story_screen;
      ConstraintLayout storyScreen = rootView.findViewById(id);
      if (storyScreen == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The constructor arguments follow field order rather than lookup order; the root must be a
      // FrameLayout or the cast throws ClassCastException.
      return new FragmentStoryBinding((FrameLayout) rootView, button, closeButton, image, link, reverse, skip, stories, storyGradient, storyScreen, text, title);
    }
    // Example: with every view present except title, the last lookup fails and the message names
    // title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
