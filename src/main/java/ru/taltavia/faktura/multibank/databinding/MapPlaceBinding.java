/*
 * Binds the map_place layout's detail and name texts, an icon and a divider to final fields under
 * a RelativeLayout root. bind looks each view up by id and stops at the first missing one, and
 * both inflate overloads end in bind. Ids come from three R classes: the module's,
 * ru.taltavia.faktura.itb.R and com.warkiz.widget.R.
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

public final class MapPlaceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView detail;

  /**
   * Typed as plain View, so any widget class at this id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  private MapPlaceBinding(@NonNull RelativeLayout rootView, @NonNull TextView detail,
      @NonNull View divider, @NonNull ImageView icon, @NonNull TextView name) {
    this.rootView = rootView;
    this.detail = detail;
    this.divider = divider;
    this.icon = icon;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapPlaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapPlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_place, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapPlaceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.detail;
      TextView detail = rootView.findViewById(id);
      if (detail == null) {
        break missingId;
      }

      // This id is read from com.warkiz.widget.R; the lookup works only while that constant equals
      // the id the layout gives the divider.
      id = com.warkiz.widget.R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // Name's id comes from ru.taltavia.faktura.itb.R rather than the module's own R.
      id = ru.taltavia.faktura.itb.R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // All four views were found; the cast still requires the inflated root to be a
      // RelativeLayout, else ClassCastException.
      return new MapPlaceBinding((RelativeLayout) rootView, detail, divider, icon, name);
    }
    // id is the last value assigned before break, e.g. icon's id if detail and divider were found
    // but icon was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
