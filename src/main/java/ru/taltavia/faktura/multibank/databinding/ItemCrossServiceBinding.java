/*
 * Gives named access to the 11 required views of the item_cross_service layout through public
 * final fields. The views include a CheckBox toggle, two ImageViews and a CardView. Both inflate
 * overloads inflate the layout, optionally add it to a parent, and pass the root to bind. bind
 * finds each view by id, stops at the first one absent, and throws a NullPointerException naming
 * it; it constructs the binding only when all 11 are present. Fields are set once in the
 * constructor and never reassigned.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

/**
 * Holds the views of item_cross_service; all lookups use ids from ru.taltavia.faktura.itb.R while the
 * layout itself comes from this module's R.
 */
public final class ItemCrossServiceBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it by casting its argument, so the layout's root must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView crossServiceOfferLink;

  /**
   * Typed CheckBox, so the view with this id must be a CheckBox or a subclass of it, or bind fails
   * at the cast.
   */
  @NonNull
  public final CheckBox crossServiceToggle;

  /**
   * Despite its name this is a TextView; the card container is crossServicesPlace, typed CardView.
   */
  @NonNull
  public final TextView crossServicesCard;

  @NonNull
  public final TextView crossServicesDescription;

  @NonNull
  public final ImageView crossServicesImage;

  @NonNull
  public final TextView crossServicesLicence;

  @NonNull
  public final TextView crossServicesName;

  @NonNull
  public final ImageView crossServicesPaySystemImage;

  @NonNull
  public final CardView crossServicesPlace;

  @NonNull
  public final TextView crossServicesSum;

  @NonNull
  public final TextView crossServicesTerm;

  /**
   * Reached only from bind. Eight of the 11 views are TextViews, so the argument order must match
   * field order exactly; a swap still compiles and misbinds.
   */
  private ItemCrossServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView crossServiceOfferLink, @NonNull CheckBox crossServiceToggle,
      @NonNull TextView crossServicesCard, @NonNull TextView crossServicesDescription,
      @NonNull ImageView crossServicesImage, @NonNull TextView crossServicesLicence,
      @NonNull TextView crossServicesName, @NonNull ImageView crossServicesPaySystemImage,
      @NonNull CardView crossServicesPlace, @NonNull TextView crossServicesSum,
      @NonNull TextView crossServicesTerm) {
    this.rootView = rootView;
    this.crossServiceOfferLink = crossServiceOfferLink;
    this.crossServiceToggle = crossServiceToggle;
    this.crossServicesCard = crossServicesCard;
    this.crossServicesDescription = crossServicesDescription;
    this.crossServicesImage = crossServicesImage;
    this.crossServicesLicence = crossServicesLicence;
    this.crossServicesName = crossServicesName;
    this.crossServicesPaySystemImage = crossServicesPaySystemImage;
    this.crossServicesPlace = crossServicesPlace;
    this.crossServicesSum = crossServicesSum;
    this.crossServicesTerm = crossServicesTerm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCrossServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes get no LayoutParams until a container
    // supplies its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCrossServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent while passing false builds the root's LayoutParams for that parent type
    // without adding it yet.
    View root = inflater.inflate(R.layout.item_cross_service, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; the root is appended after existing
      // children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCrossServiceBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to report its id.
    int id;
    missingId: {
      id = ru.taltavia.faktura.itb.R.id.crossServiceOfferLink;
      // findViewById's generic result is cast to TextView at this assignment, so a view of another
      // class throws ClassCastException rather than reporting a missing id.
      TextView crossServiceOfferLink = rootView.findViewById(id);
      if (crossServiceOfferLink == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.crossServiceToggle;
      CheckBox crossServiceToggle = rootView.findViewById(id);
      if (crossServiceToggle == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.crossServicesCard;
      TextView crossServicesCard = rootView.findViewById(id);
      if (crossServicesCard == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.crossServicesDescription;
      TextView crossServicesDescription = rootView.findViewById(id);
      if (crossServicesDescription == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.crossServicesImage;
      ImageView crossServicesImage = rootView.findViewById(id);
      if (crossServicesImage == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.crossServicesLicence;
      TextView crossServicesLicence = rootView.findViewById(id);
      if (crossServicesLicence == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.crossServicesName;
      TextView crossServicesName = rootView.findViewById(id);
      if (crossServicesName == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.crossServicesPaySystemImage;
      ImageView crossServicesPaySystemImage = rootView.findViewById(id);
      if (crossServicesPaySystemImage == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.crossServicesPlace;
      CardView crossServicesPlace = rootView.findViewById(id);
      if (crossServicesPlace == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.crossServicesSum;
      TextView crossServicesSum = rootView.findViewById(id);
      if (crossServicesSum == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.crossServicesTerm;
      TextView crossServicesTerm = rootView.findViewById(id);
      if (crossServicesTerm == null) {
        break missingId;
      }

      // The root cast happens only after all 11 children were found, so a wrong root type surfaces
      // here as ClassCastException.
      return new ItemCrossServiceBinding((ConstraintLayout) rootView, crossServiceOfferLink,
          crossServiceToggle, crossServicesCard, crossServicesDescription, crossServicesImage,
          crossServicesLicence, crossServicesName, crossServicesPaySystemImage, crossServicesPlace,
          crossServicesSum, crossServicesTerm);
    }
    // For example, if crossServicesImage alone is missing, the four earlier lookups succeed, id
    // still holds its itb id, and the message carries that resource's full package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
