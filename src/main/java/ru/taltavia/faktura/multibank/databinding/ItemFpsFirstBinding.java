/*
 * Builds a typed handle on the item_fps_first layout: its root ConstraintLayout plus a card, two
 * images and a text view found by id. Inflation goes through the three-argument inflate, which
 * defers attaching to the parent and then delegates to bind. bind either resolves every child or
 * throws naming the first id that could not be found.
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

public final class ItemFpsFirstBinding implements ViewBinding {
  /**
   * Exposed through getRoot as the view to add to a container or hand to a list holder.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardImageContact;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView name;

  private ItemFpsFirstBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardImageContact, @NonNull ImageView image, @NonNull ImageView logo,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.cardImageContact = cardImageContact;
    this.image = image;
    this.logo = logo;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFpsFirstBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers that attach the root themselves later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFpsFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself rather than the parent,
    // which bind needs; a null parent is accepted here but not together with attachToParent true.
    View root = inflater.inflate(R.layout.item_fps_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFpsFirstBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be reported by name.
    int id;
    // The label lets every lookup share one error path: any null result jumps to the code after
    // the block with id naming the missing view.
    missingId: {
      id = R.id.card_image_contact;
      CardView cardImageContact = (CardView) rootView.findViewById(id);
      if (cardImageContact == null) {
        break missingId;
      }

      id = com.airbnb.lottie.R.id.image;
      ImageView image = (ImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.logo;
      ImageView logo = (ImageView) rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // Only reached when all four lookups returned views; a view of the wrong class at any of
      // these ids fails earlier at its cast with ClassCastException instead of the missing-view
      // message.
      return new ItemFpsFirstBinding((ConstraintLayout) rootView, cardImageContact, image, logo,
          name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
