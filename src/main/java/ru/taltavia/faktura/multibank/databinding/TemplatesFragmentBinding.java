/*
 * Wraps the templates_fragment layout, whose ConstraintLayout root holds one RecyclerView, exposed
 * as recyclerTemplates. Both inflate overloads build the hierarchy and hand its root to bind. bind
 * either finds the RecyclerView and builds the binding, or throws with the missing id's resource
 * name.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class TemplatesFragmentBinding implements ViewBinding {
  /**
   * bind casts the received view to ConstraintLayout, so a root of another type fails with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerTemplates;

  private TemplatesFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerTemplates) {
    this.rootView = rootView;
    this.recyclerTemplates = recyclerTemplates;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so no container layout parameters are applied.
   */
  @NonNull
  public static TemplatesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed only so it can produce layout parameters; attaching happens only through
   * addView, and that needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static TemplatesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.templates_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplatesFragmentBinding bind(@NonNull View rootView) {
    // id is kept outside the labeled block so the throw after a break can name the RecyclerView id
    // that was not found.
    int id;
    missingId: {
      id = ru.taltavia.faktura.itb.R.id.recycler_templates;
      RecyclerView recyclerTemplates = (RecyclerView) rootView.findViewById(id);
      if (recyclerTemplates == null) {
        break missingId;
      }

      return new TemplatesFragmentBinding((ConstraintLayout) rootView, recyclerTemplates);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
