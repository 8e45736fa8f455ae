/*
 * Gives typed access to the check box and description text of the item_document_option layout,
 * whose root is a ConstraintLayout. A caller either inflates the layout through inflate, which
 * hands the new root to bind, or calls bind directly on a view inflated elsewhere. bind finds both
 * children by id and throws a NullPointerException naming the first one it cannot find.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class ItemDocumentOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox optionCheckBox;

  @NonNull
  public final TextView optionDescription;

  private ItemDocumentOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox optionCheckBox, @NonNull TextView optionDescription) {
    this.rootView = rootView;
    this.optionCheckBox = optionCheckBox;
    this.optionDescription = optionDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocumentOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocumentOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // done by hand below, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_document_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocumentOptionBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks past the return with id still set to the id just tried. If the check
    // box is found but the description is not, the message names optionDescription.
    missingId: {
      id = ru.taltavia.faktura.itb.R.id.optionCheckBox;
      CheckBox optionCheckBox = rootView.findViewById(id);
      if (optionCheckBox == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.optionDescription;
      TextView optionDescription = rootView.findViewById(id);
      if (optionDescription == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a ConstraintLayout; a root of any other
      // class throws ClassCastException rather than the missing-view exception.
      return new ItemDocumentOptionBinding((ConstraintLayout) rootView, optionCheckBox,
          optionDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
