/*
 * Binds one legend row of the item_pfm_legend layout to typed references: a divider, a
 * PfmImageView icon, a name TextView, a RobotoTextView for the percent and a SumTextView for the
 * sum, all under a RelativeLayout root. The inflate overloads create the row and always pass its
 * root to bind. bind resolves the five children in order and builds the binding only when every
 * one is found.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.PfmImageView;
import ru.taltavia.faktura.multibank.ui.view.RobotoTextView;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

public final class ItemPfmLegendBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Kept as a plain View, so any view class can carry the divider id.
   */
  @NonNull
  public final View divider;

  /**
   * Typed as the app's own PfmImageView; the icon view in this layout must be that class, or the
   * cast in bind fails.
   */
  @NonNull
  public final PfmImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final RobotoTextView percent;

  @NonNull
  public final SumTextView sum;

  private ItemPfmLegendBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull PfmImageView icon, @NonNull TextView name, @NonNull RobotoTextView percent,
      @NonNull SumTextView sum) {
    this.rootView = rootView;
    this.divider = divider;
    this.icon = icon;
    this.name = name;
    this.percent = percent;
    this.sum = sum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPfmLegendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPfmLegendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the row's root; attaching, when requested,
    // happens just below.
    View root = inflater.inflate(R.layout.item_pfm_legend, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPfmLegendBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The id constant comes from the com.warkiz.widget library's R class; findViewById compares
      // only the integer value.
      id = com.warkiz.widget.R.id.divider;
      // No cast is needed because the field type is View.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // Unlike name, this id comes from the app's own R class.
      id = R.id.icon;
      PfmImageView icon = (PfmImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.percent;
      RobotoTextView percent = (RobotoTextView) rootView.findViewById(id);
      if (percent == null) {
        break missingId;
      }

      id = R.id.sum;
      SumTextView sum = (SumTextView) rootView.findViewById(id);
      if (sum == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ItemPfmLegendBinding((RelativeLayout) rootView, divider, icon, name, percent,
          sum);
    }
    // For example, if percent is absent but divider, icon and name exist, id was last set to
    // R.id.percent, so the message names percent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
