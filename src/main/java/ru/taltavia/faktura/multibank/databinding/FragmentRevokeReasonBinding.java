/*
 * Binds the revoke-reason layout under a ConstraintLayout root. Its final fields hold an info
 * text, the reason input and its TextInputLayout, the revoke button, a scroll view, and two nested
 * bindings for the empty and progress states. Both inflate overloads end in bind, which resolves
 * children in a fixed order and throws a NullPointerException naming the first ID it cannot find.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView;

public final class FragmentRevokeReasonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HideEmptyTextView infoBlock;

  @NonNull
  public final TextInputEditText reason;

  @NonNull
  public final AppCompatButton revokeButton;

  /**
   * Holds the same object as rootView, since bind takes it from the root instead of searching by
   * ID.
   */
  @NonNull
  public final ConstraintLayout revokeContent;

  /**
   * These two fields are nested bindings rather than views, and callers reach the included
   * layouts' children through these objects.
   */
  @NonNull
  public final EmptyViewStateBinding revokeEmpty;

  @NonNull
  public final ProgressViewStateBinding revokeProgress;

  @NonNull
  public final ScrollView revokeReasonFragmentScroll;

  @NonNull
  public final TextInputLayout revokeReasonHint;

  @NonNull
  public final TextView revokeReasonSureText;

  private FragmentRevokeReasonBinding(@NonNull ConstraintLayout rootView,
      @NonNull HideEmptyTextView infoBlock, @NonNull TextInputEditText reason,
      @NonNull AppCompatButton revokeButton, @NonNull ConstraintLayout revokeContent,
      @NonNull EmptyViewStateBinding revokeEmpty, @NonNull ProgressViewStateBinding revokeProgress,
      @NonNull ScrollView revokeReasonFragmentScroll, @NonNull TextInputLayout revokeReasonHint,
      @NonNull TextView revokeReasonSureText) {
    this.rootView = rootView;
    this.infoBlock = infoBlock;
    this.reason = reason;
    this.revokeButton = revokeButton;
    this.revokeContent = revokeContent;
    this.revokeEmpty = revokeEmpty;
    this.revokeProgress = revokeProgress;
    this.revokeReasonFragmentScroll = revokeReasonFragmentScroll;
    this.revokeReasonHint = revokeReasonHint;
    this.revokeReasonSureText = revokeReasonSureText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRevokeReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRevokeReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only supplies layout params. attachToParent true
    // then needs a non-null parent for the explicit add.
    View root = inflater.inflate(R.layout.fragment_revoke_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRevokeReasonBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after a break, it names the first absent view. For
    // example, if infoBlock and reason are found but revokeButton is not, the message names
    // revokeButton.
    missingId: {
      // Several IDs in this method come from ru.taltavia.faktura.itb.R rather than this module's
      // R, and they must still name views in this layout.
      id = ru.taltavia.faktura.itb.R.id.infoBlock;
      HideEmptyTextView infoBlock = rootView.findViewById(id);
      if (infoBlock == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.reason;
      TextInputEditText reason = rootView.findViewById(id);
      if (reason == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.revokeButton;
      AppCompatButton revokeButton = rootView.findViewById(id);
      if (revokeButton == null) {
        break missingId;
      }

      // revokeContent needs no lookup because the root itself is cast. This step cannot fail with
      // a missing ID, but a root that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout revokeContent = (ConstraintLayout) rootView;

      id = R.id.revoke_empty;
      // The ID finds the root view of an included layout, which is then handed to
      // EmptyViewStateBinding.bind to build the nested binding. Only the include itself is
      // null-checked here.
      View revokeEmpty = rootView.findViewById(id);
      if (revokeEmpty == null) {
        break missingId;
      }
      EmptyViewStateBinding binding_revokeEmpty = EmptyViewStateBinding.bind(revokeEmpty);

      id = R.id.revoke_progress;
      View revokeProgress = rootView.findViewById(id);
      if (revokeProgress == null) {
        break missingId;
      }
      // The progress include is handled the same way: its root is null-checked, then
      // ProgressViewStateBinding.bind wraps it.
      ProgressViewStateBinding binding_revokeProgress = ProgressViewStateBinding.bind(revokeProgress);

      id = R.id.revokeReasonFragmentScroll;
      ScrollView revokeReasonFragmentScroll = rootView.findViewById(id);
      if (revokeReasonFragmentScroll == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.revokeReasonHint;
      TextInputLayout revokeReasonHint = rootView.findViewById(id);
      if (revokeReasonHint == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.revokeReasonSureText;
      TextView revokeReasonSureText = rootView.findViewById(id);
      if (revokeReasonSureText == null) {
        break missingId;
      }

      return new FragmentRevokeReasonBinding((ConstraintLayout) rootView, infoBlock, reason,
          revokeButton, revokeContent, binding_revokeEmpty, binding_revokeProgress,
          revokeReasonFragmentScroll, revokeReasonHint, revokeReasonSureText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
