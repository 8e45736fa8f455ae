/*
 * Looks up the close icon, the button and the name text of the inflated
 * fragment_sign_document_success layout and holds them next to its LinearLayout root. Callers
 * inflate through either overload, which always ends in bind, or call bind on a view they already
 * have. bind runs the lookups in a fixed order and throws on the first one that is missing, so a
 * returned binding always has every field set.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

/**
 * Binding for fragment_sign_document_success, the document-signed screen, with its LinearLayout root.
 */
public final class FragmentSignDocumentSuccessBinding implements ViewBinding {
  /**
   * Holds the view passed to bind; getRoot returns it and no other code changes it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeDocViewSuccessFragment;

  @NonNull
  public final AppCompatButton signDocSuccessButton;

  @NonNull
  public final TextView signDocSuccessName;

  /**
   * Only bind calls this, after each lookup below has returned a non-null view.
   */
  private FragmentSignDocumentSuccessBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeDocViewSuccessFragment, @NonNull AppCompatButton signDocSuccessButton, @NonNull TextView signDocSuccessName) {
    this.rootView = rootView;
    this.closeDocViewSuccessFragment = closeDocViewSuccessFragment;
    this.signDocSuccessButton = signDocSuccessButton;
    this.signDocSuccessName = signDocSuccessName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignDocumentSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignDocumentSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false, then adding by hand, lets bind run on the root view
    // itself in both cases.
    View root = inflater.inflate(R.layout.fragment_sign_document_success, parent, false);
    // The view is added to parent before bind checks it, so a binding that fails still leaves the
    // inflated view attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignDocumentSuccessBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view
    int id;
    // Lookups run in alphabetical order of the id names, and that order decides which id is
    // reported when several views are missing.
    missingId: {
      id = R.id.close_doc_view_success_fragment;
      ImageView closeDocViewSuccessFragment = rootView.findViewById(id);
      if (closeDocViewSuccessFragment == null) {
        break missingId;
      }

      id = R.id.sign_doc_success_button;
      AppCompatButton signDocSuccessButton = rootView.findViewById(id);
      if (signDocSuccessButton == null) {
        break missingId;
      }

      id = R.id.sign_doc_success_name;
      TextView signDocSuccessName = rootView.findViewById(id);
      if (signDocSuccessName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all lookups
      // have passed.
      return new FragmentSignDocumentSuccessBinding((LinearLayout) rootView, closeDocViewSuccessFragment, signDocSuccessButton, signDocSuccessName);
    }
    // getResourceName turns the numeric id into its readable name, so the message names the
    // missing view, for example sign_doc_success_name when only the text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
