/*
 * Holds the views of the poi_merge layout under a RelativeLayout root: a title, info, a discount
 * value, a distance with its image, a route_to image and a right-side LinearLayout. inflate
 * creates the layout detached, adds it to a parent when asked, and then calls bind. bind finds the
 * seven views in order and throws with the name of the first missing one. Six of the ids come from
 * the app's R and title comes from ru.taltavia.faktura.R, so each id must exist in the R class it
 * is read from.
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
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class PoiMergeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView discountValue;

  @NonNull
  public final TextView distance;

  @NonNull
  public final ImageView distanceImg;

  @NonNull
  public final TextView info;

  @NonNull
  public final LinearLayout right;

  @NonNull
  public final ImageView routeTo;

  @NonNull
  public final TextView title;

  private PoiMergeBinding(@NonNull RelativeLayout rootView, @NonNull TextView discountValue,
      @NonNull TextView distance, @NonNull ImageView distanceImg, @NonNull TextView info,
      @NonNull LinearLayout right, @NonNull ImageView routeTo, @NonNull TextView title) {
    this.rootView = rootView;
    this.discountValue = discountValue;
    this.distance = distance;
    this.distanceImg = distanceImg;
    this.info = info;
    this.right = right;
    this.routeTo = routeTo;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PoiMergeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PoiMergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.poi_merge, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; otherwise addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoiMergeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.discount_value;
      // Lookups run in field order; the first null breaks out with id still set to that view's
      // constant.
      TextView discountValue = rootView.findViewById(R.id.discount_value);
      if (discountValue == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = rootView.findViewById(R.id.distance);
      if (distance == null) {
        break missingId;
      }

      id = R.id.distance_img;
      ImageView distanceImg = rootView.findViewById(R.id.distance_img);
      if (distanceImg == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = rootView.findViewById(R.id.info);
      if (info == null) {
        break missingId;
      }

      id = R.id.right;
      // right is typed LinearLayout; if the view under this id is another type, the assignment
      // throws ClassCastException rather than breaking out.
      LinearLayout right = rootView.findViewById(R.id.right);
      if (right == null) {
        break missingId;
      }

      id = R.id.route_to;
      ImageView routeTo = rootView.findViewById(R.id.route_to);
      if (routeTo == null) {
        break missingId;
      }

      // The title id comes from ru.taltavia.faktura.R, not the app's R. The id variable and the lookup
      // share that constant so the error names the right view.
      id = ru.taltavia.faktura.R.id.title;
      TextView title = rootView.findViewById(ru.taltavia.faktura.R.id.title);
      if (title == null) {
        break missingId;
      }

      // The RelativeLayout cast matches getRoot's type; a different root type throws here.
      return new PoiMergeBinding((RelativeLayout) rootView, discountValue, distance, distanceImg,
          info, right, routeTo, title);
    }
    // Example: if route_to is absent, id holds R.id.route_to and the message names it; if only
    // title is missing, the message names the id from ru.taltavia.faktura.R.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
