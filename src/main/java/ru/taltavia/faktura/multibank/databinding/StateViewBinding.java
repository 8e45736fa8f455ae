/*
 * Gives typed access to four views of the state_view layout: two HideEmptyTextView fields, an
 * image and a name. inflate adds the layout's content straight into a parent supplied by the
 * caller and then binds against that parent. As a result, the parent itself becomes the root that
 * getRoot returns, not a view from the layout.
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
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView;

public final class StateViewBinding implements ViewBinding {
  /**
   * Holds whatever view bind was given. After inflate, this is the caller's container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final HideEmptyTextView comment;

  @NonNull
  public final HideEmptyTextView dpState;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  private StateViewBinding(@NonNull View rootView, @NonNull HideEmptyTextView comment,
      @NonNull HideEmptyTextView dpState, @NonNull ImageView image, @NonNull TextView name) {
    this.rootView = rootView;
    this.comment = comment;
    this.dpState = dpState;
    this.image = image;
    this.name = name;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * A null parent is rejected at once with a NullPointerException whose message is "parent". This
   * is needed because the two-argument inflate attaches the layout to the parent and bind then
   * searches it.
   */
  @NonNull
  public static StateViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.state_view, parent);
    return bind(parent);
  }

  @NonNull
  public static StateViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a break leaves id naming the first view that was not
    // found among the root's descendants; the throw then reports that name.
    int id;
    missingId: {
      id = R.id.comment;
      HideEmptyTextView comment = (HideEmptyTextView) rootView.findViewById(id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.dp_state;
      HideEmptyTextView dpState = (HideEmptyTextView) rootView.findViewById(id);
      if (dpState == null) {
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

      // The root is not cast here, so any View that contains these four children can be bound.
      return new StateViewBinding(rootView, comment, dpState, image, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
