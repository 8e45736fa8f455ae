/*
 * Binds the form_checkbox layout: a CheckBox with a name text, a hint button and a space view
 * inside a RelativeLayout container. inflate adds the views directly into the given parent and
 * bind looks them up from that parent, so getRoot returns the parent. Each of the five children
 * must be present, or bind throws naming the first one absent.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import ru.taltavia.faktura.multibank.R;

public final class FormCheckboxBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageButton hintBtn;

  @NonNull
  public final TextView name;

  @NonNull
  public final View space;

  /**
   * Typed as CheckBox, so its checked state is read and set through this field.
   */
  @NonNull
  public final CheckBox value;

  private FormCheckboxBinding(@NonNull View rootView, @NonNull RelativeLayout container,
      @NonNull ImageButton hintBtn, @NonNull TextView name, @NonNull View space,
      @NonNull CheckBox value) {
    this.rootView = rootView;
    this.container = container;
    this.hintBtn = hintBtn;
    this.name = name;
    this.space = space;
    this.value = value;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FormCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Guards the parent before inflating into it, since without a parent there is nothing for the
    // views to attach to and nothing for bind to search.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.form_checkbox, parent);
    return bind(parent);
  }

  @NonNull
  public static FormCheckboxBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.container;
      RelativeLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.hint_btn;
      ImageButton hintBtn = rootView.findViewById(id);
      if (hintBtn == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.space;
      View space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.value;
      CheckBox value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views; the root stays the uncast View handed
      // to bind.
      return new FormCheckboxBinding(rootView, container, hintBtn, name, space, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
