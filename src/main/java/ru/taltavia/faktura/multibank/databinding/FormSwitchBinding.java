/*
 * Wraps the views of the form_switch layout so callers reach its container, divider, limit
 * container, name label and Switch through final fields instead of repeated lookups. inflate puts
 * the layout into a given parent and hands that parent to bind, which finds each view by id
 * beneath it. bind either returns an instance with every field set or throws, naming the first id
 * in its list that could not be found.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import ru.taltavia.faktura.multibank.R;

public final class FormSwitchBinding implements ViewBinding {
  /**
   * Set to whatever bind searched, so after inflate it is the caller's parent rather than a view
   * made from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout limitContainer;

  @NonNull
  public final TextView name;

  @NonNull
  public final Switch value;

  private FormSwitchBinding(@NonNull View rootView, @NonNull RelativeLayout container,
      @NonNull View divider, @NonNull LinearLayout limitContainer, @NonNull TextView name,
      @NonNull Switch value) {
    this.rootView = rootView;
    this.container = container;
    this.divider = divider;
    this.limitContainer = limitContainer;
    this.name = name;
    this.value = value;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FormSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent cannot be null: the layout is inflated with it as root and attached to it, and
    // bind then searches it.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.form_switch, parent);
    return bind(parent);
  }

  @NonNull
  public static FormSwitchBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before the lookup, so when a break leaves the block, id still names
    // the view that was missing and the message below reports it.
    missingId: {
      id = R.id.container;
      RelativeLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // The divider id is taken from a different R class than the other lookups, so the layout
      // must carry that exact id for this view.
      id = com.warkiz.widget.R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.limit_container;
      LinearLayout limitContainer = rootView.findViewById(id);
      if (limitContainer == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.value;
      Switch value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      return new FormSwitchBinding(rootView, container, divider, limitContainer, name, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
