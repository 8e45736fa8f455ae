/*
 * Gives typed references to the views of the fragment_lock_card layout so callers need no lookups
 * of their own. Callers either inflate the layout through one of the inflate methods, which pass
 * the new tree to bind, or call bind on a tree they already hold. bind finds each required view by
 * id and hands them all to the private constructor. The object keeps only final references into
 * the view tree, so any state lives in the views themselves. A tree lacking any of the fifteen
 * required ids makes bind throw rather than return a partly filled binding.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.forms.ComboboxControl;

public final class FragmentLockCardBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and reached through getRoot, which returns it typed as
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnBlock;

  @NonNull
  public final AppCompatButton btnCall;

  @NonNull
  public final AppCompatButton btnMap;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ImageButton fragmentLockCardBackButton;

  @NonNull
  public final TextView fragmentLockCardTitle;

  @NonNull
  public final Toolbar fragmentLockCardToolbar;

  @NonNull
  public final RelativeLayout layoutCheckbox;

  @NonNull
  public final ComboboxControl state;

  @NonNull
  public final RelativeLayout statesEmpty;

  @NonNull
  public final LinearLayout statesNotEmpty;

  /**
   * Only reached from bind, which has already checked every argument for null, so the NonNull
   * markers hold for every instance.
   */
  private FragmentLockCardBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton btnBlock,
      @NonNull AppCompatButton btnCall, @NonNull AppCompatButton btnMap, @NonNull CheckBox checkbox,
      @NonNull TextView confirmText, @NonNull LinearLayout container,
      @NonNull RelativeLayout content, @NonNull TextView errorText,
      @NonNull ImageButton fragmentLockCardBackButton, @NonNull TextView fragmentLockCardTitle,
      @NonNull Toolbar fragmentLockCardToolbar, @NonNull RelativeLayout layoutCheckbox,
      @NonNull ComboboxControl state, @NonNull RelativeLayout statesEmpty,
      @NonNull LinearLayout statesNotEmpty) {
    this.rootView = rootView;
    this.btnBlock = btnBlock;
    this.btnCall = btnCall;
    this.btnMap = btnMap;
    this.checkbox = checkbox;
    this.confirmText = confirmText;
    this.container = container;
    this.content = content;
    this.errorText = errorText;
    this.fragmentLockCardBackButton = fragmentLockCardBackButton;
    this.fragmentLockCardTitle = fragmentLockCardTitle;
    this.fragmentLockCardToolbar = fragmentLockCardToolbar;
    this.layoutCheckbox = layoutCheckbox;
    this.state = state;
    this.statesEmpty = statesEmpty;
    this.statesNotEmpty = statesNotEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLockCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLockCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot true the inflater would return the parent instead of the new layout, so
    // false is passed and attaching is done by hand below; bind then always receives the layout's
    // own root. The parent is still given so the root's layout params suit that container.
    View root = inflater.inflate(R.layout.fragment_lock_card, parent, false);
    // When attachToParent is true the parent must not be null, since addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLockCardBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a break it still holds the id of the view that was not
    // found.
    int id;
    // Labeled block: any failed lookup breaks out to the throw below, and only a tree with every
    // view found reaches the return. Lookups run in field order, so when several views are missing
    // the first one checked is the one reported.
    missingId: {
      id = R.id.btn_block;
      // findViewById searches rootView and its descendants, and its result is cast to the local's
      // type on assignment, so a view with this id but another class fails with ClassCastException
      // rather than breaking out.
      AppCompatButton btnBlock = rootView.findViewById(id);
      if (btnBlock == null) {
        break missingId;
      }

      id = R.id.btn_call;
      AppCompatButton btnCall = rootView.findViewById(id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btn_map;
      AppCompatButton btnMap = rootView.findViewById(id);
      if (btnMap == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.confirm_text;
      TextView confirmText = rootView.findViewById(id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.content;
      RelativeLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // This ID comes from ru.taltavia.faktura.itb.R, not the local R. Renaming or removing error_text
      // must be done in that package's resources.
      id = ru.taltavia.faktura.itb.R.id.error_text;
      TextView errorText = rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.fragment_lock_card_BackButton;
      ImageButton fragmentLockCardBackButton = rootView.findViewById(id);
      if (fragmentLockCardBackButton == null) {
        break missingId;
      }

      id = R.id.fragment_lock_card_title;
      TextView fragmentLockCardTitle = rootView.findViewById(id);
      if (fragmentLockCardTitle == null) {
        break missingId;
      }

      id = R.id.fragment_lock_card_toolbar;
      Toolbar fragmentLockCardToolbar = rootView.findViewById(id);
      if (fragmentLockCardToolbar == null) {
        break missingId;
      }

      id = R.id.layout_checkbox;
      RelativeLayout layoutCheckbox = rootView.findViewById(id);
      if (layoutCheckbox == null) {
        break missingId;
      }

      id = R.id.state;
      ComboboxControl state = rootView.findViewById(id);
      if (state == null) {
        break missingId;
      }

      id = R.id.states_empty;
      RelativeLayout statesEmpty = rootView.findViewById(id);
      if (statesEmpty == null) {
        break missingId;
      }

      id = R.id.states_not_empty;
      LinearLayout statesNotEmpty = rootView.findViewById(id);
      if (statesNotEmpty == null) {
        break missingId;
      }

      // The root itself is cast here, so a layout whose top element is not a RelativeLayout fails
      // with ClassCastException even after every child was found.
      return new FragmentLockCardBinding((RelativeLayout) rootView, btnBlock, btnCall, btnMap,
          checkbox, confirmText, container, content, errorText, fragmentLockCardBackButton,
          fragmentLockCardTitle, fragmentLockCardToolbar, layoutCheckbox, state, statesEmpty,
          statesNotEmpty);
    }
    // Turns the numeric id into its resource name in package:type/entry form, so a missing
    // btn_call is reported by that entry name rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
