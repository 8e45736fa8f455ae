/*
 * Binds the item_with_logo layout, a RelativeLayout root with a LinearLayout container, a plain
 * View divider, two image views, a logo CardView and two text views. inflate builds the tree from
 * R.layout.item_with_logo and hands the root to bind. bind resolves seven ids taken from five
 * different R classes and returns them as final fields. A missing id makes bind throw before any
 * instance exists.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView;

public final class ItemWithLogoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final CardView logoCardView;

  @NonNull
  public final ImageView selectIcon;

  @NonNull
  public final TextView text1;

  @NonNull
  public final HideEmptyTextView text2;

  private ItemWithLogoBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout container,
      @NonNull View divider, @NonNull ImageView logo, @NonNull CardView logoCardView,
      @NonNull ImageView selectIcon, @NonNull TextView text1, @NonNull HideEmptyTextView text2) {
    this.rootView = rootView;
    this.container = container;
    this.divider = divider;
    this.logo = logo;
    this.logoCardView = logoCardView;
    this.selectIcon = selectIcon;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWithLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWithLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the root itself is returned; when attachToParent is true, parent must
    // be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_with_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWithLogoBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to the id being searched, so a null result breaks out with the
    // missing id ready for the message. Lookups run from container through text2, and only the
    // first failure is reported.
    missingId: {
      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // The divider id comes from the com.warkiz.widget R class and is held as a plain View, so
      // any view class under it is accepted.
      id = com.warkiz.widget.R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.logo_cardView;
      CardView logoCardView = rootView.findViewById(id);
      if (logoCardView == null) {
        break missingId;
      }

      id = R.id.selectIcon;
      ImageView selectIcon = rootView.findViewById(id);
      if (selectIcon == null) {
        break missingId;
      }

      // text1 and text2 use the platform ids from android.R rather than ids defined by the app.
      id = android.R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = android.R.id.text2;
      // Must be a HideEmptyTextView, so a plain TextView under android.R.id.text2 would throw
      // ClassCastException at this assignment.
      HideEmptyTextView text2 = rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed, and the cast requires the root to be a
      // RelativeLayout.
      return new ItemWithLogoBinding((RelativeLayout) rootView, container, divider, logo,
          logoCardView, selectIcon, text1, text2);
    }
    // getResourceName gives a name in the form package:id/entry, so a missing platform id reports
    // under the android package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
