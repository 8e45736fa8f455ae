/*
 * Wraps the profile settings layout, whose ConstraintLayout root holds an app bar, a toolbar, a
 * back button, two RecyclerViews and two title TextViews. inflate builds the tree and passes it to
 * bind. bind looks up each child by id in declaration order, stops at the first absent one and
 * throws with its resource name, and otherwise constructs the binding. Callers work through the
 * public fields and hand getRoot to whatever displays the screen.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import ru.taltavia.faktura.multibank.R;

public final class FragmentSettingsProfileBinding implements ViewBinding {
  /**
   * Cast from the view given to bind, so a layout root that is not a ConstraintLayout throws
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageButton profileSettingsBackButton;

  /**
   * The two RecyclerViews have the same type, so only the id each lookup uses tells them apart;
   * swapping the ids in the layout would swap which list each field refers to.
   */
  @NonNull
  public final RecyclerView recyclerSettingsProfile;

  @NonNull
  public final RecyclerView recyclerSettingsProfileAditional;

  @NonNull
  public final TextView textSettingsProfileAditinalTitle;

  @NonNull
  public final TextView textSettingsProfileTitle;

  @NonNull
  public final Toolbar toolbar;

  private FragmentSettingsProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageButton profileSettingsBackButton,
      @NonNull RecyclerView recyclerSettingsProfile,
      @NonNull RecyclerView recyclerSettingsProfileAditional,
      @NonNull TextView textSettingsProfileAditinalTitle,
      @NonNull TextView textSettingsProfileTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.profileSettingsBackButton = profileSettingsBackButton;
    this.recyclerSettingsProfile = recyclerSettingsProfile;
    this.recyclerSettingsProfileAditional = recyclerSettingsProfileAditional;
    this.textSettingsProfileAditinalTitle = textSettingsProfileAditinalTitle;
    this.textSettingsProfileTitle = textSettingsProfileTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a tree with no parent for layout params and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. A non-null parent only supplies LayoutParams, and inflate
    // returns the layout's own top view for bind.
    View root = inflater.inflate(R.layout.fragment_settings_profile, parent, false);
    if (attachToParent) {
      // Added after inflation and before bind, so the view stays in parent even if bind then
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.appBar;
      // Each result is cast to its declared type on assignment. A view with the right id but
      // another class throws ClassCastException instead of taking the missingId path.
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      // This id and the next three come from ru.taltavia.faktura.itb.R rather than the module's R. Each
      // finds its view only if its value matches the id in the inflated layout.
      id = ru.taltavia.faktura.itb.R.id.profileSettingsBackButton;
      ImageButton profileSettingsBackButton = rootView.findViewById(id);
      if (profileSettingsBackButton == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.recycler_settings_profile;
      RecyclerView recyclerSettingsProfile = rootView.findViewById(id);
      if (recyclerSettingsProfile == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.recycler_settings_profile_aditional;
      RecyclerView recyclerSettingsProfileAditional = rootView.findViewById(id);
      if (recyclerSettingsProfileAditional == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.text_settings_profile_aditinal_title;
      TextView textSettingsProfileAditinalTitle = rootView.findViewById(id);
      if (textSettingsProfileAditinalTitle == null) {
        break missingId;
      }

      // This id and toolbar use the same id class as appBar again, unlike the four lookups just
      // before.
      id = R.id.text_settings_profile_title;
      TextView textSettingsProfileTitle = rootView.findViewById(id);
      if (textSettingsProfileTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view.
      return new FragmentSettingsProfileBinding((ConstraintLayout) rootView, appBar,
          profileSettingsBackButton, recyclerSettingsProfile, recyclerSettingsProfileAditional,
          textSettingsProfileAditinalTitle, textSettingsProfileTitle, toolbar);
    }
    // For example, if toolbar is missing, id still holds the toolbar id here and the message ends
    // with :id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
