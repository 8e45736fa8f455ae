/*
 * Binds the views of the fragment_main_page layout, whose root is a CoordinatorLayout, to typed
 * public fields. Both inflate methods create the layout and pass it to bind. bind looks up
 * twenty-one required views in a fixed order inside a labeled block and either passes all of them
 * to the private constructor or throws, naming the first id it could not find. The binding holds
 * only references into the view tree, so it stays valid as long as that tree does. Several fields
 * use the app's own view classes, and bind requires each view to have its declared type.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.ObservableScrollView;
import ru.taltavia.faktura.multibank.ui.view.RobotoTextView;
import ru.taltavia.faktura.multibank.ui.view.ScrollableGridView;
import ru.taltavia.faktura.multibank.ui.view.SwipeRefreshExtendLayout;

public final class FragmentMainPageBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed as CoordinatorLayout because bind casts the passed root to that
   * class.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView addFotoSubTitle;

  @NonNull
  public final TextView addFotoTitle;

  @NonNull
  public final ImageView addPhotoForBank;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ConstraintLayout constrHistoryMainPage;

  /**
   * Looked up with R.id.content, an id the lock card layout also uses for a RelativeLayout; this
   * works because each bind only searches its own root's tree.
   */
  @NonNull
  public final SwipeRefreshExtendLayout content;

  @NonNull
  public final ObservableScrollView contentScrollview;

  @NonNull
  public final RobotoTextView financesBlockTitle;

  @NonNull
  public final RobotoTextView financesHeaderAll;

  @NonNull
  public final RecyclerView financesList;

  @NonNull
  public final RobotoTextView historyBlockTitle;

  @NonNull
  public final RobotoTextView historyHeaderAll;

  @NonNull
  public final CardView photoForBankCard;

  @NonNull
  public final ConstraintLayout photoForBankConstraint;

  @NonNull
  public final RecyclerView recentOperationList;

  /**
   * Declared as a plain View, so whatever class the layout gives this id passes bind's type check.
   */
  @NonNull
  public final View spaceForBottomNavigationView;

  @NonNull
  public final RecyclerView storiesList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RobotoTextView transfersAndPaymentsBlockTitle;

  @NonNull
  public final ScrollableGridView transfersAndPaymentsGrid;

  @NonNull
  public final RobotoTextView transfersAndPaymentsHeaderAll;

  /**
   * Private so that instances come only from bind, which guarantees every argument was found and
   * is not null.
   */
  private FragmentMainPageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView addFotoSubTitle, @NonNull TextView addFotoTitle,
      @NonNull ImageView addPhotoForBank, @NonNull AppBarLayout appBar,
      @NonNull ConstraintLayout constrHistoryMainPage, @NonNull SwipeRefreshExtendLayout content,
      @NonNull ObservableScrollView contentScrollview,
      @NonNull RobotoTextView financesBlockTitle, @NonNull RobotoTextView financesHeaderAll,
      @NonNull RecyclerView financesList, @NonNull RobotoTextView historyBlockTitle,
      @NonNull RobotoTextView historyHeaderAll, @NonNull CardView photoForBankCard,
      @NonNull ConstraintLayout photoForBankConstraint, @NonNull RecyclerView recentOperationList,
      @NonNull View spaceForBottomNavigationView, @NonNull RecyclerView storiesList,
      @NonNull Toolbar toolbar, @NonNull RobotoTextView transfersAndPaymentsBlockTitle,
      @NonNull ScrollableGridView transfersAndPaymentsGrid,
      @NonNull RobotoTextView transfersAndPaymentsHeaderAll) {
    this.rootView = rootView;
    this.addFotoSubTitle = addFotoSubTitle;
    this.addFotoTitle = addFotoTitle;
    this.addPhotoForBank = addPhotoForBank;
    this.appBar = appBar;
    this.constrHistoryMainPage = constrHistoryMainPage;
    this.content = content;
    this.contentScrollview = contentScrollview;
    this.financesBlockTitle = financesBlockTitle;
    this.financesHeaderAll = financesHeaderAll;
    this.financesList = financesList;
    this.historyBlockTitle = historyBlockTitle;
    this.historyHeaderAll = historyHeaderAll;
    this.photoForBankCard = photoForBankCard;
    this.photoForBankConstraint = photoForBankConstraint;
    this.recentOperationList = recentOperationList;
    this.spaceForBottomNavigationView = spaceForBottomNavigationView;
    this.storiesList = storiesList;
    this.toolbar = toolbar;
    this.transfersAndPaymentsBlockTitle = transfersAndPaymentsBlockTitle;
    this.transfersAndPaymentsGrid = transfersAndPaymentsGrid;
    this.transfersAndPaymentsHeaderAll = transfersAndPaymentsHeaderAll;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container-specific layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false because with true the inflater would return the parent rather
    // than this layout; the addView below does the attaching instead. If attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_main_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainPageBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it names the view that was absent.
    int id;
    // A tree missing several views reports only the first in this order. For example, if both
    // appBar and toolbar are absent, the message names appBar because its lookup comes earlier.
    missingId: {
      id = R.id.add_foto_sub_title;
      // The generic findViewById result is cast to the local's type on assignment, so a view with
      // this id but another class throws ClassCastException instead of breaking out.
      TextView addFotoSubTitle = rootView.findViewById(id);
      if (addFotoSubTitle == null) {
        break missingId;
      }

      id = R.id.add_foto_title;
      TextView addFotoTitle = rootView.findViewById(id);
      if (addFotoTitle == null) {
        break missingId;
      }

      id = R.id.add_photo_for_bank;
      ImageView addPhotoForBank = rootView.findViewById(id);
      if (addPhotoForBank == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.constr_history_main_page;
      ConstraintLayout constrHistoryMainPage = rootView.findViewById(id);
      if (constrHistoryMainPage == null) {
        break missingId;
      }

      id = R.id.content;
      SwipeRefreshExtendLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_scrollview;
      ObservableScrollView contentScrollview = rootView.findViewById(id);
      if (contentScrollview == null) {
        break missingId;
      }

      id = R.id.finances_block_title;
      RobotoTextView financesBlockTitle = rootView.findViewById(id);
      if (financesBlockTitle == null) {
        break missingId;
      }

      id = R.id.finances_header_all;
      RobotoTextView financesHeaderAll = rootView.findViewById(id);
      if (financesHeaderAll == null) {
        break missingId;
      }

      id = R.id.finances_list;
      RecyclerView financesList = rootView.findViewById(id);
      if (financesList == null) {
        break missingId;
      }

      id = R.id.history_block_title;
      RobotoTextView historyBlockTitle = rootView.findViewById(id);
      if (historyBlockTitle == null) {
        break missingId;
      }

      id = R.id.history_header_all;
      RobotoTextView historyHeaderAll = rootView.findViewById(id);
      if (historyHeaderAll == null) {
        break missingId;
      }

      id = R.id.photo_for_bank_card;
      CardView photoForBankCard = rootView.findViewById(id);
      if (photoForBankCard == null) {
        break missingId;
      }

      id = R.id.photo_for_bank_constraint;
      ConstraintLayout photoForBankConstraint = rootView.findViewById(id);
      if (photoForBankConstraint == null) {
        break missingId;
      }

      id = R.id.recent_operation_list;
      RecyclerView recentOperationList = rootView.findViewById(id);
      if (recentOperationList == null) {
        break missingId;
      }

      id = R.id.space_for_bottom_navigation_view;
      // Only a null result fails here, since any View subclass is accepted.
      View spaceForBottomNavigationView = rootView.findViewById(id);
      if (spaceForBottomNavigationView == null) {
        break missingId;
      }

      id = R.id.stories_list;
      RecyclerView storiesList = rootView.findViewById(id);
      if (storiesList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.transfers_and_payments_block_title;
      RobotoTextView transfersAndPaymentsBlockTitle = rootView.findViewById(id);
      if (transfersAndPaymentsBlockTitle == null) {
        break missingId;
      }

      id = R.id.transfers_and_payments_grid;
      ScrollableGridView transfersAndPaymentsGrid = rootView.findViewById(id);
      if (transfersAndPaymentsGrid == null) {
        break missingId;
      }

      id = R.id.transfers_and_payments_header_all;
      RobotoTextView transfersAndPaymentsHeaderAll = rootView.findViewById(id);
      if (transfersAndPaymentsHeaderAll == null) {
        break missingId;
      }

      // The root cast happens only after all lookups succeed, so a root of another class surfaces
      // as ClassCastException, not as a missing id.
      return new FragmentMainPageBinding((CoordinatorLayout) rootView, addFotoSubTitle,
          addFotoTitle, addPhotoForBank, appBar, constrHistoryMainPage, content, contentScrollview,
          financesBlockTitle, financesHeaderAll, financesList, historyBlockTitle, historyHeaderAll,
          photoForBankCard, photoForBankConstraint, recentOperationList, spaceForBottomNavigationView,
          storiesList, toolbar, transfersAndPaymentsBlockTitle, transfersAndPaymentsGrid,
          transfersAndPaymentsHeaderAll);
    }
    // getResourceName resolves the stored id into a readable package:type/entry name; an id
    // unknown to these resources would instead throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException carrying that name, so the caller sees which required
    // view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
