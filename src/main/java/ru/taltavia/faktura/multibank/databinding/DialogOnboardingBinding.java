/*
 * Gives typed access to the views of the dialog_onboarding layout, whose root is a
 * ConstraintLayout holding a forbid_permission text, a button, description and title texts, an
 * image, and a card with a logo image. The inflate methods build the layout and hand its root to
 * bind, which finds each child by id before calling the private constructor. As a result, any
 * instance holds all seven views non-null, and callers read the public fields and getRoot instead
 * of searching the view tree again.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class DialogOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView forbidPermission;

  @NonNull
  public final AppCompatButton onBoardingDialogButton;

  @NonNull
  public final TextView onBoardingDialogDescription;

  @NonNull
  public final ImageView onBoardingDialogImage;

  @NonNull
  public final CardView onBoardingDialogImageCard;

  @NonNull
  public final ImageView onBoardingDialogImageCardLogo;

  @NonNull
  public final TextView onBoardingDialogTitle;

  private DialogOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView forbidPermission, @NonNull AppCompatButton onBoardingDialogButton,
      @NonNull TextView onBoardingDialogDescription, @NonNull ImageView onBoardingDialogImage,
      @NonNull CardView onBoardingDialogImageCard,
      @NonNull ImageView onBoardingDialogImageCardLogo, @NonNull TextView onBoardingDialogTitle) {
    this.rootView = rootView;
    this.forbidPermission = forbidPermission;
    this.onBoardingDialogButton = onBoardingDialogButton;
    this.onBoardingDialogDescription = onBoardingDialogDescription;
    this.onBoardingDialogImage = onBoardingDialogImage;
    this.onBoardingDialogImageCard = onBoardingDialogImageCard;
    this.onBoardingDialogImageCardLogo = onBoardingDialogImageCardLogo;
    this.onBoardingDialogTitle = onBoardingDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached for
    // the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build layout params that fit it. Attachment is always
    // false here and is done by addView below when asked, so bind receives the layout's own root
    // and not the parent.
    View root = inflater.inflate(R.layout.dialog_onboarding, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOnboardingBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    // Checks run in field order and stop at the first null. For example, if both the button and
    // the title are missing, the break leaves id at onBoardingDialogButton's id, so only that view
    // is reported.
    missingId: {
      id = R.id.forbid_permission;
      TextView forbidPermission = rootView.findViewById(id);
      if (forbidPermission == null) {
        break missingId;
      }

      id = R.id.onBoardingDialogButton;
      AppCompatButton onBoardingDialogButton = rootView.findViewById(id);
      if (onBoardingDialogButton == null) {
        break missingId;
      }

      id = R.id.onBoardingDialogDescription;
      TextView onBoardingDialogDescription = rootView.findViewById(id);
      if (onBoardingDialogDescription == null) {
        break missingId;
      }

      id = R.id.onBoardingDialogImage;
      ImageView onBoardingDialogImage = rootView.findViewById(id);
      if (onBoardingDialogImage == null) {
        break missingId;
      }

      id = R.id.onBoardingDialogImageCard;
      CardView onBoardingDialogImageCard = rootView.findViewById(id);
      if (onBoardingDialogImageCard == null) {
        break missingId;
      }

      id = R.id.onBoardingDialogImageCardLogo;
      ImageView onBoardingDialogImageCardLogo = rootView.findViewById(id);
      if (onBoardingDialogImageCardLogo == null) {
        break missingId;
      }

      id = R.id.onBoardingDialogTitle;
      TextView onBoardingDialogTitle = rootView.findViewById(id);
      if (onBoardingDialogTitle == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The cast requires the view given to bind to
      // be a ConstraintLayout; otherwise a ClassCastException is thrown instead of the
      // missing-view error.
      return new DialogOnboardingBinding((ConstraintLayout) rootView, forbidPermission,
          onBoardingDialogButton, onBoardingDialogDescription, onBoardingDialogImage,
          onBoardingDialogImageCard, onBoardingDialogImageCardLogo, onBoardingDialogTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
