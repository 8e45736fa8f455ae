/*
 * Binds the item_variant layout: a CardView root holding a ConstraintLayout background and a title
 * TextView. inflate creates the tree from R.layout.item_variant, and bind looks up the two
 * children and returns them in final fields. If either is absent, bind throws and no instance is
 * created.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class ItemVariantBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout itemVariantBackground;

  @NonNull
  public final TextView itemVariantTitle;

  private ItemVariantBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout itemVariantBackground, @NonNull TextView itemVariantTitle) {
    this.rootView = rootView;
    this.itemVariantBackground = itemVariantBackground;
    this.itemVariantTitle = itemVariantTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVariantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVariantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching so the card root is returned, and is added to parent
    // only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_variant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVariantBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the id that was not found. The
    // background is checked first, then the title.
    missingId: {
      // Both ids come from the ru.taltavia.faktura.itb R class. Each result is cast to its
      // declared type at assignment.
      id = ru.taltavia.faktura.itb.R.id.itemVariantBackground;
      ConstraintLayout itemVariantBackground = rootView.findViewById(id);
      if (itemVariantBackground == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.itemVariantTitle;
      TextView itemVariantTitle = rootView.findViewById(id);
      if (itemVariantTitle == null) {
        break missingId;
      }

      // Reached only when both views exist, and the cast requires the root to be a CardView.
      return new ItemVariantBinding((CardView) rootView, itemVariantBackground, itemVariantTitle);
    }
    // Turns the id left in id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
