/*
 * Binds the fragment_account_close_form layout, whose root is a FrameLayout, to six typed view
 * references. Both inflate methods delegate to bind, which resolves each id in order, stops at the
 * first missing view and throws with its resource name.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.forms.FreeDocFormLayout;

public final class FragmentAccountCloseFormBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView accountList;

  @NonNull
  public final AppCompatButton btn;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final View divider;

  /**
   * A custom view type from this app's model.forms package. If a view with this id exists but is
   * of another class, the assignment throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final FreeDocFormLayout formLayout;

  @NonNull
  public final LinearLayout offerBlock;

  private FragmentAccountCloseFormBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView accountList, @NonNull AppCompatButton btn, @NonNull LinearLayout content,
      @NonNull View divider, @NonNull FreeDocFormLayout formLayout,
      @NonNull LinearLayout offerBlock) {
    this.rootView = rootView;
    this.accountList = accountList;
    this.btn = btn;
    this.content = content;
    this.divider = divider;
    this.formLayout = formLayout;
    this.offerBlock = offerBlock;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountCloseFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountCloseFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so the binding wraps the FrameLayout root instead of
    // the parent.
    View root = inflater.inflate(R.layout.fragment_account_close_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountCloseFormBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.account_list;
      RecyclerView accountList = rootView.findViewById(R.id.account_list);
      if (accountList == null) {
        break missingId;
      }

      // btn is resolved through the itb package's R, and divider through the com.warkiz.widget R
      // class. The other four ids use this module's R.
      id = ru.taltavia.faktura.itb.R.id.btn;
      AppCompatButton btn = rootView.findViewById(ru.taltavia.faktura.itb.R.id.btn);
      if (btn == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = rootView.findViewById(R.id.content);
      if (content == null) {
        break missingId;
      }

      id = com.warkiz.widget.R.id.divider;
      View divider = rootView.findViewById(com.warkiz.widget.R.id.divider);
      if (divider == null) {
        break missingId;
      }

      id = R.id.form_layout;
      FreeDocFormLayout formLayout = rootView.findViewById(R.id.form_layout);
      if (formLayout == null) {
        break missingId;
      }

      id = R.id.offer_block;
      LinearLayout offerBlock = rootView.findViewById(R.id.offer_block);
      if (offerBlock == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all six lookups have succeeded. A
      // different root type throws ClassCastException at this point.
      return new FragmentAccountCloseFormBinding((FrameLayout) rootView, accountList, btn, content,
          divider, formLayout, offerBlock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
