/*
 * Binds the search_toolbar layout: a ConstraintLayout root with an EditText search field and five
 * ImageButtons for clear, mic, notification, profile-or-back and settings. inflate creates the
 * layout without attaching it, adds it to a parent when asked, and passes the root to bind. bind
 * finds each view in order, reading the clear_button and search ids from
 * ru.taltavia.faktura.itb.R. It throws with the name of the first missing view, so a returned
 * binding has every field non-null.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class SearchToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton clearButton;

  @NonNull
  public final ImageButton micButton;

  @NonNull
  public final ImageButton notification;

  @NonNull
  public final ImageButton profileOrBackButton;

  @NonNull
  public final EditText search;

  @NonNull
  public final ImageButton settingsButton;

  private SearchToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton clearButton,
      @NonNull ImageButton micButton, @NonNull ImageButton notification,
      @NonNull ImageButton profileOrBackButton, @NonNull EditText search,
      @NonNull ImageButton settingsButton) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.micButton = micButton;
    this.notification = notification;
    this.profileOrBackButton = profileOrBackButton;
    this.search = search;
    this.settingsButton = settingsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the returned view is the toolbar root that bind casts.
    View root = inflater.inflate(R.layout.search_toolbar, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchToolbarBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // clear_button and search come from ru.taltavia.faktura.itb.R, and the rest from the app's R.
      // Each id assignment must use the same class as its lookup.
      id = ru.taltavia.faktura.itb.R.id.clear_button;
      ImageButton clearButton = rootView.findViewById(ru.taltavia.faktura.itb.R.id.clear_button);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.mic_button;
      ImageButton micButton = rootView.findViewById(R.id.mic_button);
      if (micButton == null) {
        break missingId;
      }

      id = R.id.notification;
      ImageButton notification = rootView.findViewById(R.id.notification);
      if (notification == null) {
        break missingId;
      }

      id = R.id.profileOrBackButton;
      // Each button is typed ImageButton; a view of another class under one of these ids throws
      // ClassCastException at assignment instead of reaching the break.
      ImageButton profileOrBackButton = rootView.findViewById(R.id.profileOrBackButton);
      if (profileOrBackButton == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.search;
      EditText search = rootView.findViewById(ru.taltavia.faktura.itb.R.id.search);
      if (search == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      ImageButton settingsButton = rootView.findViewById(R.id.settingsButton);
      if (settingsButton == null) {
        break missingId;
      }

      // Arguments follow the constructor's order; the cast requires the root to be a
      // ConstraintLayout.
      return new SearchToolbarBinding((ConstraintLayout) rootView, clearButton, micButton,
          notification, profileOrBackButton, search, settingsButton);
    }
    // Example: if only settingsButton is absent, the five earlier lookups succeed and the message
    // names R.id.settingsButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
