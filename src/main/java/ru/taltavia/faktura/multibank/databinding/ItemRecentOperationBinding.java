/*
 * Keeps typed references to every child view of the item_recent_operation layout, so callers can
 * reach them without looking each one up again. A caller either inflates the layout through one of
 * the inflate overloads, which both end in bind, or hands an already inflated view straight to
 * bind. bind finds each child by ID and builds an instance through the private constructor only
 * when all of them are present, so each public field is non-null once an instance exists. If any
 * view is missing, binding stops with a NullPointerException that names the first absent ID.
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

public final class ItemRecentOperationBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind fills it with the view it was given, cast
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardRecent;

  @NonNull
  public final CardView cardTemplateImageBackground;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CardView cardView4;

  @NonNull
  public final ConstraintLayout constrResent;

  @NonNull
  public final View emptyViewLeft;

  @NonNull
  public final View emptyViewRight;

  @NonNull
  public final ImageView featureIconTemplate;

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

  @NonNull
  public final ShimmerLayout shimmerRecentOp;

  /**
   * Private, so bind is the only way to create an instance. It stores each reference once in a
   * final field and checks nothing itself, relying on bind having already rejected nulls.
   */
  private ItemRecentOperationBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardRecent,
      @NonNull CardView cardTemplateImageBackground, @NonNull CardView cardView,
      @NonNull CardView cardView4, @NonNull ConstraintLayout constrResent,
      @NonNull View emptyViewLeft, @NonNull View emptyViewRight,
      @NonNull ImageView featureIconTemplate, @NonNull Guideline guideline4,
      @NonNull Guideline guideline5, @NonNull PfmImageView logo, @NonNull ImageView logoFon,
      @NonNull ImageView logoFon2, @NonNull TextView recentOperationName,
      @NonNull SumTextView recentOperationSum, @NonNull ShimmerLayout shimmerRecentHorizont,
      @NonNull ShimmerLayout shimmerRecentOp) {
    this.rootView = rootView;
    this.cardRecent = cardRecent;
    this.cardTemplateImageBackground = cardTemplateImageBackground;
    this.cardView = cardView;
    this.cardView4 = cardView4;
    this.constrResent = constrResent;
    this.emptyViewLeft = emptyViewLeft;
    this.emptyViewRight = emptyViewRight;
    this.featureIconTemplate = featureIconTemplate;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.logo = logo;
    this.logoFon = logoFon;
    this.logoFon2 = logoFon2;
    this.recentOperationName = recentOperationName;
    this.recentOperationSum = recentOperationSum;
    this.shimmerRecentHorizont = shimmerRecentHorizont;
    this.shimmerRecentOp = shimmerRecentOp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no parent layout parameters and is attached nowhere; the caller
   * adds getRoot() to a container later.
   */
  @NonNull
  public static ItemRecentOperationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecentOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment forced off even when the caller asked for it, so the parent only
    // supplies layout parameters and addView below does the attaching. When attachToParent is true
    // the parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_recent_operation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding right after inflation means a layout that lacks an expected view fails here rather
    // than at its first use.
    return bind(root);
  }

  @NonNull
  public static ItemRecentOperationBinding bind(@NonNull View rootView) {
    // id is set before every lookup. When a lookup returns null and control leaves the labeled
    // block, id still holds the ID that failed, for the message below.
    int id;
    // Each break jumps past the return to the error path, so the return is reached only if every
    // lookup succeeded. Checks run in the order written, so only the first missing view is
    // reported. For example, with card_recent present and card_template_image_background absent,
    // the block exits at the second lookup and that ID's name goes into the message.
    missingId: {
      // Some IDs are read from the itb R class and others from this module's R. findViewById sees
      // only the int value, searches the whole subtree, and also matches the root view itself.
      id = ru.taltavia.faktura.itb.R.id.card_recent;
      CardView cardRecent = rootView.findViewById(id);
      if (cardRecent == null) {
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

      id = ru.taltavia.faktura.itb.R.id.empty_view_left;
      View emptyViewLeft = rootView.findViewById(id);
      if (emptyViewLeft == null) {
        break missingId;
      }

      id = R.id.empty_view_right;
      View emptyViewRight = rootView.findViewById(id);
      if (emptyViewRight == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.feature_icon_template;
      ImageView featureIconTemplate = rootView.findViewById(id);
      if (featureIconTemplate == null) {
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

      id = ru.taltavia.faktura.itb.R.id.shimmer_recent_op;
      ShimmerLayout shimmerRecentOp = rootView.findViewById(id);
      if (shimmerRecentOp == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout. This happens
      // only after all children have been found.
      return new ItemRecentOperationBinding((ConstraintLayout) rootView, cardRecent,
          cardTemplateImageBackground, cardView, cardView4, constrResent, emptyViewLeft,
          emptyViewRight, featureIconTemplate, guideline4, guideline5, logo, logoFon, logoFon2,
          recentOperationName, recentOperationSum, shimmerRecentHorizont, shimmerRecentOp);
    }
    // Turns the numeric ID into its full resource name, in the form package:id/entry, so the
    // message is readable. getResourceName throws Resources.NotFoundException if these resources
    // do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind and inflate need no throws clause or catch block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
