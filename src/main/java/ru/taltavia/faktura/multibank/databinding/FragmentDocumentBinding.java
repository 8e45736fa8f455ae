/*
 * Binds the fragment_document layout: inflate expands it and passes the root to bind, which
 * resolves a button, a LinearLayout, a FreeDocFormLayout and a StateView by id and stores them
 * with the root in final fields. Lookups run in a fixed order and stop at the first missing view,
 * whose id then names it in the thrown NullPointerException.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.forms.FreeDocFormLayout;
import ru.taltavia.faktura.multibank.ui.view.StateView;

public final class FragmentDocumentBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final AppCompatButton btn;

  public final LinearLayout content;

  public final FreeDocFormLayout props;

  public final StateView state;

  private FragmentDocumentBinding(RelativeLayout rootView, AppCompatButton btn,
      LinearLayout content, FreeDocFormLayout props, StateView state) {
    this.rootView = rootView;
    this.btn = btn;
    this.content = content;
    this.props = props;
    this.state = state;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FragmentDocumentBinding inflate(LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  public static FragmentDocumentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDocumentBinding bind(View rootView) {
    // A failed lookup breaks out with id naming the missing view.
    int id;
    missingId: {
      // This id comes from ru.taltavia.faktura.itb.R rather than the imported R, so the layout must
      // carry the id defined there.
      id = ru.taltavia.faktura.itb.R.id.btn;
      AppCompatButton btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.props;
      FreeDocFormLayout props = rootView.findViewById(id);
      if (props == null) {
        break missingId;
      }

      id = R.id.state;
      StateView state = rootView.findViewById(id);
      if (state == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root class throws
      // ClassCastException here, after all four lookups succeed.
      return new FragmentDocumentBinding((RelativeLayout) rootView, btn, content, props, state);
    }
    // getResourceName turns the failing id into its full package:type/entry name, so the message
    // shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
