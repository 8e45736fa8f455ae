/*
 * Builds the tabs of a product's detail screen as a FragmentStatePagerAdapter: position 0 is an
 * ActionsFragment listing the product's actions followed by its settings, and every other position
 * is the operations history of one account. The constructor resolves that account once, preferring
 * the explicit account, then the deposit contract's account, then the card's. ActionsFragment
 * reads both lists from the parent fragment's ProductDetailViewModelGoogle and sends taps to an
 * ActionListener, falling back to the parent fragment when the field set by getItem is empty.
 */
package ru.taltavia.faktura.multibank.ui.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.Account;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.model.DepositContractAccount;
import ru.taltavia.faktura.multibank.model.SimpleImgAndTextRecourseModel;
import ru.taltavia.faktura.multibank.ui.fragment.PfmProductOperationsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.card_detail_fragment.ProductDetailViewModelGoogle;

/**
 * The tabs of a product's screen: its actions (with its settings) and, where the titles have a
 * second tab, the history of its account (the deposit's contract account, the card's account).
 */
public class ViewPagerProductDetailAdapter extends FragmentStatePagerAdapter {

    /**
     * Only this position gets the actions page. Any other index falls through to the history page,
     * so with three titles tabs 1 and 2 would both show the same account's history.
     */
    private static final int ACTIONS_PAGE = 0;

    private final String[] titles;
    @Nullable
    private final Account account;
    @Nullable
    private final ActionListener actionListener;

    public ViewPagerProductDetailAdapter(String[] titles, FragmentManager fm, @Nullable Account account,
                                         @Nullable ActionListener actionListener,
                                         @Nullable DepositContractAccount depositContractAccount, @Nullable Card card) {
        // Only the page on screen is resumed; the other pages stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // A null array becomes empty, so getCount returns 0 and neither getPageTitle nor getItem
        // is asked for a position.
        this.titles = titles == null ? new String[0] : titles;
        this.actionListener = actionListener;
        // the history is the one of the account the product's money is on
        this.account = account != null ? account
                : depositContractAccount != null ? depositContractAccount.getAccount()
                : card != null ? card.getAccount() : null;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == ACTIONS_PAGE) {
            ActionsFragment fragment = new ActionsFragment();
            // The listener is kept only in a plain field, not in the arguments. A page that the
            // FragmentManager recreates from saved state therefore has it null.
            fragment.listener = actionListener;
            return fragment;
        }
        // The account can be null when none of the three constructor sources had one, and that
        // null is passed on unchanged.
        return PfmProductOperationsFragment.newInstance(account);
    }

    /**
     * The actions and the settings of the product, which its screen puts in its
     * ProductDetailViewModelGoogle; a tap goes to the screen (its ActionListener) by the action's id.
     */
    public static class ActionsFragment extends Fragment {

        @Nullable
        ActionListener listener;
        /**
         * Both lists start empty so update() can merge whichever LiveData emits first before the
         * other has emitted.
         */
        private List<SimpleImgAndTextRecourseModel> actions = new ArrayList<>();
        private List<SimpleImgAndTextRecourseModel> settings = new ArrayList<>();
        private ProductActionsAdapter adapter;

        public ActionsFragment() {
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.product_actions_fragment, container, false);
            RecyclerView recycler = view.findViewById(R.id.recycler);
            recycler.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            recycler.setNestedScrollingEnabled(false);
            // The adapter starts empty and is filled later by update(). The click callback must
            // return Unit. Taps whose id is null, or that arrive while no listener can be found,
            // are dropped.
            adapter = new ProductActionsAdapter(new ArrayList<>(), id -> {
                // The listener is looked up on each tap rather than cached at creation, so a
                // parent that takes over after a recreation still receives clicks.
                ActionListener target = getActionListener();
                if (target != null && id != null) {
                    target.clickAction(id);
                }
                return Unit.INSTANCE;
            });
            recycler.setAdapter(adapter);
            return view;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Without a parent fragment there is no shared view model to observe, so the page
            // stays empty.
            Fragment parent = getParentFragment();
            if (parent == null) {
                return;
            }
            // The ViewModel is scoped to the parent, so the screen and this page share one
            // instance. Observers tied to the view lifecycle are removed with the view, which
            // keeps a recreated view from registering duplicates.
            ProductDetailViewModelGoogle model = ViewModelProviders.of(parent).get(ProductDetailViewModelGoogle.class);
            model.getProductActionsList().observe(getViewLifecycleOwner(), list -> {
                // A null list is replaced by an empty one, because update() copies it with new
                // ArrayList<>(actions) and would fail on null.
                actions = list == null ? new ArrayList<>() : list;
                update();
            });
            model.getProductSettingsList().observe(getViewLifecycleOwner(), list -> {
                settings = list == null ? new ArrayList<>() : list;
                update();
            });
        }

        private void update() {
            // Actions come first, then settings: 3 actions and 2 settings give 5 rows, with the
            // actions at rows 0 to 2. Only the observers call this, and they are registered after
            // onCreateView has created the adapter.
            ArrayList<SimpleImgAndTextRecourseModel> all = new ArrayList<>(actions);
            all.addAll(settings);
            adapter.updateData(all);
        }

        /** The listener given; after a recreation, the screen holding this page. */
        @Nullable
        private ActionListener getActionListener() {
            if (listener != null) {
                return listener;
            }
            Fragment parent = getParentFragment();
            return parent instanceof ActionListener ? (ActionListener) parent : null;
        }
    }
}
