/*
 * Shows the user's operation history as an endless list, with a shimmer placeholder while data
 * loads, and opens the search, filter and PfmFragment screens. The placeholder is bound over the
 * recycler in onCreateView and hidden when data arrives through setData or updateOperations;
 * isSkeletShow keeps each show paired with one hide. A new filter from the PfmFilterFragment.Host
 * callback refreshes the list and brings the placeholder back. When a PfmSearchFragment is
 * destroyed, an activity-scoped view model tells this fragment to redraw its adapter after a short
 * delay.
 */
package ru.taltavia.faktura.multibank.ui.fragment.operations_fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ViewModelProviders;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;

import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.PfmFilter;
import ru.taltavia.faktura.multibank.model.PfmOperation;
import ru.taltavia.faktura.multibank.ui.adapter.PfmOperationsAdapter;
import ru.taltavia.faktura.multibank.ui.fragment.PfmEndlessFragment;
import ru.taltavia.faktura.multibank.ui.fragment.PfmFilterFragment;
import ru.taltavia.faktura.multibank.ui.fragment.PfmFragment;
import ru.taltavia.faktura.multibank.ui.fragment.PfmSearchFragment;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

public class OperationsFragment extends PfmEndlessFragment implements
        View.OnClickListener,
        PfmFilterFragment.Host {
    /**
     * Angle of the shimmer highlight given to the skeleton builder.
     */
    private static final int SHIMMER_ANGLE = 30;
    private SkeletonScreen skeletonScreen;
    /**
     * True while skeletonScreen is on screen, so the code never binds a second skeleton or hides
     * one that is not shown.
     */
    private boolean isSkeletShow = false;

    @Override
    public PfmOperationsAdapter getAdapter() {
        // The adapter works on the shared operations list, so clearing or filling that list
        // changes what it shows once it is notified; the padding flag leaves room under the last
        // row.
        PfmOperationsAdapter adapter = new PfmOperationsAdapter(this, operations, null, true, false, true, this);
        adapter.setPaddingUnderLastOperation(true);
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        createToolbar(view);
        // Runs after super.onCreateView so that recyclerView and its adapter exist when
        // Skeleton.bind wraps them.
        startSkeletAnim();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MotionLayout motionLayout = getView().findViewById(R.id.motion_operation);
        // The null check lets layouts without this motion view still open.
        if (motionLayout != null) motionLayout.transitionToEnd();
        fixInvisibleContentCase();
    }

    private void startSkeletAnim() {
        isSkeletShow = true;
        // The skeleton wraps the recycler's current adapter and shows one stub row until hide is
        // called.
        skeletonScreen = Skeleton.bind(recyclerView)
                .adapter(recyclerView.getAdapter())
                .load(R.layout.item_recent_operation_stub)
                .color(R.color.white_A20_color_filter)
                .count(1)
                .angle(SHIMMER_ANGLE)
                .show();
    }

    @Override
    public void onClick(View view) {
        // Any click this fragment gets as a listener opens PfmFragment.
        innerClick(new PfmFragment());
    }

    @Override
    public void setTitle() {
        setTitle(R.string.history_of_operations);
    }


    @Override
    public void setNewFilter(PfmFilter newFilter) {
        filter = newFilter;
        onRefresh();
        // The placeholder is shown again only if it was already hidden; operations are emptied
        // after the refresh call so the old results leave the list.
        if (!isSkeletShow) startSkeletAnim();
        operations.clear();
    }

    @Override
    protected void setData(List<PfmOperation> partOfOperations) {
        // Hidden before the base class fills the list, so the first page takes the placeholder's
        // place.
        hideSkelet();
        super.setData(partOfOperations);
    }

    @Override
    public void updateOperations() {
        hideSkelet();
        super.updateOperations();
    }

    private void hideSkelet() {
        if (isSkeletShow) {
            skeletonScreen.hide();
            isSkeletShow = false;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        // Because && binds tighter than ||, the menu appears when operations has rows or a filter
        // is active, so a filter that empties the list can still be changed.
        if (operations != null && !operations.isEmpty() || filter.hasFilter()) {
            inflater.inflate(R.menu.menu_search_with_filter, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu taps are ignored while a refresh is running.
        if (swipeLayout.isRefreshing()) return false;
        switch (item.getItemId()) {
            case R.id.action_search:
                innerClick(PfmSearchFragment.newInstance(this));
                return true;
            case R.id.filter_btn:
                innerClick(PfmFilterFragment.newInstance(this));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_history", null);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_history;
    }

    @Override
    protected boolean isNestedScrollView() {
        return false;
    }

    @Override
    public void createToolbar(View view) {
        super.createToolbar(view);
        // The notification icon is hidden here, and the settings button is reused to open the
        // filter screen.
        view.findViewById(R.id.notification).setVisibility(View.GONE);
        final ImageButton settings = view.findViewById(R.id.settingsButton);
        if (settings != null) {
            settings.setVisibility(View.VISIBLE);
            settings.setOnClickListener(v -> {
                innerClick(PfmFilterFragment.newInstance(OperationsFragment.this));
                UiUtils.hideKeyboard(getActivity());
            });
        }
    }

    @Override
    public void createSearchCallback(EditText view) {
        // The search field never takes focus or opens the keyboard; a tap opens PfmSearchFragment
        // instead.
        view.setFocusableInTouchMode(false);
        view.setOnClickListener(v -> innerClick(PfmSearchFragment.newInstance(this)));
    }


    private void fixInvisibleContentCase() {
        // Scoped to the activity, so the lifecycle callback below and this observer share one view
        // model.
        OperationsFragmentViewModel viewModel = ViewModelProviders.of(getActivity()).get(OperationsFragmentViewModel.class);
        viewModel.getNeedNotifyRecycler().observe(this, needNotify ->
                new Handler().postDelayed(() -> recyclerView.getAdapter().notifyDataSetChanged(), 100));
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentManager.FragmentLifecycleCallbacks callbacks = new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                // The request to refresh the list fires only when a PfmSearchFragment is destroyed.
                if (f instanceof PfmSearchFragment) viewModel.startNotifyRecycler();
            }
        };
        // The true flag also reports fragments nested in child fragment managers.
        fragmentManager.registerFragmentLifecycleCallbacks(callbacks, true);
        // The callback is removed when the view's lifecycle ends, so it does not outlive the view
        // that registered it.
        getViewLifecycleOwner().getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY)
                fragmentManager.unregisterFragmentLifecycleCallbacks(callbacks);
        });
    }
}
