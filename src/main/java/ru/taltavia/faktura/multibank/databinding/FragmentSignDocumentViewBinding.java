/*
 * Looks up seven views of the inflated fragment_sign_document_view layout and keeps them as
 * fields: the close and document icons, the options RecyclerView, the sign button and three texts.
 * Both inflate overloads pass their root to bind, which searches for each id in turn and builds
 * the binding only if all of them are found. A missing view ends the search at once with a
 * NullPointerException that names it. The root is exposed as a LinearLayout through getRoot.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

/**
 * Binding for fragment_sign_document_view, the document-to-sign screen, with its LinearLayout root.
 */
public final class FragmentSignDocumentViewBinding implements ViewBinding {
  /**
   * The root view given to bind; callers reach it through getRoot to install it as the fragment's
   * content.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeDocViewFragment;

  /**
   * bind only finds this list; no adapter or layout manager is set on it here, so callers must
   * supply both.
   */
  @NonNull
  public final RecyclerView optionsList;

  @NonNull
  public final AppCompatButton signDocButton;

  @NonNull
  public final ImageView signDocImg;

  @NonNull
  public final TextView signDocLink;

  @NonNull
  public final TextView signDocName;

  @NonNull
  public final TextView signDocumentFragmentDetailInfo;

  /**
   * Reached only from bind, so all seven arguments are known to be non-null.
   */
  private FragmentSignDocumentViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeDocViewFragment, @NonNull RecyclerView optionsList, @NonNull AppCompatButton signDocButton, @NonNull ImageView signDocImg, @NonNull TextView signDocLink, @NonNull TextView signDocName, @NonNull TextView signDocumentFragmentDetailInfo) {
    this.rootView = rootView;
    this.closeDocViewFragment = closeDocViewFragment;
    this.optionsList = optionsList;
    this.signDocButton = signDocButton;
    this.signDocImg = signDocImg;
    this.signDocLink = signDocLink;
    this.signDocName = signDocName;
    this.signDocumentFragmentDetailInfo = signDocumentFragmentDetailInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignDocumentViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignDocumentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // findViewById searches the root and its descendants, so the views below may sit at any depth
    // under it.
    View root = inflater.inflate(R.layout.fragment_sign_document_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The same lookups run whether or not the view was attached, so the result does not depend on
    // attachToParent.
    return bind(root);
  }

  @NonNull
  public static FragmentSignDocumentViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view
    int id;
    // id is reassigned before each lookup, so after a break it names exactly the view that was not
    // found.
    missingId: {
      id = R.id.close_doc_view_fragment;
      ImageView closeDocViewFragment = rootView.findViewById(id);
      if (closeDocViewFragment == null) {
        break missingId;
      }

      // Example: if close_doc_view_fragment is found but options_list is not, control leaves the
      // block here with id equal to R.id.options_list.
      id = R.id.options_list;
      RecyclerView optionsList = rootView.findViewById(id);
      if (optionsList == null) {
        break missingId;
      }

      id = R.id.sign_doc_button;
      AppCompatButton signDocButton = rootView.findViewById(id);
      if (signDocButton == null) {
        break missingId;
      }

      id = R.id.sign_doc_img;
      ImageView signDocImg = rootView.findViewById(id);
      if (signDocImg == null) {
        break missingId;
      }

      id = R.id.sign_doc_link;
      TextView signDocLink = rootView.findViewById(id);
      if (signDocLink == null) {
        break missingId;
      }

      id = R.id.sign_doc_name;
      TextView signDocName = rootView.findViewById(id);
      if (signDocName == null) {
        break missingId;
      }

      id = R.id.sign_document_fragment_detail_info;
      TextView signDocumentFragmentDetailInfo = rootView.findViewById(id);
      if (signDocumentFragmentDetailInfo == null) {
        break missingId;
      }

      // findViewById's generic return has already cast each view to its field type; only the root
      // still needs the cast, which throws if the layout's root is not a LinearLayout.
      return new FragmentSignDocumentViewBinding((LinearLayout) rootView, closeDocViewFragment, optionsList, signDocButton, signDocImg, signDocLink, signDocName, signDocumentFragmentDetailInfo);
    }
    // Runs only on a break out of the block, since a full success returns above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
