/*
 * Looks up the three child views of the inflated fragment_rate_application layout and keeps them
 * as final fields next to the LinearLayout root. Both inflate overloads end in bind, so every
 * instance has passed the same lookups. bind checks the dislike button, the Lottie image and the
 * like button in that order and stops at the first one that is absent. The binding only holds
 * references to the views and adds no state or listeners of its own.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

import ru.taltavia.faktura.multibank.R;

/**
 * Binding for fragment_rate_application, the rate-the-app screen, with its LinearLayout root.
 */
public final class FragmentRateApplicationBinding implements ViewBinding {
  /**
   * Same object that bind received, cast to LinearLayout; getRoot hands it back unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton rateApplicationFragmentDislikeButton;

  @NonNull
  public final LottieAnimationView rateApplicationFragmentImage;

  @NonNull
  public final AppCompatButton rateApplicationFragmentLikeButton;

  /**
   * Private, so bind is the only caller and every field is non-null once construction succeeds.
   */
  private FragmentRateApplicationBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton rateApplicationFragmentDislikeButton, @NonNull LottieAnimationView rateApplicationFragmentImage, @NonNull AppCompatButton rateApplicationFragmentLikeButton) {
    this.rootView = rootView;
    this.rateApplicationFragmentDislikeButton = rateApplicationFragmentDislikeButton;
    this.rateApplicationFragmentImage = rateApplicationFragmentImage;
    this.rateApplicationFragmentLikeButton = rateApplicationFragmentLikeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRateApplicationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent from which to build the root's layout params,
    // so the caller must set them when it attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRateApplicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params come from it; attaching is always left
    // to the step below, hence false here.
    View root = inflater.inflate(R.layout.fragment_rate_application, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRateApplicationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view
    int id;
    // A labelled block lets any failed lookup jump to the error code below while id still holds
    // that view's id.
    missingId: {
      id = R.id.rate_application_fragment_dislike_button;
      AppCompatButton rateApplicationFragmentDislikeButton = rootView.findViewById(id);
      if (rateApplicationFragmentDislikeButton == null) {
        break missingId;
      }

      id = R.id.rate_application_fragment_image;
      LottieAnimationView rateApplicationFragmentImage = rootView.findViewById(id);
      if (rateApplicationFragmentImage == null) {
        break missingId;
      }

      id = R.id.rate_application_fragment_like_button;
      AppCompatButton rateApplicationFragmentLikeButton = rootView.findViewById(id);
      if (rateApplicationFragmentLikeButton == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new FragmentRateApplicationBinding((LinearLayout) rootView, rateApplicationFragmentDislikeButton, rateApplicationFragmentImage, rateApplicationFragmentLikeButton);
    }
    // Example: if the dislike button is found but the image is not, id is
    // R.id.rate_application_fragment_image and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
