/*
 * Binds the five views of fragment_onboarding, rooted in a ConstraintLayout, to typed fields. The
 * layout is inflated through the multibank R class. bind then finds each view by ID in the order
 * declared and builds the binding only when every lookup succeeds. The first missing view ends
 * binding with a NullPointerException carrying its resource name.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

/**
 * Holds the views of fragment_onboarding, all looked up through the ru.taltavia.faktura.itb R class.
 */
public final class FragmentOnboardingBinding implements ViewBinding {
  /**
   * This is the ConstraintLayout passed to bind, and getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button fragmentOnBoardingButton;

  @NonNull
  public final ImageButton fragmentOnBoardingCloseButton;

  @NonNull
  public final RecyclerView fragmentOnBoardingDescriptionsList;

  @NonNull
  public final ImageView fragmentOnBoardingImage;

  @NonNull
  public final TextView fragmentOnBoardingTitle;

  /**
   * The constructor is private and called only from bind, so all five fields are non-null once an
   * instance exists.
   */
  private FragmentOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button fragmentOnBoardingButton, @NonNull ImageButton fragmentOnBoardingCloseButton,
      @NonNull RecyclerView fragmentOnBoardingDescriptionsList,
      @NonNull ImageView fragmentOnBoardingImage, @NonNull TextView fragmentOnBoardingTitle) {
    this.rootView = rootView;
    this.fragmentOnBoardingButton = fragmentOnBoardingButton;
    this.fragmentOnBoardingCloseButton = fragmentOnBoardingCloseButton;
    this.fragmentOnBoardingDescriptionsList = fragmentOnBoardingDescriptionsList;
    this.fragmentOnBoardingImage = fragmentOnBoardingImage;
    this.fragmentOnBoardingTitle = fragmentOnBoardingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only provides layout parameters here; attaching is the separate
    // addView step, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so the code after the block can name the view that was not
    // found.
    int id;
    missingId: {
      // Every ID in this binding comes from the ru.taltavia.faktura.itb R class, while the layout is
      // inflated through the multibank R; both must resolve to the same resources.
      id = ru.taltavia.faktura.itb.R.id.fragmentOnBoardingButton;
      Button fragmentOnBoardingButton = rootView.findViewById(id);
      if (fragmentOnBoardingButton == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.fragmentOnBoardingCloseButton;
      ImageButton fragmentOnBoardingCloseButton = rootView.findViewById(id);
      if (fragmentOnBoardingCloseButton == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.fragmentOnBoardingDescriptionsList;
      RecyclerView fragmentOnBoardingDescriptionsList = rootView.findViewById(id);
      if (fragmentOnBoardingDescriptionsList == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.fragmentOnBoardingImage;
      // If this ID belongs to a view that is not an ImageView, the assignment fails with
      // ClassCastException rather than with the missing-view error.
      ImageView fragmentOnBoardingImage = rootView.findViewById(id);
      if (fragmentOnBoardingImage == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.fragmentOnBoardingTitle;
      TextView fragmentOnBoardingTitle = rootView.findViewById(id);
      if (fragmentOnBoardingTitle == null) {
        break missingId;
      }

      // Reached only when all five views are found; the cast requires a ConstraintLayout root.
      return new FragmentOnboardingBinding((ConstraintLayout) rootView, fragmentOnBoardingButton,
          fragmentOnBoardingCloseButton, fragmentOnBoardingDescriptionsList,
          fragmentOnBoardingImage, fragmentOnBoardingTitle);
    }
    // Example: a missing fragmentOnBoardingImage leaves id at that ID and skips the title lookup;
    // getResourceName then resolves the ID to its full name, which ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
