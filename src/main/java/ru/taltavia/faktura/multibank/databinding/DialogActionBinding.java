/*
 * Binds the dialog_action layout, a ConstraintLayout root with a list, an image and a title, to
 * typed final fields. inflate creates the view tree unattached and hands its root to bind. bind
 * looks up each child and throws if any is missing, so a returned instance has all three views
 * set.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class DialogActionBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView actionDialogActionsList;

  public final ImageView actionDialogImage;

  public final TextView actionDialogTitle;

  private DialogActionBinding(ConstraintLayout rootView, RecyclerView actionDialogActionsList,
      ImageView actionDialogImage, TextView actionDialogTitle) {
    this.rootView = rootView;
    this.actionDialogActionsList = actionDialogActionsList;
    this.actionDialogImage = actionDialogImage;
    this.actionDialogTitle = actionDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the returned view is the layout root. parent must be
    // non-null when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogActionBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the ID of the first required view not found.
    int id;
    missingId: {
      // All three IDs here come from ru.taltavia.faktura.itb.R, not this package's R, so the layout
      // must use those ID values.
      id = ru.taltavia.faktura.itb.R.id.actionDialogActionsList;
      // Lookups run in this order, so when several views are absent the message names
      // actionDialogActionsList first.
      RecyclerView actionDialogActionsList = rootView.findViewById(id);
      if (actionDialogActionsList == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.actionDialogImage;
      ImageView actionDialogImage = rootView.findViewById(id);
      if (actionDialogImage == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.actionDialogTitle;
      TextView actionDialogTitle = rootView.findViewById(id);
      if (actionDialogTitle == null) {
        break missingId;
      }

      // Casting throws ClassCastException if the root view is not a ConstraintLayout.
      return new DialogActionBinding((ConstraintLayout) rootView, actionDialogActionsList,
          actionDialogImage, actionDialogTitle);
    }
    // getResourceName gives the package:type/entry form, for example ending in
    // id/actionDialogTitle when only the title is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
