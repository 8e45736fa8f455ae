/*
 * Gives typed access to the item_link layout: a CardView root holding a description text, an icon,
 * a background image and a frame around the icon. inflate builds the view tree, optionally adds it
 * to a parent, and passes it to bind. bind resolves the four children by id in a fixed order and
 * throws as soon as one is missing, so a constructed binding always has every field set.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class ItemLinkBinding implements ViewBinding {
  /**
   * The card itself is the root; bind casts the given view to CardView, so binding a tree with a
   * different top element throws ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView linkDescribe;

  @NonNull
  public final ImageView linkIcon;

  @NonNull
  public final ImageView linkIconFon;

  /**
   * Found by id like the other children; bind casts it to FrameLayout.
   */
  @NonNull
  public final FrameLayout linkIconFrame;

  private ItemLinkBinding(@NonNull CardView rootView, @NonNull TextView linkDescribe,
      @NonNull ImageView linkIcon, @NonNull ImageView linkIconFon,
      @NonNull FrameLayout linkIconFrame) {
    this.rootView = rootView;
    this.linkDescribe = linkDescribe;
    this.linkIcon = linkIcon;
    this.linkIconFon = linkIconFon;
    this.linkIconFrame = linkIconFrame;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, not the parent; adding to
    // the parent is done separately below and requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLinkBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be reported by name.
    int id;
    // On any null lookup control leaves this block with id set to the missing view, skipping the
    // constructor; order is describe, icon, background image, frame.
    missingId: {
      id = ru.taltavia.faktura.itb.R.id.link_describe;
      TextView linkDescribe = (TextView) rootView.findViewById(id);
      if (linkDescribe == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.link_icon;
      ImageView linkIcon = (ImageView) rootView.findViewById(id);
      if (linkIcon == null) {
        break missingId;
      }

      id = R.id.link_icon_fon;
      ImageView linkIconFon = (ImageView) rootView.findViewById(id);
      if (linkIconFon == null) {
        break missingId;
      }

      id = R.id.link_icon_frame;
      FrameLayout linkIconFrame = (FrameLayout) rootView.findViewById(id);
      if (linkIconFrame == null) {
        break missingId;
      }

      // All four children were found; only here is the binding created.
      return new ItemLinkBinding((CardView) rootView, linkDescribe, linkIcon, linkIconFon,
          linkIconFrame);
    }
    // getResourceName converts the failing id into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
