/*
 * Holds typed references to the views of the fragment_free_doc layout so callers can reach them
 * without looking them up again. The inflate overloads build the view tree and pass its root to
 * bind. bind finds each required child by id, wraps the included image view in an
 * OfferImageBinding, and only then calls the private constructor. If a required view is absent,
 * bind throws a NullPointerException naming that id, so no instance is ever built with a null
 * field.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.StateView;

@SuppressWarnings("PMD")
public final class FragmentFreeDocBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout attachContainer;

  @NonNull
  public final AppCompatButton btn;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final View divider;

  @NonNull
  public final WebView docContent;

  /**
   * A binding for an included layout rather than a plain view, so its children are reached through
   * this object's own fields.
   */
  @NonNull
  public final OfferImageBinding image;

  @NonNull
  public final TextView limitDays;

  @NonNull
  public final LinearLayout offerContainer;

  @NonNull
  public final StateView state;

  private FragmentFreeDocBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout attachContainer, @NonNull AppCompatButton btn,
      @NonNull RelativeLayout content, @NonNull View divider, @NonNull WebView docContent,
      @NonNull OfferImageBinding image, @NonNull TextView limitDays,
      @NonNull LinearLayout offerContainer, @NonNull StateView state) {
    this.rootView = rootView;
    this.attachContainer = attachContainer;
    this.btn = btn;
    this.content = content;
    this.divider = divider;
    this.docContent = docContent;
    this.image = image;
    this.limitDays = limitDays;
    this.offerContainer = offerContainer;
    this.state = state;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreeDocBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFreeDocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root instead of the parent, and
    // bind needs that root; the parent, if given, still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_free_doc, parent, false);
    // A true flag needs a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreeDocBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so after a break it names the first view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below and skips
    // construction.
    missingId: {
      id = R.id.attach_container;
      LinearLayout attachContainer = rootView.findViewById(id);
      if (attachContainer == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.btn;
      AppCompatButton btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.content;
      RelativeLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = com.warkiz.widget.R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.doc_content;
      WebView docContent = rootView.findViewById(id);
      if (docContent == null) {
        break missingId;
      }

      id = com.airbnb.lottie.R.id.image;
      View image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }
      // The nested binding is built from the found view before the remaining lookups run.
      OfferImageBinding binding_image = OfferImageBinding.bind(image);

      id = R.id.limit_days;
      TextView limitDays = rootView.findViewById(id);
      if (limitDays == null) {
        break missingId;
      }

      id = R.id.offer_container;
      LinearLayout offerContainer = rootView.findViewById(id);
      if (offerContainer == null) {
        break missingId;
      }

      id = R.id.state;
      StateView state = rootView.findViewById(id);
      if (state == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout.
      return new FragmentFreeDocBinding((RelativeLayout) rootView, attachContainer, btn, content,
          divider, docContent, binding_image, limitDays, offerContainer, state);
    }
    // getResourceName turns the integer id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
