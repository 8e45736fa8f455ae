/*
 * Looks up the eight views of the inflated me2me_request_fragment layout and holds them under a
 * CoordinatorLayout root. Three are TextboxControl fields for bank selection, amount and message,
 * with a HideEmptyTextView info block, an AppCompatButton, a back ImageView, an AppBarLayout and a
 * MotionLayout. Both inflate overloads send their root to bind, which searches the ids in a fixed
 * order and builds the binding only when all are present. The first missing id ends the search
 * with a NullPointerException naming it.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import ru.taltavia.faktura.multibank.R;

import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView;

/**
 * Binding for me2me_request_fragment, the request-money-from-own-account screen, with its CoordinatorLayout root.
 */
public final class Me2meRequestFragmentBinding implements ViewBinding {
  /**
   * The screen's root, cast to CoordinatorLayout in bind and returned by getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout me2MeRequestFragmentAppBar;

  @NonNull
  public final ImageView me2MeRequestFragmentBackButton;

  /**
   * Found by id and cast to TextboxControl like the amount and message fields; the binding uses no
   * behaviour of that type.
   */
  @NonNull
  public final TextboxControl me2MeRequestFragmentBanksSelect;

  @NonNull
  public final TextboxControl me2MeRequestFragmentFragmentAmount;

  /**
   * Held as a HideEmptyTextView; bind only needs a view with this id that can be cast to that
   * type.
   */
  @NonNull
  public final HideEmptyTextView me2MeRequestFragmentFragmentBottomInfoBlock;

  @NonNull
  public final AppCompatButton me2MeRequestFragmentFragmentButton;

  @NonNull
  public final TextboxControl me2MeRequestFragmentFragmentMessage;

  /**
   * The MotionLayout is found like any other child and is not the root, which stays the
   * CoordinatorLayout.
   */
  @NonNull
  public final MotionLayout me2MeRequestFragmentMotionLayout;

  /**
   * Private and called only from bind, so all eight references are non-null.
   */
  private Me2meRequestFragmentBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout me2MeRequestFragmentAppBar, @NonNull ImageView me2MeRequestFragmentBackButton, @NonNull TextboxControl me2MeRequestFragmentBanksSelect, @NonNull TextboxControl me2MeRequestFragmentFragmentAmount, @NonNull HideEmptyTextView me2MeRequestFragmentFragmentBottomInfoBlock, @NonNull AppCompatButton me2MeRequestFragmentFragmentButton, @NonNull TextboxControl me2MeRequestFragmentFragmentMessage, @NonNull MotionLayout me2MeRequestFragmentMotionLayout) {
    this.rootView = rootView;
    this.me2MeRequestFragmentAppBar = me2MeRequestFragmentAppBar;
    this.me2MeRequestFragmentBackButton = me2MeRequestFragmentBackButton;
    this.me2MeRequestFragmentBanksSelect = me2MeRequestFragmentBanksSelect;
    this.me2MeRequestFragmentFragmentAmount = me2MeRequestFragmentFragmentAmount;
    this.me2MeRequestFragmentFragmentBottomInfoBlock = me2MeRequestFragmentFragmentBottomInfoBlock;
    this.me2MeRequestFragmentFragmentButton = me2MeRequestFragmentFragmentButton;
    this.me2MeRequestFragmentFragmentMessage = me2MeRequestFragmentFragmentMessage;
    this.me2MeRequestFragmentMotionLayout = me2MeRequestFragmentMotionLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Me2meRequestFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, leaving layout params to whoever adds the view
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Me2meRequestFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params; passing false keeps attaching under the check
    // below.
    View root = inflater.inflate(R.layout.me2me_request_fragment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; a null one throws NullPointerException here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Me2meRequestFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view
    int id;
    // Ids are camel-case names and are searched in the fixed order below, not the order the views
    // appear in the layout.
    missingId: {
      id = R.id.me2MeRequestFragmentAppBar;
      AppBarLayout me2MeRequestFragmentAppBar = rootView.findViewById(id);
      if (me2MeRequestFragmentAppBar == null) {
        break missingId;
      }

      id = R.id.me2MeRequestFragmentBackButton;
      ImageView me2MeRequestFragmentBackButton = rootView.findViewById(id);
      if (me2MeRequestFragmentBackButton == null) {
        break missingId;
      }

      // Example: app bar and back button found, banks select missing, so the block breaks with id
      // equal to R.id.me2MeRequestFragmentBanksSelect.
      id = R.id.me2MeRequestFragmentBanksSelect;
      TextboxControl me2MeRequestFragmentBanksSelect = rootView.findViewById(id);
      if (me2MeRequestFragmentBanksSelect == null) {
        break missingId;
      }

      id = R.id.me2MeRequestFragmentFragmentAmount;
      TextboxControl me2MeRequestFragmentFragmentAmount = rootView.findViewById(id);
      if (me2MeRequestFragmentFragmentAmount == null) {
        break missingId;
      }

      id = R.id.me2MeRequestFragmentFragmentBottomInfoBlock;
      HideEmptyTextView me2MeRequestFragmentFragmentBottomInfoBlock = rootView.findViewById(id);
      if (me2MeRequestFragmentFragmentBottomInfoBlock == null) {
        break missingId;
      }

      id = R.id.me2MeRequestFragmentFragmentButton;
      AppCompatButton me2MeRequestFragmentFragmentButton = rootView.findViewById(id);
      if (me2MeRequestFragmentFragmentButton == null) {
        break missingId;
      }

      id = R.id.me2MeRequestFragmentFragmentMessage;
      TextboxControl me2MeRequestFragmentFragmentMessage = rootView.findViewById(id);
      if (me2MeRequestFragmentFragmentMessage == null) {
        break missingId;
      }

      id = R.id.me2MeRequestFragmentMotionLayout;
      MotionLayout me2MeRequestFragmentMotionLayout = rootView.findViewById(id);
      if (me2MeRequestFragmentMotionLayout == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the root must be a CoordinatorLayout or the
      // cast throws ClassCastException.
      return new Me2meRequestFragmentBinding((CoordinatorLayout) rootView, me2MeRequestFragmentAppBar, me2MeRequestFragmentBackButton, me2MeRequestFragmentBanksSelect, me2MeRequestFragmentFragmentAmount, me2MeRequestFragmentFragmentBottomInfoBlock, me2MeRequestFragmentFragmentButton, me2MeRequestFragmentFragmentMessage, me2MeRequestFragmentMotionLayout);
    }
    // Turns the stored id into its resource name so the exception message shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
