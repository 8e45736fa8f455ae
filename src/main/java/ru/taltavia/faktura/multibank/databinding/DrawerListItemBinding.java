/*
 * Wraps one row of the drawer_list_item layout, a RelativeLayout root holding an icon, a label and
 * a selected_mark view. The inflate overloads create the row and bind resolves the three children.
 * Code that fills the row can then set the icon, text and mark through fields instead of repeated
 * lookups.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class DrawerListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView drawerImage;

  @NonNull
  public final TextView drawerText;

  /**
   * Typed only as View, so any view class in the layout satisfies it; subclass methods need a
   * cast.
   */
  @NonNull
  public final View selectedMark;

  private DrawerListItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView drawerImage,
      @NonNull TextView drawerText, @NonNull View selectedMark) {
    this.rootView = rootView;
    this.drawerImage = drawerImage;
    this.drawerText = drawerText;
    this.selectedMark = selectedMark;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the row has no parent to take layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.drawer_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerListItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.drawer_image;
      ImageView drawerImage = rootView.findViewById(id);
      if (drawerImage == null) {
        break missingId;
      }

      id = R.id.drawer_text;
      TextView drawerText = rootView.findViewById(id);
      if (drawerText == null) {
        break missingId;
      }

      // Last of the three checks; id keeps this value only if the two earlier views were found.
      id = R.id.selected_mark;
      View selectedMark = rootView.findViewById(id);
      if (selectedMark == null) {
        break missingId;
      }

      return new DrawerListItemBinding((RelativeLayout) rootView, drawerImage, drawerText,
          selectedMark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
