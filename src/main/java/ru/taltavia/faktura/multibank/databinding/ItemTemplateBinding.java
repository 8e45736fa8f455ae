/*
 * Binds the item_template layout, a ConstraintLayout root with two card views, two inner
 * ConstraintLayouts, two image views and a RobotoTextView. inflate creates the tree from
 * R.layout.item_template and hands its root to bind. bind resolves seven ids in a fixed order and
 * builds the instance through the private constructor. If any id is missing, the exception names
 * the first one not found.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.RobotoTextView;

public final class ItemTemplateBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout. It is separate from the container field
   * unless the root itself carries that id, because findViewById also matches the view it is
   * called on.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardImageBackground;

  @NonNull
  public final CardView cardTemplate;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout imageBackground;

  @NonNull
  public final ImageView moreItemIcon;

  @NonNull
  public final RobotoTextView name;

  /**
   * Only bind calls this, after every argument has been checked for null.
   */
  private ItemTemplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardImageBackground, @NonNull CardView cardTemplate,
      @NonNull ConstraintLayout container, @NonNull ImageView image,
      @NonNull ConstraintLayout imageBackground, @NonNull ImageView moreItemIcon,
      @NonNull RobotoTextView name) {
    this.rootView = rootView;
    this.cardImageBackground = cardImageBackground;
    this.cardTemplate = cardTemplate;
    this.container = container;
    this.image = image;
    this.imageBackground = imageBackground;
    this.moreItemIcon = moreItemIcon;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses attachToParent false so the returned view is the layout root. The manual addView then
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to the id about to be searched. A null result breaks out of
    // this block with id still naming the missing view.
    missingId: {
      id = R.id.card_image_background;
      CardView cardImageBackground = rootView.findViewById(id);
      if (cardImageBackground == null) {
        break missingId;
      }

      id = R.id.card_template;
      CardView cardTemplate = rootView.findViewById(id);
      if (cardTemplate == null) {
        break missingId;
      }

      // container and imageBackground are cast to ConstraintLayout, so a different view class
      // under either id throws ClassCastException.
      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // The image id is taken from the Lottie library's R class. The lookup depends only on that
      // int matching the id used in the layout.
      id = com.airbnb.lottie.R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_background;
      ConstraintLayout imageBackground = rootView.findViewById(id);
      if (imageBackground == null) {
        break missingId;
      }

      id = R.id.more_item_icon;
      ImageView moreItemIcon = rootView.findViewById(id);
      if (moreItemIcon == null) {
        break missingId;
      }

      // The name id comes from the ru.taltavia.faktura.itb R class, and the view must be a
      // RobotoTextView.
      id = ru.taltavia.faktura.itb.R.id.name;
      RobotoTextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // Reached only when all seven views were found, and the cast requires the root to be a
      // ConstraintLayout.
      return new ItemTemplateBinding((ConstraintLayout) rootView, cardImageBackground, cardTemplate,
          container, image, imageBackground, moreItemIcon, name);
    }
    // Converts the failed id to a resource name such as one ending in ":id/more_item_icon" for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
