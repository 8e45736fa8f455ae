/*
 * Binds the fab_finances layout, whose root is a FloatingActionsMenu holding seven
 * FloatingActionButton children: add card, card issue, and the open account, brokerage accounts,
 * credit, deposit and ipoteka buttons. inflate creates the menu, and bind resolves the buttons by
 * id so callers get every one non-null. The root is exposed twice, through getRoot and through the
 * financeFab field, and both refer to the same menu object.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.fab.FloatingActionButton;
import ru.taltavia.faktura.fab.FloatingActionsMenu;
import ru.taltavia.faktura.multibank.R;

public final class FabFinancesBinding implements ViewBinding {
  @NonNull
  private final FloatingActionsMenu rootView;

  @NonNull
  public final FloatingActionButton addCard;

  @NonNull
  public final FloatingActionButton cardIssue;

  /**
   * Same object as rootView; set from the root itself in bind, not found by id.
   */
  @NonNull
  public final FloatingActionsMenu financeFab;

  @NonNull
  public final FloatingActionButton openAccount;

  @NonNull
  public final FloatingActionButton openBrokerageAccounts;

  @NonNull
  public final FloatingActionButton openCredit;

  @NonNull
  public final FloatingActionButton openDeposit;

  @NonNull
  public final FloatingActionButton openIpoteka;

  private FabFinancesBinding(@NonNull FloatingActionsMenu rootView,
      @NonNull FloatingActionButton addCard, @NonNull FloatingActionButton cardIssue,
      @NonNull FloatingActionsMenu financeFab, @NonNull FloatingActionButton openAccount,
      @NonNull FloatingActionButton openBrokerageAccounts,
      @NonNull FloatingActionButton openCredit, @NonNull FloatingActionButton openDeposit,
      @NonNull FloatingActionButton openIpoteka) {
    this.rootView = rootView;
    this.addCard = addCard;
    this.cardIssue = cardIssue;
    this.financeFab = financeFab;
    this.openAccount = openAccount;
    this.openBrokerageAccounts = openBrokerageAccounts;
    this.openCredit = openCredit;
    this.openDeposit = openDeposit;
    this.openIpoteka = openIpoteka;
  }

  @Override
  @NonNull
  public FloatingActionsMenu getRoot() {
    return rootView;
  }

  @NonNull
  public static FabFinancesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FabFinancesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned root is the menu itself and not the parent; the
    // parent argument only provides layout params.
    View root = inflater.inflate(R.layout.fab_finances, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FabFinancesBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.add_card;
      FloatingActionButton addCard = rootView.findViewById(id);
      if (addCard == null) {
        break missingId;
      }

      id = R.id.card_issue;
      FloatingActionButton cardIssue = rootView.findViewById(id);
      if (cardIssue == null) {
        break missingId;
      }

      // No lookup here: the root is the menu, so id is not updated. If the cast fails it throws
      // ClassCastException rather than the missing-view error, while buttons checked after this
      // step still report their own ids.
      FloatingActionsMenu financeFab = (FloatingActionsMenu) rootView;

      id = R.id.open_account;
      FloatingActionButton openAccount = rootView.findViewById(id);
      if (openAccount == null) {
        break missingId;
      }

      id = R.id.open_brokerage_accounts;
      FloatingActionButton openBrokerageAccounts = rootView.findViewById(id);
      if (openBrokerageAccounts == null) {
        break missingId;
      }

      id = R.id.open_credit;
      FloatingActionButton openCredit = rootView.findViewById(id);
      if (openCredit == null) {
        break missingId;
      }

      id = R.id.open_deposit;
      FloatingActionButton openDeposit = rootView.findViewById(id);
      if (openDeposit == null) {
        break missingId;
      }

      // Last required button; the binding is built only once this one is found too.
      id = R.id.open_ipoteka;
      FloatingActionButton openIpoteka = rootView.findViewById(id);
      if (openIpoteka == null) {
        break missingId;
      }

      return new FabFinancesBinding((FloatingActionsMenu) rootView, addCard, cardIssue,
          financeFab, openAccount, openBrokerageAccounts, openCredit, openDeposit, openIpoteka);
    }
    // id holds the button whose lookup returned null. For example, it is open_credit's id if the
    // first four buttons were found and that one was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
