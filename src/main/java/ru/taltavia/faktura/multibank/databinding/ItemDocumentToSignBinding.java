/*
 * Holds typed references to the four views of the item_document_to_sign layout: a comment field of
 * the HideEmptyTextView class, a signature status image, and the title and subtitle texts. inflate
 * builds the layout and passes its root to bind, and bind can also be called on a view inflated
 * elsewhere. Views are looked up in a fixed order, and the binding is built only when all four
 * exist; otherwise a NullPointerException names the first absent id.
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
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView;

public final class ItemDocumentToSignBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Comment field for document
   */
  @NonNull
  public final HideEmptyTextView itemDocumentComment;

  /**
   * Digital sign field
   */
  @NonNull
  public final ImageView statusSigned;

  /**
   * Sub title field for information by document
   */
  @NonNull
  public final TextView subTitleSigned;

  /**
   * Title field for information by document
   */
  @NonNull
  public final TextView titleSigned;

  private ItemDocumentToSignBinding(@NonNull ConstraintLayout rootView,
      @NonNull HideEmptyTextView itemDocumentComment, @NonNull ImageView statusSigned,
      @NonNull TextView subTitleSigned, @NonNull TextView titleSigned) {
    this.rootView = rootView;
    this.itemDocumentComment = itemDocumentComment;
    this.statusSigned = statusSigned;
    this.subTitleSigned = subTitleSigned;
    this.titleSigned = titleSigned;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocumentToSignBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container; the
    // caller adds it somewhere later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocumentToSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView attaches the same view either way, so bind always
    // receives the inflated layout root itself rather than the parent.
    View root = inflater.inflate(R.layout.item_document_to_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocumentToSignBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id holding that view's id. For example, a layout
    // lacking status_signed stops there, so sub_title_signed and title_signed are never tried.
    missingId: {
      id = ru.taltavia.faktura.itb.R.id.itemDocumentComment;
      HideEmptyTextView itemDocumentComment = rootView.findViewById(id);
      if (itemDocumentComment == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.status_signed;
      ImageView statusSigned = rootView.findViewById(id);
      if (statusSigned == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.sub_title_signed;
      TextView subTitleSigned = rootView.findViewById(id);
      if (subTitleSigned == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.title_signed;
      TextView titleSigned = rootView.findViewById(id);
      if (titleSigned == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root class throws ClassCastException
      // instead of the missing-view exception.
      return new ItemDocumentToSignBinding((ConstraintLayout) rootView, itemDocumentComment,
          statusSigned, subTitleSigned, titleSigned);
    }
    // getResourceName turns the int id into its package:type/entry name for the message, and it
    // runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
