/*
 * Binds the dialog_enter_name layout to an edit text and its TextInputLayout wrapper; the
 * LinearLayout root doubles as the container field. inflate builds the tree unattached and passes
 * its root to bind, which throws on the first missing ID.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

import ru.taltavia.faktura.multibank.R;

public final class DialogEnterNameBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Same object as the root; bind assigns it by casting rootView rather than by an ID lookup.
   */
  public final LinearLayout container;

  public final AppCompatEditText name;

  public final TextInputLayout nameContainer;

  private DialogEnterNameBinding(LinearLayout rootView, LinearLayout container,
      AppCompatEditText name, TextInputLayout nameContainer) {
    this.rootView = rootView;
    this.container = container;
    this.name = name;
    this.nameContainer = nameContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEnterNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnterNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root reaches bind. parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_enter_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnterNameBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the ID of the first required view not found.
    int id;
    missingId: {
      // Needs no null check since it is the root itself, but the cast throws ClassCastException if
      // the root is not a LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      // Uses the ID from ru.taltavia.faktura.itb.R. The same constant is bound as a TextView elsewhere,
      // so the view type is fixed by each layout, not by the ID.
      id = ru.taltavia.faktura.itb.R.id.name;
      AppCompatEditText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_container;
      // findViewById searches the whole tree, so the edit text does not have to sit directly
      // inside name_container for both lookups to succeed.
      TextInputLayout nameContainer = rootView.findViewById(id);
      if (nameContainer == null) {
        break missingId;
      }

      return new DialogEnterNameBinding((LinearLayout) rootView, container, name, nameContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
