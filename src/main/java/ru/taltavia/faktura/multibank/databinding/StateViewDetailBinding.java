/*
 * Binds four views of the state_view_detail layout: comment, date, image and name, typed as plain
 * TextView and ImageView. inflate attaches the layout to the given parent and binds against that
 * parent, so getRoot returns the container the caller passed in. bind stops and throws at the
 * first of the four views it cannot find.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import ru.taltavia.faktura.multibank.R;

public final class StateViewDetailBinding implements ViewBinding {
  /**
   * Set from the view given to bind; after inflate, it is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView comment;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  private StateViewDetailBinding(@NonNull View rootView, @NonNull TextView comment,
      @NonNull TextView date, @NonNull ImageView image, @NonNull TextView name) {
    this.rootView = rootView;
    this.comment = comment;
    this.date = date;
    this.image = image;
    this.name = name;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * A null parent fails here with the message "parent" before anything is inflated, because the
   * layout is always attached to it.
   */
  @NonNull
  public static StateViewDetailBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.state_view_detail, parent);
    return bind(parent);
  }

  @NonNull
  public static StateViewDetailBinding bind(@NonNull View rootView) {
    // The lookups run in field order and id always holds the last one tried, so the exception
    // names exactly the first child that is missing.
    int id;
    missingId: {
      id = R.id.comment;
      TextView comment = (TextView) rootView.findViewById(id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = (TextView) rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = com.airbnb.lottie.R.id.image;
      ImageView image = (ImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      return new StateViewDetailBinding(rootView, comment, date, image, name);
    }
    // The failed id is turned into its resource name so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
