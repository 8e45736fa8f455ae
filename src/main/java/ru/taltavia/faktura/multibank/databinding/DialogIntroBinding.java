/*
 * Binds the dialog_intro layout to typed final fields: a RelativeLayout root with two Space views,
 * a button, a close image, a page indicator and a DiscreteScrollView. inflate creates the tree
 * unattached and passes its root to bind, which checks the six IDs in order and throws on the
 * first missing one.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.CirclePageIndicator;
import ru.taltavia.faktura.multibank.ui.view.discretescrollview.DiscreteScrollView;

public final class DialogIntroBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * bottom and top are Space views, yet bind requires them like every other field, so removing
   * either from the layout makes bind throw.
   */
  public final Space bottom;

  public final AppCompatButton btn;

  public final ImageView closeBtn;

  public final CirclePageIndicator indicator;

  public final DiscreteScrollView screens;

  public final Space top;

  private DialogIntroBinding(RelativeLayout rootView, Space bottom, AppCompatButton btn,
      ImageView closeBtn, CirclePageIndicator indicator, DiscreteScrollView screens, Space top) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.btn = btn;
    this.closeBtn = closeBtn;
    this.indicator = indicator;
    this.screens = screens;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so bind gets the RelativeLayout root. attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIntroBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the ID of the first required view not found.
    int id;
    missingId: {
      id = R.id.bottom;
      // The block records each ID before its lookup, so the message names the first absent view in
      // this order.
      Space bottom = rootView.findViewById(id);
      if (bottom == null) {
        break missingId;
      }

      // btn is the only ID here taken from ru.taltavia.faktura.itb.R; all the others use this package's
      // R.
      id = ru.taltavia.faktura.itb.R.id.btn;
      AppCompatButton btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.indicator;
      CirclePageIndicator indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.screens;
      DiscreteScrollView screens = rootView.findViewById(id);
      if (screens == null) {
        break missingId;
      }

      id = R.id.top;
      Space top = rootView.findViewById(id);
      if (top == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new DialogIntroBinding((RelativeLayout) rootView, bottom, btn, closeBtn, indicator,
          screens, top);
    }
    // getResourceName gives the package:type/entry name, for example ending in id/screens when
    // only the scroll view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
