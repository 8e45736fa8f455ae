/*
 * Holds typed references to the children of the item_recent_operation_horizontal layout, following
 * the same inflate-then-bind path as its vertical counterpart. Both inflate overloads end in bind,
 * and a caller with a ready view can call bind directly. bind looks up each child by ID, in a
 * fixed order, and constructs the instance only when none of them is null. The constraitTemplate
 * field is the root layout itself rather than a looked-up child, so it and getRoot() return the
 * same object.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import io.supercharge.shimmerlayout.ShimmerLayout;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.PfmImageView;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

public final class ItemRecentOperationHorizontalBinding implements ViewBinding {
  /**
   * Private backing for getRoot. It is set from the view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardRecentHorizont;

  @NonNull
  public final CardView cardTemplateImageBackground;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CardView cardView4;

  @NonNull
  public final ConstraintLayout constrResent;

  /**
   * Same object as rootView, so changes made through this field, such as padding or visibility,
   * also affect what getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout constraitTemplate;

  @NonNull
  public final ImageView featureIconTemplateHor;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final PfmImageView logo;

  @NonNull
  public final ImageView logoFon;

  @NonNull
  public final ImageView logoFon2;

  @NonNull
  public final TextView recentOperationName;

  @NonNull
  public final SumTextView recentOperationSum;

  @NonNull
  public final ShimmerLayout shimmerRecentHorizont;

  /**
   * Private, so bind is the only creator. It copies each argument into a final field without
   * checks, because bind has already ensured none is null.
   */
  private ItemRecentOperationHorizontalBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardRecentHorizont, @NonNull CardView cardTemplateImageBackground,
      @NonNull CardView cardView, @NonNull CardView cardView4, @NonNull ConstraintLayout constrResent,
      @NonNull ConstraintLayout constraitTemplate, @NonNull ImageView featureIconTemplateHor,
      @NonNull Guideline guideline4, @NonNull Guideline guideline5, @NonNull PfmImageView logo,
      @NonNull ImageView logoFon, @NonNull ImageView logoFon2, @NonNull TextView recentOperationName,
      @NonNull SumTextView recentOperationSum, @NonNull ShimmerLayout shimmerRecentHorizont) {
    this.rootView = rootView;
    this.cardRecentHorizont = cardRecentHorizont;
    this.cardTemplateImageBackground = cardTemplateImageBackground;
    this.cardView = cardView;
    this.cardView4 = cardView4;
    this.constrResent = constrResent;
    this.constraitTemplate = constraitTemplate;
    this.featureIconTemplateHor = featureIconTemplateHor;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.logo = logo;
    this.logoFon = logoFon;
    this.logoFon2 = logoFon2;
    this.recentOperationName = recentOperationName;
    this.recentOperationSum = recentOperationSum;
    this.shimmerRecentHorizont = shimmerRecentHorizont;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecentOperationHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment. The root then has no parent layout parameters
    // until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecentOperationHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; the parent serves only for layout parameters. If
    // attachToParent is true, parent must not be null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.item_recent_operation_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentOperationHorizontalBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that a failed lookup leaves the offending ID here for the
    // error message after the block.
    int id;
    // Any null lookup breaks out to the throw below, and the return runs only when every view was
    // found. The first missing ID in this order is the one reported. For example, if
    // card_recent_horizont and constrResent are both absent, the message names
    // card_recent_horizont.
    missingId: {
      id = ru.taltavia.faktura.itb.R.id.card_recent_horizont;
      CardView cardRecentHorizont = rootView.findViewById(id);
      if (cardRecentHorizont == null) {
        break missingId;
      }

      id = R.id.card_template_image_background;
      CardView cardTemplateImageBackground = rootView.findViewById(id);
      if (cardTemplateImageBackground == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.cardView4;
      CardView cardView4 = rootView.findViewById(id);
      if (cardView4 == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.constrResent;
      ConstraintLayout constrResent = rootView.findViewById(id);
      if (constrResent == null) {
        break missingId;
      }

      // No lookup or null check is needed here, because the root is taken as the layout itself.
      // The cast fails with ClassCastException if the root is not a ConstraintLayout, before the
      // remaining lookups run.
      ConstraintLayout constraitTemplate = (ConstraintLayout) rootView;

      id = ru.taltavia.faktura.itb.R.id.feature_icon_template_hor;
      ImageView featureIconTemplateHor = rootView.findViewById(id);
      if (featureIconTemplateHor == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = rootView.findViewById(id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = rootView.findViewById(id);
      if (guideline5 == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.logo;
      PfmImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.logoFon;
      ImageView logoFon = rootView.findViewById(id);
      if (logoFon == null) {
        break missingId;
      }

      id = R.id.logoFon2;
      ImageView logoFon2 = rootView.findViewById(id);
      if (logoFon2 == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.recentOperationName;
      TextView recentOperationName = rootView.findViewById(id);
      if (recentOperationName == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.recentOperationSum;
      SumTextView recentOperationSum = rootView.findViewById(id);
      if (recentOperationSum == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.shimmer_recent_horizont;
      ShimmerLayout shimmerRecentHorizont = rootView.findViewById(id);
      if (shimmerRecentHorizont == null) {
        break missingId;
      }

      // The same root is passed twice, once as rootView and once as constraitTemplate.
      return new ItemRecentOperationHorizontalBinding((ConstraintLayout) rootView,
          cardRecentHorizont, cardTemplateImageBackground, cardView, cardView4, constrResent,
          constraitTemplate, featureIconTemplateHor, guideline4, guideline5, logo, logoFon,
          logoFon2, recentOperationName, recentOperationSum, shimmerRecentHorizont);
    }
    // Resolves the failing int ID to its full resource name for the message. An ID these resources
    // do not know makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
