/*
 * Binds the thirteen child views of the me2me_set_default_account_fragment layout to final fields
 * under a ConstraintLayout root: a NestedScrollView content area, account and banks error texts, a
 * banks list, title and nested ConstraintLayout, top and bottom info blocks, a button, edit and
 * plus images, an AccountsControl and a FrameLayout. Instances come only from bind, reached
 * directly or through either inflate overload. bind checks each id in field order, mixing ids from
 * the module's R and ru.taltavia.faktura.itb.R, and throws naming the first view it cannot find.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.forms.AccountsControl;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView;

public final class Me2meSetDefaultAccountFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot and used as the search root for every lookup in bind; findViewById also
   * matches the root itself.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bankListFrameLayout;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final TextView me2MeSetDefAccountFragmentAccountError;

  @NonNull
  public final TextView me2MeSetDefAccountFragmentBanksError;

  @NonNull
  public final RecyclerView me2MeSetDefAccountFragmentBanksList;

  @NonNull
  public final TextView me2MeSetDefAccountFragmentBanksTitle;

  /**
   * HideEmptyTextView is an app view class; the declared type must match the class in the layout,
   * or bind fails with ClassCastException.
   */
  @NonNull
  public final HideEmptyTextView me2MeSetDefAccountFragmentBottomInfoBlock;

  @NonNull
  public final AppCompatButton me2MeSetDefAccountFragmentButton;

  @NonNull
  public final ImageView me2MeSetDefAccountFragmentEdit;

  /**
   * Typed as the app's AccountsControl; since findViewById is generic, a different view class at
   * this id fails on assignment in bind, not at the null check.
   */
  @NonNull
  public final AccountsControl me2MeSetDefAccountFragmentFragmentAccount;

  @NonNull
  public final ImageView me2MeSetDefAccountFragmentFragmentPlus;

  @NonNull
  public final HideEmptyTextView me2MeSetDefAccountFragmentTopInfoBlock;

  /**
   * Looked up by its own id, separately from the root.
   */
  @NonNull
  public final ConstraintLayout me2meSetDefAccountFragmentBanksConstraintLayout;

  /**
   * Private; bind calls it only after all thirteen lookups succeed, so every field is non-null.
   */
  private Me2meSetDefaultAccountFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bankListFrameLayout, @NonNull NestedScrollView content,
      @NonNull TextView me2MeSetDefAccountFragmentAccountError,
      @NonNull TextView me2MeSetDefAccountFragmentBanksError,
      @NonNull RecyclerView me2MeSetDefAccountFragmentBanksList,
      @NonNull TextView me2MeSetDefAccountFragmentBanksTitle,
      @NonNull HideEmptyTextView me2MeSetDefAccountFragmentBottomInfoBlock,
      @NonNull AppCompatButton me2MeSetDefAccountFragmentButton,
      @NonNull ImageView me2MeSetDefAccountFragmentEdit,
      @NonNull AccountsControl me2MeSetDefAccountFragmentFragmentAccount,
      @NonNull ImageView me2MeSetDefAccountFragmentFragmentPlus,
      @NonNull HideEmptyTextView me2MeSetDefAccountFragmentTopInfoBlock,
      @NonNull ConstraintLayout me2meSetDefAccountFragmentBanksConstraintLayout) {
    this.rootView = rootView;
    this.bankListFrameLayout = bankListFrameLayout;
    this.content = content;
    this.me2MeSetDefAccountFragmentAccountError = me2MeSetDefAccountFragmentAccountError;
    this.me2MeSetDefAccountFragmentBanksError = me2MeSetDefAccountFragmentBanksError;
    this.me2MeSetDefAccountFragmentBanksList = me2MeSetDefAccountFragmentBanksList;
    this.me2MeSetDefAccountFragmentBanksTitle = me2MeSetDefAccountFragmentBanksTitle;
    this.me2MeSetDefAccountFragmentBottomInfoBlock = me2MeSetDefAccountFragmentBottomInfoBlock;
    this.me2MeSetDefAccountFragmentButton = me2MeSetDefAccountFragmentButton;
    this.me2MeSetDefAccountFragmentEdit = me2MeSetDefAccountFragmentEdit;
    this.me2MeSetDefAccountFragmentFragmentAccount = me2MeSetDefAccountFragmentFragmentAccount;
    this.me2MeSetDefAccountFragmentFragmentPlus = me2MeSetDefAccountFragmentFragmentPlus;
    this.me2MeSetDefAccountFragmentTopInfoBlock = me2MeSetDefAccountFragmentTopInfoBlock;
    this.me2meSetDefAccountFragmentBanksConstraintLayout = me2meSetDefAccountFragmentBanksConstraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Me2meSetDefaultAccountFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Me2meSetDefaultAccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed for layout params, but attachToRoot is false; addView below attaches only
    // when attachToParent is set.
    View root = inflater.inflate(R.layout.me2me_set_default_account_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Me2meSetDefaultAccountFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Ids alternate between the module's R and ru.taltavia.faktura.itb.R; each must match the id
    // actually declared in the layout or the lookup returns null.
    missingId: {
      // First check: if bankList_frameLayout is absent, the exception names it even when later
      // views are missing too.
      id = R.id.bankList_frameLayout;
      FrameLayout bankListFrameLayout = rootView.findViewById(id);
      if (bankListFrameLayout == null) {
        break missingId;
      }

      // content is a NestedScrollView here; declaring another class at R.id.content in this layout
      // breaks bind.
      id = R.id.content;
      NestedScrollView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // This and several later ids resolve through ru.taltavia.faktura.itb.R; renaming in one R class
      // without the other breaks the lookup.
      id = ru.taltavia.faktura.itb.R.id.me2MeSetDefAccountFragmentAccountError;
      TextView me2MeSetDefAccountFragmentAccountError = rootView.findViewById(id);
      if (me2MeSetDefAccountFragmentAccountError == null) {
        break missingId;
      }

      // Unlike the account error above, the banks error id is read from the module's R.
      id = R.id.me2MeSetDefAccountFragmentBanksError;
      TextView me2MeSetDefAccountFragmentBanksError = rootView.findViewById(id);
      if (me2MeSetDefAccountFragmentBanksError == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.me2MeSetDefAccountFragmentBanksList;
      RecyclerView me2MeSetDefAccountFragmentBanksList = rootView.findViewById(id);
      if (me2MeSetDefAccountFragmentBanksList == null) {
        break missingId;
      }

      id = R.id.me2MeSetDefAccountFragmentBanksTitle;
      TextView me2MeSetDefAccountFragmentBanksTitle = rootView.findViewById(id);
      if (me2MeSetDefAccountFragmentBanksTitle == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.me2MeSetDefAccountFragmentBottomInfoBlock;
      HideEmptyTextView me2MeSetDefAccountFragmentBottomInfoBlock = rootView.findViewById(id);
      if (me2MeSetDefAccountFragmentBottomInfoBlock == null) {
        break missingId;
      }

      // findViewById compares ints, so only the constant's value matters, not which R class
      // declares it.
      id = ru.taltavia.faktura.itb.R.id.me2MeSetDefAccountFragmentButton;
      AppCompatButton me2MeSetDefAccountFragmentButton = rootView.findViewById(id);
      if (me2MeSetDefAccountFragmentButton == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.me2MeSetDefAccountFragmentEdit;
      ImageView me2MeSetDefAccountFragmentEdit = rootView.findViewById(id);
      if (me2MeSetDefAccountFragmentEdit == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.me2MeSetDefAccountFragmentFragmentAccount;
      AccountsControl me2MeSetDefAccountFragmentFragmentAccount = rootView.findViewById(id);
      if (me2MeSetDefAccountFragmentFragmentAccount == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.me2MeSetDefAccountFragmentFragmentPlus;
      ImageView me2MeSetDefAccountFragmentFragmentPlus = rootView.findViewById(id);
      if (me2MeSetDefAccountFragmentFragmentPlus == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.me2MeSetDefAccountFragmentTopInfoBlock;
      HideEmptyTextView me2MeSetDefAccountFragmentTopInfoBlock = rootView.findViewById(id);
      if (me2MeSetDefAccountFragmentTopInfoBlock == null) {
        break missingId;
      }

      // Last lookup; only after it passes does control reach the constructor call.
      id = R.id.me2meSetDefAccountFragmentBanksConstraintLayout;
      ConstraintLayout me2meSetDefAccountFragmentBanksConstraintLayout = rootView.findViewById(id);
      if (me2meSetDefAccountFragmentBanksConstraintLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; with any other root this throws
      // ClassCastException even though all children were found.
      return new Me2meSetDefaultAccountFragmentBinding((ConstraintLayout) rootView,
          bankListFrameLayout, content, me2MeSetDefAccountFragmentAccountError,
          me2MeSetDefAccountFragmentBanksError, me2MeSetDefAccountFragmentBanksList,
          me2MeSetDefAccountFragmentBanksTitle, me2MeSetDefAccountFragmentBottomInfoBlock,
          me2MeSetDefAccountFragmentButton, me2MeSetDefAccountFragmentEdit,
          me2MeSetDefAccountFragmentFragmentAccount, me2MeSetDefAccountFragmentFragmentPlus,
          me2MeSetDefAccountFragmentTopInfoBlock, me2meSetDefAccountFragmentBanksConstraintLayout);
    }
    // Reached only via break, so id is the failed lookup, e.g. R.id.content when the frame layout
    // was found but the scroll view was not; getResourceName gives its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
