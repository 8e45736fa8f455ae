/*
 * Binds the fragment_error layout, a ConstraintLayout with an app bar, a toolbar, back and action
 * buttons, an image, a text view and a guideline. inflate expands the layout and passes its root
 * to bind, which resolves the seven children by id in field order. bind stops at the first missing
 * child; otherwise it wraps all seven with the root in final fields.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import ru.taltavia.faktura.multibank.R;

public final class FragmentErrorBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppBarLayout appBar;

  public final ImageButton errorBackButton;

  public final AppCompatButton errorButton;

  public final ImageView errorImg;

  public final TextView errorText;

  public final Guideline guideline7;

  public final Toolbar toolbar;

  private FragmentErrorBinding(ConstraintLayout rootView, AppBarLayout appBar,
      ImageButton errorBackButton, AppCompatButton errorButton, ImageView errorImg,
      TextView errorText, Guideline guideline7, Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.errorBackButton = errorBackButton;
    this.errorButton = errorButton;
    this.errorImg = errorImg;
    this.errorText = errorText;
    this.guideline7 = guideline7;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentErrorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentErrorBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root and not parent; addView then
    // attaches it when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentErrorBinding bind(View rootView) {
    // A failed lookup breaks out with id naming the missing view.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      // The back button, error button and error text ids come from ru.taltavia.faktura.itb.R; the
      // others come from the imported R.
      id = ru.taltavia.faktura.itb.R.id.error_back_button;
      ImageButton errorBackButton = rootView.findViewById(id);
      if (errorBackButton == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.error_button;
      AppCompatButton errorButton = rootView.findViewById(id);
      if (errorButton == null) {
        break missingId;
      }

      id = R.id.error_img;
      ImageView errorImg = rootView.findViewById(id);
      if (errorImg == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.error_text;
      TextView errorText = rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      // guideline7 is required like the visible views, so removing it from the layout makes bind
      // throw even if nothing reads this field.
      id = R.id.guideline7;
      Guideline guideline7 = rootView.findViewById(id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; another root class throws ClassCastException here,
      // after every lookup has passed.
      return new FragmentErrorBinding((ConstraintLayout) rootView, appBar, errorBackButton,
          errorButton, errorImg, errorText, guideline7, toolbar);
    }
    // Example: if error_text is absent, the app bar, both buttons and the image were already
    // found, id still holds error_text, and the message ends with its id/error_text entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
