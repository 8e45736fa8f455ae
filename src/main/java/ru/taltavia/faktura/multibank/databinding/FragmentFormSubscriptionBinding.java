/*
 * Binds the views of the fragment_form_subscription layout: the same form views as the plain form
 * binding plus an app bar, a toolbar, a title text and a back button. inflate creates the tree and
 * passes its root to bind. bind resolves fifteen required children in alphabetical order of their
 * field names, then hands them with the root to the private constructor. If any child is absent,
 * binding stops with a NullPointerException naming the first missing id, so every public field of
 * a built instance is non-null.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.forms.AccountsControl;
import ru.taltavia.faktura.multibank.model.forms.FreeDocFormLayout;
import ru.taltavia.faktura.multibank.ui.view.ExtendScrollView;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView;

public final class FragmentFormSubscriptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AccountsControl accountFromFragmentForm;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final HideEmptyTextView bottomBlock;

  /**
   * Typed as a plain Button here, so the view behind this id may be any Button subclass. A view of
   * another class under that id fails with a ClassCastException during lookup.
   */
  @NonNull
  public final Button btn;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final FreeDocFormLayout formLayout;

  @NonNull
  public final View fragmentFormEmptySpaceForKeyboardScroll;

  @NonNull
  public final FrameLayout noPaddingContainer;

  @NonNull
  public final Space space;

  @NonNull
  public final ExtendScrollView scroll;

  @NonNull
  public final ImageButton subscriptionFormBackButton;

  @NonNull
  public final TextView titleSubscription;

  /**
   * This is the androidx appcompat Toolbar, so the layout's view with this id must be that class
   * or a subclass for the lookup's cast to succeed.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final HideEmptyTextView topBlock;

  @NonNull
  public final Space topSpace;

  /**
   * Private so that only bind, after its null checks, can build an instance.
   */
  private FragmentFormSubscriptionBinding(@NonNull RelativeLayout rootView,
      @NonNull AccountsControl accountFromFragmentForm, @NonNull AppBarLayout appBar,
      @NonNull HideEmptyTextView bottomBlock, @NonNull Button btn, @NonNull RelativeLayout content,
      @NonNull FreeDocFormLayout formLayout, @NonNull View fragmentFormEmptySpaceForKeyboardScroll,
      @NonNull FrameLayout noPaddingContainer, @NonNull ExtendScrollView scroll,
      @NonNull Space space, @NonNull ImageButton subscriptionFormBackButton,
      @NonNull TextView titleSubscription, @NonNull Toolbar toolbar,
      @NonNull HideEmptyTextView topBlock, @NonNull Space topSpace) {
    this.rootView = rootView;
    this.accountFromFragmentForm = accountFromFragmentForm;
    this.appBar = appBar;
    this.bottomBlock = bottomBlock;
    this.btn = btn;
    this.content = content;
    this.formLayout = formLayout;
    this.fragmentFormEmptySpaceForKeyboardScroll = fragmentFormEmptySpaceForKeyboardScroll;
    this.noPaddingContainer = noPaddingContainer;
    this.scroll = scroll;
    this.space = space;
    this.subscriptionFormBackButton = subscriptionFormBackButton;
    this.titleSubscription = titleSubscription;
    this.toolbar = toolbar;
    this.topBlock = topBlock;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without layout parameters from a container and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the return value is always the layout's own root; a non-null parent
    // still supplies layout parameters, and attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_form_subscription, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormSubscriptionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Lookups run in alphabetical order of field name. When several views are missing, the one
    // earliest in this order is the one reported. Any break skips the constructor entirely.
    missingId: {
      id = R.id.account_from_fragment_form;
      AccountsControl accountFromFragmentForm = rootView.findViewById(id);
      if (accountFromFragmentForm == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bottom_block;
      HideEmptyTextView bottomBlock = rootView.findViewById(id);
      if (bottomBlock == null) {
        break missingId;
      }

      // The btn and scroll ids are taken from the ru.taltavia.faktura.itb R class, so that resource set
      // must contain them for this layout to bind.
      id = ru.taltavia.faktura.itb.R.id.btn;
      Button btn = rootView.findViewById(id);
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

      id = R.id.no_padding_container;
      FrameLayout noPaddingContainer = rootView.findViewById(id);
      if (noPaddingContainer == null) {
        break missingId;
      }

      // Like btn, this id is resolved through the ru.taltavia.faktura.itb R class, while every
      // other lookup here uses this package's R.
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

      id = R.id.subscription_form_back_button;
      ImageButton subscriptionFormBackButton = rootView.findViewById(id);
      if (subscriptionFormBackButton == null) {
        break missingId;
      }

      id = R.id.title_subscription;
      TextView titleSubscription = rootView.findViewById(id);
      if (titleSubscription == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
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

      // The root is cast to RelativeLayout here, so a layout with any other root class fails with
      // a ClassCastException after all lookups succeed.
      return new FragmentFormSubscriptionBinding((RelativeLayout) rootView, accountFromFragmentForm,
          appBar, bottomBlock, btn, content, formLayout, fragmentFormEmptySpaceForKeyboardScroll,
          noPaddingContainer, scroll, space, subscriptionFormBackButton, titleSubscription, toolbar,
          topBlock, topSpace);
    }
    // Only breaks reach this point, with id left at the failing lookup. For example, a missing
    // toolbar produces a message ending in the full resource name of that toolbar id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
