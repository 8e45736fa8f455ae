/*
 * Wraps the views of the fragment_form layout so callers reach each one through a typed, non-null
 * field instead of repeated lookups. The inflate overloads create the view tree and hand its root
 * to bind. bind looks up each required child by id in a fixed order and passes them all to the
 * private constructor. bind also works on a tree inflated elsewhere, as long as its root is a
 * RelativeLayout holding every id. One missing child stops binding with a NullPointerException
 * naming that id, so no instance ever holds a null view.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.forms.AccountsControl;
import ru.taltavia.faktura.multibank.model.forms.FreeDocFormLayout;
import ru.taltavia.faktura.multibank.ui.view.ExtendScrollView;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView;

public final class FragmentFormBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AccountsControl accountFromFragmentForm;

  @NonNull
  public final HideEmptyTextView bottomBlock;

  @NonNull
  public final AppCompatButton btn;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final FreeDocFormLayout formLayout;

  @NonNull
  public final View fragmentFormEmptySpaceForKeyboardScroll;

  @NonNull
  public final RelativeLayout fragmentFormRootView;

  @NonNull
  public final FrameLayout noPaddingContainer;

  @NonNull
  public final Space space;

  @NonNull
  public final ExtendScrollView scroll;

  @NonNull
  public final HideEmptyTextView topBlock;

  @NonNull
  public final Space topSpace;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null before calling it.
   */
  private FragmentFormBinding(@NonNull RelativeLayout rootView,
      @NonNull AccountsControl accountFromFragmentForm, @NonNull HideEmptyTextView bottomBlock,
      @NonNull AppCompatButton btn, @NonNull RelativeLayout content,
      @NonNull FreeDocFormLayout formLayout, @NonNull View fragmentFormEmptySpaceForKeyboardScroll,
      @NonNull RelativeLayout fragmentFormRootView, @NonNull FrameLayout noPaddingContainer,
      @NonNull ExtendScrollView scroll, @NonNull Space space, @NonNull HideEmptyTextView topBlock,
      @NonNull Space topSpace) {
    this.rootView = rootView;
    this.accountFromFragmentForm = accountFromFragmentForm;
    this.bottomBlock = bottomBlock;
    this.btn = btn;
    this.content = content;
    this.formLayout = formLayout;
    this.fragmentFormEmptySpaceForKeyboardScroll = fragmentFormEmptySpaceForKeyboardScroll;
    this.fragmentFormRootView = fragmentFormRootView;
    this.noPaddingContainer = noPaddingContainer;
    this.scroll = scroll;
    this.space = space;
    this.topBlock = topBlock;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the inflated root gets no layout parameters from
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout parameters for
    // the root. Attaching is done by hand below, so bind always receives the layout's own root
    // rather than the parent that LayoutInflater would return when attaching.
    View root = inflater.inflate(R.layout.fragment_form, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // The labelled block is left by break on the first null lookup; only reaching the return
    // inside it means every required view was found.
    missingId: {
      id = R.id.account_from_fragment_form;
      AccountsControl accountFromFragmentForm = rootView.findViewById(id);
      if (accountFromFragmentForm == null) {
        break missingId;
      }

      id = R.id.bottom_block;
      HideEmptyTextView bottomBlock = rootView.findViewById(id);
      if (bottomBlock == null) {
        break missingId;
      }

      // This id comes from the ru.taltavia.faktura.itb R class, not this package's R, so both resource
      // sets must define it.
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

      id = R.id.form_layout;
      FreeDocFormLayout formLayout = rootView.findViewById(id);
      if (formLayout == null) {
        break missingId;
      }

      id = R.id.fragmentFormEmptySpaceForKeyboardScroll;
      View fragmentFormEmptySpaceForKeyboardScroll = rootView.findViewById(id);
      if (fragmentFormEmptySpaceForKeyboardScroll == null) {
        break missingId;
      }

      // The root's own entry needs no lookup, but this cast requires the inflated root to be a
      // RelativeLayout, otherwise a ClassCastException is thrown here.
      RelativeLayout fragmentFormRootView = (RelativeLayout) rootView;

      id = R.id.no_padding_container;
      FrameLayout noPaddingContainer = rootView.findViewById(id);
      if (noPaddingContainer == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.scroll;
      ExtendScrollView scroll = rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.top_block;
      HideEmptyTextView topBlock = rootView.findViewById(id);
      if (topBlock == null) {
        break missingId;
      }

      id = R.id.top_space;
      Space topSpace = rootView.findViewById(id);
      if (topSpace == null) {
        break missingId;
      }

      return new FragmentFormBinding((RelativeLayout) rootView, accountFromFragmentForm,
          bottomBlock, btn, content, formLayout, fragmentFormEmptySpaceForKeyboardScroll,
          fragmentFormRootView, noPaddingContainer, scroll, space, topBlock, topSpace);
    }
    // Reached only through a break, so id still holds the first missing view's id. For example, if
    // bottom_block is absent, every later lookup is skipped and the message ends with that id's
    // full name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
