/*
 * View binding for the alias_fragment layout, exposing its ConstraintLayout root and eleven
 * children, several of them app-specific views such as AccountsControl, MaskControl and
 * HideEmptyTextView. inflate creates the layout detached and passes the root to bind. bind
 * resolves the children one at a time, in field order, and stops at the first id that has no
 * matching view, throwing a NullPointerException that carries the resource name. Otherwise it
 * calls the private constructor with every view found, so callers can use each field without null
 * checks.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.forms.AccountsControl;
import ru.taltavia.faktura.multibank.model.forms.MaskControl;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView;

public final class AliasFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aliasAgreementText;

  @NonNull
  public final AccountsControl aliasFragmentAccount;

  /**
   * A nested ConstraintLayout inside the root, distinct from rootView.
   */
  @NonNull
  public final ConstraintLayout aliasFragmentAgreementBlock;

  @NonNull
  public final HideEmptyTextView aliasFragmentBottomInfoBlock;

  @NonNull
  public final AppCompatButton aliasFragmentButton;

  @NonNull
  public final AppCompatButton aliasFragmentCancelButton;

  @NonNull
  public final CheckBox aliasFragmentCheckBox;

  @NonNull
  public final AppCompatButton aliasFragmentDisableButton;

  @NonNull
  public final MaskControl aliasFragmentPhoneField;

  @NonNull
  public final HideEmptyTextView aliasFragmentTopInfoBlock;

  /**
   * The only child whose id is resolved through the multibank R class.
   */
  @NonNull
  public final NestedScrollView content;

  /**
   * Reached only from bind, after all eleven lookups have returned non-null views.
   */
  private AliasFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView aliasAgreementText, @NonNull AccountsControl aliasFragmentAccount,
      @NonNull ConstraintLayout aliasFragmentAgreementBlock,
      @NonNull HideEmptyTextView aliasFragmentBottomInfoBlock,
      @NonNull AppCompatButton aliasFragmentButton,
      @NonNull AppCompatButton aliasFragmentCancelButton,
      @NonNull CheckBox aliasFragmentCheckBox, @NonNull AppCompatButton aliasFragmentDisableButton,
      @NonNull MaskControl aliasFragmentPhoneField,
      @NonNull HideEmptyTextView aliasFragmentTopInfoBlock, @NonNull NestedScrollView content) {
    this.rootView = rootView;
    this.aliasAgreementText = aliasAgreementText;
    this.aliasFragmentAccount = aliasFragmentAccount;
    this.aliasFragmentAgreementBlock = aliasFragmentAgreementBlock;
    this.aliasFragmentBottomInfoBlock = aliasFragmentBottomInfoBlock;
    this.aliasFragmentButton = aliasFragmentButton;
    this.aliasFragmentCancelButton = aliasFragmentCancelButton;
    this.aliasFragmentCheckBox = aliasFragmentCheckBox;
    this.aliasFragmentDisableButton = aliasFragmentDisableButton;
    this.aliasFragmentPhoneField = aliasFragmentPhoneField;
    this.aliasFragmentTopInfoBlock = aliasFragmentTopInfoBlock;
    this.content = content;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AliasFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AliasFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done with addView after inflation rather than by the inflater, so the returned
    // binding always wraps the layout root. Passing true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.alias_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AliasFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view
    int id;
    missingId: {
      // Every id except content comes from ru.taltavia.faktura.itb.R; renaming these in the layout
      // breaks binding at runtime with a NullPointerException.
      id = ru.taltavia.faktura.itb.R.id.aliasAgreementText;
      TextView aliasAgreementText = rootView.findViewById(id);
      if (aliasAgreementText == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.aliasFragmentAccount;
      // findViewById returns the declared type directly, so a view of another class under this id
      // fails with a ClassCastException rather than with the missing-view error.
      AccountsControl aliasFragmentAccount = rootView.findViewById(id);
      if (aliasFragmentAccount == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.aliasFragmentAgreementBlock;
      ConstraintLayout aliasFragmentAgreementBlock = rootView.findViewById(id);
      if (aliasFragmentAgreementBlock == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.aliasFragmentBottomInfoBlock;
      HideEmptyTextView aliasFragmentBottomInfoBlock = rootView.findViewById(id);
      if (aliasFragmentBottomInfoBlock == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.aliasFragmentButton;
      AppCompatButton aliasFragmentButton = rootView.findViewById(id);
      if (aliasFragmentButton == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.aliasFragmentCancelButton;
      AppCompatButton aliasFragmentCancelButton = rootView.findViewById(id);
      if (aliasFragmentCancelButton == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.aliasFragmentCheckBox;
      CheckBox aliasFragmentCheckBox = rootView.findViewById(id);
      if (aliasFragmentCheckBox == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.aliasFragmentDisableButton;
      AppCompatButton aliasFragmentDisableButton = rootView.findViewById(id);
      if (aliasFragmentDisableButton == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.aliasFragmentPhoneField;
      MaskControl aliasFragmentPhoneField = rootView.findViewById(id);
      if (aliasFragmentPhoneField == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.aliasFragmentTopInfoBlock;
      HideEmptyTextView aliasFragmentTopInfoBlock = rootView.findViewById(id);
      if (aliasFragmentTopInfoBlock == null) {
        break missingId;
      }

      // content is resolved through the multibank R class, unlike every id above it.
      id = R.id.content;
      NestedScrollView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws a ClassCastException.
      return new AliasFragmentBinding((ConstraintLayout) rootView, aliasAgreementText,
          aliasFragmentAccount, aliasFragmentAgreementBlock, aliasFragmentBottomInfoBlock,
          aliasFragmentButton, aliasFragmentCancelButton, aliasFragmentCheckBox,
          aliasFragmentDisableButton, aliasFragmentPhoneField, aliasFragmentTopInfoBlock, content);
    }
    // Example: if the layout lacks aliasFragmentCheckBox, the block breaks at the seventh lookup
    // with id still set to that checkbox's id. The exception message then ends with its resource
    // name, ending in id/aliasFragmentCheckBox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
