/*
 * Gives typed access to the item_new_product_application layout: a CardView root wrapping a
 * ConstraintLayout that holds an icon and a text. Both inflate overloads build the view tree and
 * forward it to bind, which resolves the three children by id in a fixed order. A binding is
 * returned only when all are found; otherwise bind throws NullPointerException naming the first id
 * missing.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class ItemNewProductApplicationBinding implements ViewBinding {
  /**
   * The card is the layout's top element; bind casts the given view to CardView, so another root
   * class throws ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  /**
   * The inner ConstraintLayout, distinct from the root, looked up by id like the other children.
   */
  @NonNull
  public final ConstraintLayout constrainItem;

  @NonNull
  public final ImageView iconApplication;

  @NonNull
  public final TextView textApplication;

  private ItemNewProductApplicationBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout constrainItem, @NonNull ImageView iconApplication,
      @NonNull TextView textApplication) {
    this.rootView = rootView;
    this.constrainItem = constrainItem;
    this.iconApplication = iconApplication;
    this.textApplication = textApplication;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewProductApplicationBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the card with no parent and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewProductApplicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; attaching happens through addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_new_product_application, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewProductApplicationBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be reported by name.
    int id;
    // The constraint container is checked first, then icon, then text; the first lookup that
    // returns null ends the block with its id kept for the message.
    missingId: {
      id = ru.taltavia.faktura.itb.R.id.constrain_item;
      ConstraintLayout constrainItem = (ConstraintLayout) rootView.findViewById(id);
      if (constrainItem == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.icon_application;
      ImageView iconApplication = (ImageView) rootView.findViewById(id);
      if (iconApplication == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.text_application;
      TextView textApplication = (TextView) rootView.findViewById(id);
      if (textApplication == null) {
        break missingId;
      }

      // Reached only when all three children were found.
      return new ItemNewProductApplicationBinding((CardView) rootView, constrainItem,
          iconApplication, textApplication);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
