/*
 * Looks up the views of the pfm_category_spinner layout once and keeps them in public final
 * fields. inflate adds the layout's views directly into the given parent and then hands that
 * parent to bind, so the parent itself becomes the root that getRoot returns. bind checks each
 * required id in a fixed order and throws on the first one that is absent, so the private
 * constructor only receives non-null views. The pfm_category view is wrapped in its own
 * PfmCategoryBinding rather than stored as a plain view.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView;

public final class PfmCategorySpinnerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView decorativeSpinner;

  @NonNull
  public final TextView empty;

  @NonNull
  public final ImageView imageFrame;

  @NonNull
  public final HideEmptyTextView name;

  @NonNull
  public final PfmCategoryBinding pfmCategory;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private PfmCategorySpinnerBinding(@NonNull View rootView, @NonNull ConstraintLayout container,
      @NonNull ImageView decorativeSpinner, @NonNull TextView empty,
      @NonNull ImageView imageFrame, @NonNull HideEmptyTextView name,
      @NonNull PfmCategoryBinding pfmCategory) {
    this.rootView = rootView;
    this.container = container;
    this.decorativeSpinner = decorativeSpinner;
    this.empty = empty;
    this.imageFrame = imageFrame;
    this.name = name;
    this.pfmCategory = pfmCategory;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PfmCategorySpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Parent must be non-null because the layout's views are added into it and the parent becomes
    // the bound root; there is no detached form of inflate here.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.pfm_category_spinner, parent);
    // bind searches the whole parent tree, so views that were already in parent are searched as
    // well, not only the ones just added.
    return PfmCategorySpinnerBinding.bind(parent);
  }

  @NonNull
  public static PfmCategorySpinnerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      id = R.id.decorative_spinner;
      ImageView decorativeSpinner = rootView.findViewById(R.id.decorative_spinner);
      if (decorativeSpinner == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = rootView.findViewById(R.id.empty);
      if (empty == null) {
        break missingId;
      }

      id = R.id.image_frame;
      ImageView imageFrame = rootView.findViewById(R.id.image_frame);
      if (imageFrame == null) {
        break missingId;
      }

      // This id comes from ru.taltavia.faktura.itb.R, unlike the others here. The id variable and the
      // lookup must use the same constant, or the error message names the wrong view.
      id = ru.taltavia.faktura.itb.R.id.name;
      HideEmptyTextView name = rootView.findViewById(ru.taltavia.faktura.itb.R.id.name);
      if (name == null) {
        break missingId;
      }

      id = R.id.pfm_category;
      View pfmCategory = rootView.findViewById(R.id.pfm_category);
      if (pfmCategory == null) {
        break missingId;
      }
      // The stored field is the nested PfmCategoryBinding built from this view, so callers reach
      // its children through that binding.
      PfmCategoryBinding binding_pfmCategory = PfmCategoryBinding.bind(pfmCategory);

      return new PfmCategorySpinnerBinding(rootView, container, decorativeSpinner, empty,
          imageFrame, name, binding_pfmCategory);
    }
    // Reached only through a break, with id still holding the constant of the lookup that failed;
    // getResourceName turns it into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
