/*
 * Binds the header_for_courses layout: a LinearLayout root with currency, buy and sale texts, a
 * flag image, an inner item layout and a spacer view. inflate delegates to bind. bind resolves the
 * six ids in order, mixing the module R with ru.taltavia.faktura.itb.R, and throws on the first
 * one that is absent.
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

public final class HeaderForCoursesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buy;

  @NonNull
  public final TextView currency;

  @NonNull
  public final ImageView flag;

  @NonNull
  public final LinearLayout item;

  @NonNull
  public final TextView sale;

  /**
   * Typed as plain View, so only general view properties such as visibility and layout params are
   * available without a cast.
   */
  @NonNull
  public final View topPadding;

  private HeaderForCoursesBinding(@NonNull LinearLayout rootView, @NonNull TextView buy,
      @NonNull TextView currency, @NonNull ImageView flag, @NonNull LinearLayout item,
      @NonNull TextView sale, @NonNull View topPadding) {
    this.rootView = rootView;
    this.buy = buy;
    this.currency = currency;
    this.flag = flag;
    this.item = item;
    this.sale = sale;
    this.topPadding = topPadding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderForCoursesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderForCoursesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params only; attaching happens in the next step and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.header_for_courses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderForCoursesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // This id comes from ru.taltavia.faktura.itb.R, not the module's own R; a layout using the other
      // id of the same name would fail this lookup.
      id = ru.taltavia.faktura.itb.R.id.buy;
      TextView buy = rootView.findViewById(id);
      if (buy == null) {
        break missingId;
      }

      // Back to the module R for currency; the two R classes alternate through this method, so
      // each lookup must keep the class it uses now.
      id = R.id.currency;
      TextView currency = rootView.findViewById(id);
      if (currency == null) {
        break missingId;
      }

      id = R.id.flag;
      ImageView flag = rootView.findViewById(id);
      if (flag == null) {
        break missingId;
      }

      // Looked up like any other child; if the root itself carried this id, findViewById would
      // return the root.
      id = ru.taltavia.faktura.itb.R.id.item;
      LinearLayout item = rootView.findViewById(id);
      if (item == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.sale;
      TextView sale = rootView.findViewById(id);
      if (sale == null) {
        break missingId;
      }

      id = R.id.top_padding;
      View topPadding = rootView.findViewById(id);
      if (topPadding == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; the binding keeps the very view objects found in
      // the layout.
      return new HeaderForCoursesBinding((LinearLayout) rootView, buy, currency, flag, item, sale,
          topPadding);
    }
    // getResourceName resolves whichever R class the failing id came from, so the message shows
    // the real package of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
