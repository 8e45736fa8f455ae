/*
 * Holds the two views of the poi_contact row, an icon and a text, under a LinearLayout root.
 * inflate builds the layout and passes its root to bind. bind looks up both views and throws with
 * the name of the first missing one; the binding is constructed only after both lookups succeed.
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
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class PoiContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView contactImg;

  @NonNull
  public final TextView text;

  private PoiContactBinding(@NonNull LinearLayout rootView, @NonNull ImageView contactImg,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.contactImg = contactImg;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PoiContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PoiContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the row root is what bind receives; attaching, when asked
    // for, needs a non-null parent.
    View root = inflater.inflate(R.layout.poi_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoiContactBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.contact_img;
      // contact_img is checked before text, so it is the one reported if both are absent.
      ImageView contactImg = rootView.findViewById(R.id.contact_img);
      if (contactImg == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(R.id.text);
      if (text == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root, which is the type getRoot returns.
      return new PoiContactBinding((LinearLayout) rootView, contactImg, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
