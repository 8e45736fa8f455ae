/*
 * Binds the fragment_fps_customization layout: a FrameLayout root with a ConstraintLayout content
 * view, an account control, a button and a description text. inflate produces the tree and
 * delegates to bind. bind finds the four children in order and builds the instance through the
 * private constructor. The first child not found aborts binding with a NullPointerException
 * carrying that id's resource name.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.forms.AccountsControl;

public final class FragmentFpsCustomizationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final AccountsControl fpsCustomizationAccount;

  @NonNull
  public final AppCompatButton fpsCustomizationButton;

  @NonNull
  public final TextView fpsCustomizationDescription;

  /**
   * Private so that every instance comes from bind with all four children already checked for
   * null.
   */
  private FragmentFpsCustomizationBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout content, @NonNull AccountsControl fpsCustomizationAccount,
      @NonNull AppCompatButton fpsCustomizationButton,
      @NonNull TextView fpsCustomizationDescription) {
    this.rootView = rootView;
    this.content = content;
    this.fpsCustomizationAccount = fpsCustomizationAccount;
    this.fpsCustomizationButton = fpsCustomizationButton;
    this.fpsCustomizationDescription = fpsCustomizationDescription;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFpsCustomizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFpsCustomizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout's own root, and a non-null parent
    // only contributes layout parameters.
    View root = inflater.inflate(R.layout.fragment_fps_customization, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFpsCustomizationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // The first null result breaks out of the block and skips the constructor, leaving id at the
    // view that was not found.
    missingId: {
      id = R.id.content;
      ConstraintLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // The account and button ids come from the ru.taltavia.faktura.itb R class while content and
      // description use this package's R.
      id = ru.taltavia.faktura.itb.R.id.fpsCustomizationAccount;
      AccountsControl fpsCustomizationAccount = rootView.findViewById(id);
      if (fpsCustomizationAccount == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.fpsCustomizationButton;
      AppCompatButton fpsCustomizationButton = rootView.findViewById(id);
      if (fpsCustomizationButton == null) {
        break missingId;
      }

      id = R.id.fpsCustomizationDescription;
      TextView fpsCustomizationDescription = rootView.findViewById(id);
      if (fpsCustomizationDescription == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout; any other root class throws a
      // ClassCastException here.
      return new FragmentFpsCustomizationBinding((FrameLayout) rootView, content,
          fpsCustomizationAccount, fpsCustomizationButton, fpsCustomizationDescription);
    }
    // id names the first missing child, such as the description id when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
