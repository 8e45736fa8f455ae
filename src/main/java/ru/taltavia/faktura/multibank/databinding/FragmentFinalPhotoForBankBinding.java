/*
 * Binds the fragment_final_photo_for_bank layout to typed fields. Either inflate overload expands
 * the layout and passes the root to bind, which looks up the button, two images and two text views
 * in field order. bind throws on the first id it cannot find; otherwise it casts the root to
 * ConstraintLayout and stores all six references.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

/**
 * Holds the views of fragment_final_photo_for_bank; all five are required and every id comes from
 * ru.taltavia.faktura.itb.R.
 */
public final class FragmentFinalPhotoForBankBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, so for an inflated binding it is the
   * layout root, not the parent.
   */
  private final ConstraintLayout rootView;

  public final AppCompatButton finalStateFotoButton;

  public final ImageView finalStateFotoClose;

  public final ImageView finalStateFotoImage;

  public final TextView finalStateFotoText;

  public final TextView finalStateFotoTitle;

  private FragmentFinalPhotoForBankBinding(ConstraintLayout rootView,
      AppCompatButton finalStateFotoButton, ImageView finalStateFotoClose,
      ImageView finalStateFotoImage, TextView finalStateFotoText, TextView finalStateFotoTitle) {
    this.rootView = rootView;
    this.finalStateFotoButton = finalStateFotoButton;
    this.finalStateFotoClose = finalStateFotoClose;
    this.finalStateFotoImage = finalStateFotoImage;
    this.finalStateFotoText = finalStateFotoText;
    this.finalStateFotoTitle = finalStateFotoTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentFinalPhotoForBankBinding inflate(LayoutInflater inflater) {
    // Gives a detached tree: no parent, no attaching, and no layout params from a container.
    return inflate(inflater, null, false);
  }

  public static FragmentFinalPhotoForBankBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root that bind expects;
    // attaching is done by addView, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_final_photo_for_bank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentFinalPhotoForBankBinding bind(View rootView) {
    // A failed lookup breaks out with id naming the missing view.
    int id;
    missingId: {
      // Every id in this method comes from ru.taltavia.faktura.itb.R, not the imported R; the layout
      // must define the ids from that class.
      id = ru.taltavia.faktura.itb.R.id.finalStateFotoButton;
      AppCompatButton finalStateFotoButton = rootView.findViewById(id);
      if (finalStateFotoButton == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.finalStateFotoClose;
      ImageView finalStateFotoClose = rootView.findViewById(id);
      if (finalStateFotoClose == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.finalStateFotoImage;
      ImageView finalStateFotoImage = rootView.findViewById(id);
      if (finalStateFotoImage == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.finalStateFotoText;
      TextView finalStateFotoText = rootView.findViewById(id);
      if (finalStateFotoText == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.finalStateFotoTitle;
      TextView finalStateFotoTitle = rootView.findViewById(id);
      if (finalStateFotoTitle == null) {
        break missingId;
      }

      // The cast comes after the lookups, so a root that is not a ConstraintLayout fails with
      // ClassCastException only once all five children are found.
      return new FragmentFinalPhotoForBankBinding((ConstraintLayout) rootView, finalStateFotoButton,
          finalStateFotoClose, finalStateFotoImage, finalStateFotoText, finalStateFotoTitle);
    }
    // The lookups go button, close, image, text, title; with both text and title missing, id holds
    // finalStateFotoText and only that name reaches the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
