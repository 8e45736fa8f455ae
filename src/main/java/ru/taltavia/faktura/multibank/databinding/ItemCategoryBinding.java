/*
 * Binds a RelativeLayout category row with dividers, a LinearLayout container, text views and a
 * PfmImageView. inflate inflates the layout without attaching it, optionally adds it to the
 * parent, and calls bind. bind checks seven ids in field order, drawing them from four R classes.
 * It returns the binding once every view is found and throws a NullPointerException naming the
 * first missing id otherwise.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView;
import ru.taltavia.faktura.multibank.ui.view.PfmImageView;

public final class ItemCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final HideEmptyTextView hint;

  @NonNull
  public final PfmImageView pfmImage;

  @NonNull
  public final HideEmptyTextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, after all seven views were found.
   */
  private ItemCategoryBinding(@NonNull RelativeLayout rootView, @NonNull View bottomDivider,
      @NonNull LinearLayout container, @NonNull View divider, @NonNull HideEmptyTextView hint,
      @NonNull PfmImageView pfmImage, @NonNull HideEmptyTextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.container = container;
    this.divider = divider;
    this.hint = hint;
    this.pfmImage = pfmImage;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the layout root is what bind receives.
    View root = inflater.inflate(R.layout.item_category, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // bottom_divider, container and hint use this module's R class.
      id = R.id.bottom_divider;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // divider is taken from the com.warkiz.widget R class, so it is a different id from
      // bottom_divider above.
      id = com.warkiz.widget.R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.hint;
      // hint and subtitle must be HideEmptyTextView instances for these assignments to succeed.
      HideEmptyTextView hint = rootView.findViewById(id);
      if (hint == null) {
        break missingId;
      }

      // pfm_image and subtitle come from the ru.taltavia.faktura.itb R class.
      id = ru.taltavia.faktura.itb.R.id.pfm_image;
      PfmImageView pfmImage = rootView.findViewById(id);
      if (pfmImage == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.subtitle;
      HideEmptyTextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      // title is resolved through ru.taltavia.faktura.R, which is yet another R class, unlike the other
      // lookups here.
      id = ru.taltavia.faktura.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout root is a RelativeLayout.
      return new ItemCategoryBinding((RelativeLayout) rootView, bottomDivider, container, divider,
          hint, pfmImage, subtitle, title);
    }
    // For example, if the first six views exist but title does not, id holds
    // ru.taltavia.faktura.R.id.title, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
