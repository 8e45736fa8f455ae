/*
 * Holds the menu RecyclerView of the drawer layout, which is merged into a given parent instead of
 * having a root of its own.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import ru.taltavia.faktura.multibank.R;

/**
 * Binding for drawer, the side menu merged into DrawerMenuLayout.
 */
public final class DrawerBinding implements ViewBinding {
  /**
   * This is the parent passed to inflate, since the merged layout has no root of its own.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView menuItems;

  private DrawerBinding(@NonNull View rootView, @NonNull RecyclerView menuItems) {
    this.rootView = rootView;
    this.menuItems = menuItems;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is merged into parent, which then serves as the root for lookups.
    Objects.requireNonNull(parent, "parent");
    // The inflated views are added to parent at once; there is no detached variant.
    inflater.inflate(R.layout.drawer, parent);
    return bind(parent);
  }

  @NonNull
  public static DrawerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view
    int id;
    missingId: {
      id = R.id.menu_items;
      RecyclerView menuItems = rootView.findViewById(id);
      if (menuItems == null) {
        break missingId;
      }

      // No cast is made: the root stays a plain View, because a merged layout fixes no root type.
      return new DrawerBinding(rootView, menuItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
