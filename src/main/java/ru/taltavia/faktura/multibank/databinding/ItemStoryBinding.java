/*
 * Binds the item_story layout, whose root is a CardView holding three image views and a title text
 * view. inflate builds the tree and passes its root to bind, which finds the four children by id
 * and returns an instance holding them in final fields. Binding either fills every field or
 * throws.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class ItemStoryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView storyForeground;

  @NonNull
  public final ImageView storyImage;

  @NonNull
  public final ImageView storyMarker;

  @NonNull
  public final TextView storyTitle;

  private ItemStoryBinding(@NonNull CardView rootView, @NonNull ImageView storyForeground,
      @NonNull ImageView storyImage, @NonNull ImageView storyMarker,
      @NonNull TextView storyTitle) {
    this.rootView = rootView;
    this.storyForeground = storyForeground;
    this.storyImage = storyImage;
    this.storyMarker = storyMarker;
    this.storyTitle = storyTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the card itself is returned, then adds it to parent only when
    // attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.item_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoryBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after a break it names the first child that was not
    // found, checked in the order foreground, image, marker, title.
    missingId: {
      // All four ids come from the ru.taltavia.faktura.itb R class. Each result is cast to
      // ImageView or TextView, so a view of the wrong class throws ClassCastException.
      id = ru.taltavia.faktura.itb.R.id.story_foreground;
      ImageView storyForeground = rootView.findViewById(id);
      if (storyForeground == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.story_image;
      ImageView storyImage = rootView.findViewById(id);
      if (storyImage == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.story_marker;
      ImageView storyMarker = rootView.findViewById(id);
      if (storyMarker == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.story_title;
      TextView storyTitle = rootView.findViewById(id);
      if (storyTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a CardView, which getRoot then returns unchanged.
      return new ItemStoryBinding((CardView) rootView, storyForeground, storyImage, storyMarker,
          storyTitle);
    }
    // Looks up the name of the id left in id when the block was exited, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
