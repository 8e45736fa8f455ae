/*
 * Binds the item_partner_link layout, a CardView root, to typed references for its description
 * TextView and its icon ImageView. inflate builds the tree and sends the root to bind, which finds
 * both children, throws if either is missing and otherwise returns the binding.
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
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class ItemPartnerLinkBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView partnerLinkDescribe;

  @NonNull
  public final ImageView partnerLinkIcon;

  private ItemPartnerLinkBinding(@NonNull CardView rootView,
      @NonNull TextView partnerLinkDescribe, @NonNull ImageView partnerLinkIcon) {
    this.rootView = rootView;
    this.partnerLinkDescribe = partnerLinkDescribe;
    this.partnerLinkIcon = partnerLinkIcon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPartnerLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPartnerLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the value returned here is the item's root, not the parent.
    View root = inflater.inflate(R.layout.item_partner_link, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPartnerLinkBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The description is looked up first, so it is the one reported when both views are absent.
      id = ru.taltavia.faktura.itb.R.id.partner_link_describe;
      TextView partnerLinkDescribe = (TextView) rootView.findViewById(id);
      if (partnerLinkDescribe == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.partner_link_icon;
      ImageView partnerLinkIcon = (ImageView) rootView.findViewById(id);
      if (partnerLinkIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a CardView.
      return new ItemPartnerLinkBinding((CardView) rootView, partnerLinkDescribe, partnerLinkIcon);
    }
    // id holds the constant of the lookup that returned null, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
