/*
 * Binds the fragment_discounts layout to typed fields: inflate expands the layout and hands its
 * root to bind, which looks up a ListView and a FrameLayout by id and stores them with the root.
 * Each field is final and set once, so the binding reflects the view tree as it was when bind ran.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class FragmentDiscountsBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ListView content;

  public final FrameLayout mapFrame;

  private FragmentDiscountsBinding(FrameLayout rootView, ListView content, FrameLayout mapFrame) {
    this.rootView = rootView;
    this.content = content;
    this.mapFrame = mapFrame;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentDiscountsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentDiscountsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so parent only supplies layout params;
    // the view is added by hand below, and a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_discounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDiscountsBinding bind(View rootView) {
    // A failed lookup breaks out with id naming the missing view.
    int id;
    missingId: {
      id = R.id.content;
      ListView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.map_frame;
      FrameLayout mapFrame = rootView.findViewById(id);
      if (mapFrame == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentDiscountsBinding((FrameLayout) rootView, content, mapFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
