/*
 * Binds the header layout: a ConstraintLayout root holding a card, a title text and an image, each
 * looked up once by id and kept in a final field. inflate builds the layout and delegates to bind.
 * bind throws, naming the first absent id, instead of returning a partial binding.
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

public final class HeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardCostAnalysis;

  @NonNull
  public final TextView headerName;

  @NonNull
  public final ImageView imageView;

  private HeaderBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardCostAnalysis,
      @NonNull TextView headerName, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.cardCostAnalysis = cardCostAnalysis;
    this.headerName = headerName;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the view is added to it just when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, so if both card_cost_analysis and header_name are missing,
      // only card_cost_analysis is reported.
      id = R.id.card_cost_analysis;
      CardView cardCostAnalysis = rootView.findViewById(id);
      if (cardCostAnalysis == null) {
        break missingId;
      }

      id = R.id.header_name;
      TextView headerName = rootView.findViewById(id);
      if (headerName == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout for this cast to succeed; otherwise
      // ClassCastException is thrown after all three lookups passed.
      return new HeaderBinding((ConstraintLayout) rootView, cardCostAnalysis, headerName,
          imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
