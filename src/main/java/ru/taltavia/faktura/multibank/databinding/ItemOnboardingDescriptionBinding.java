/*
 * Wraps the item_onboarding_description layout with typed references to its two TextViews,
 * onBoardingNumber and onBoardingText, under a ConstraintLayout root. inflate creates the views
 * and hands the root to bind, which looks up both children and builds the binding only if both
 * exist.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class ItemOnboardingDescriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView onBoardingNumber;

  @NonNull
  public final TextView onBoardingText;

  private ItemOnboardingDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView onBoardingNumber, @NonNull TextView onBoardingText) {
    this.rootView = rootView;
    this.onBoardingNumber = onBoardingNumber;
    this.onBoardingText = onBoardingText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnboardingDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnboardingDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind receives it directly; the parent, if any, only
    // shapes its layout params here.
    View root = inflater.inflate(R.layout.item_onboarding_description, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnboardingDescriptionBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The two lookups run in a fixed order, so if both views are absent, the reported id is
      // onBoardingNumber.
      id = ru.taltavia.faktura.itb.R.id.onBoardingNumber;
      TextView onBoardingNumber = (TextView) rootView.findViewById(id);
      if (onBoardingNumber == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.onBoardingText;
      TextView onBoardingText = (TextView) rootView.findViewById(id);
      if (onBoardingText == null) {
        break missingId;
      }

      // Each view was checked non-null above, so every public field of the binding refers to a
      // real view.
      return new ItemOnboardingDescriptionBinding((ConstraintLayout) rootView, onBoardingNumber,
          onBoardingText);
    }
    // The name comes from the same Resources object as the root view, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
