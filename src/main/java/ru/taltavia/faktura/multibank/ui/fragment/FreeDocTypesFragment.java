/*
 * Lets the user choose a free-document type, grouped by branch (filial) and type group, then opens
 * FreeDocActionFragment for it. The fragment is created with either a product id or a request
 * type. setRequest sends GetFreeDocTypesRequest with whichever was given, and FreeDocTypesListener
 * stores the returned branches and calls setData. setData either jumps straight to the single type
 * available for a product, or fills the bank spinner. updateTypes then builds the expanded list
 * for the selected branch. The branch list is saved in instance state so recreation skips the
 * request, and swipe-to-refresh sends it again.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetFreeDocTypesRequest;
import ru.taltavia.faktura.multibank.model.Item;
import ru.taltavia.faktura.multibank.model.freedoc.FreeDocTypeGroup;
import ru.taltavia.faktura.multibank.model.freedoc.FreeDocTypeGroupByFilial;
import ru.taltavia.faktura.multibank.ui.adapter.BanksSpinnerAdapter;
import ru.taltavia.faktura.multibank.ui.adapter.FreeDocTypesAdapter;
import ru.taltavia.faktura.multibank.ui.animation.AnimUtils;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.request.Request;

public class FreeDocTypesFragment extends DataDroidFragment
        implements BanksSpinnerAdapter.SpinnerHost,
        SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemSelectedListener,
        ExpandableListView.OnChildClickListener {
    private static final String PRODUCT = "dproduct";
    private static final String TYPE = "type";
    private static final String LIST_KEY = "filials_free_docs_key";
    /**
     * Branches returned by the request, each with its type groups. Spinner positions index into
     * this list.
     */
    private ArrayList<FreeDocTypeGroupByFilial> filials;
    private Spinner chooseBank;
    private ExpandableListView listView;
    private ViewState viewState;
    private SwipeRefreshLayout swipeLayout;

    /**
     * A null product id leaves the key absent, and setRequest then sends null.
     */
    public static Fragment newInstance(Long productId) {
        FreeDocTypesFragment fragment = new FreeDocTypesFragment();

        Bundle args = new Bundle();
        if (productId != null) args.putLong(PRODUCT, productId);
        fragment.setArguments(args);

        return fragment;
    }

    public static Fragment newInstance(GetFreeDocTypesRequest.Type type) {
        FreeDocTypesFragment fragment = new FreeDocTypesFragment();

        Bundle args = new Bundle();
        // The enum is stored by name and turned back with valueOf in setRequest.
        if (type != null) args.putString(TYPE, type.name());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_exp_list, container, false);

        viewState = new ViewState(view, savedInstanceState, true, R.drawable.empty_free_doc);
        viewState.inverseForm(FakturaApp.isLiteMode());

        // The flag is raised before the listener is attached; onItemSelected clears it on the
        // first selection.
        skipAutoSelect = true;
        chooseBank = (Spinner) view.findViewById(R.id.choose_bank_spinner);
        chooseBank.setOnItemSelectedListener(this);
        // The spinner stays hidden until setData finds more than one branch.
        chooseBank.setVisibility(View.GONE);

        listView = (ExpandableListView) view.findViewById(R.id.exp_list);
        listView.setOnChildClickListener(this);
        // Groups with a header only rotate their arrow toward the new expanded state. Returning
        // false still lets the list expand or collapse the group itself.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Object tag = v.getTag();
                if (tag instanceof FreeDocTypesAdapter.HeaderItem)
                    AnimUtils.rotate(((FreeDocTypesAdapter.HeaderItem)tag).arrow,
                            !listView.isGroupExpanded(groupPosition),
                            AnimUtils.SHORT_DURATION);
                else
                    //группа без заголовка открывает запрос документа из банка
                    innerClick(new GetBankDocumentFragment());
                return false;
            }
        });

        // The assignment restores the saved branches. When there are none, the types are
        // requested.
        if (savedInstanceState != null
                && ((filials = savedInstanceState.getParcelableArrayList(LIST_KEY)) != null))
            setData();
        else
            setRequest();

        swipeLayout = UiUtils.settingSwipeRefreshLayout(view, R.id.content, this);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.exp_list_back_button).setOnClickListener(v -> onBackPressed());

        ImageView notificationsButton =
                (ImageView) view.findViewById(R.id.exp_list_notificationsbutton);
        // The notifications button appears only when the fragment was opened with a request type.
        notificationsButton.setVisibility(
                getArguments() != null && getArguments().containsKey(TYPE)
                        ? View.VISIBLE : View.GONE);
        notificationsButton.setOnClickListener(v -> innerClick(new DocsFragment()));
    }

    @Override
    public void setTitle() {
        setTitle(R.string.select_subject);
    }

    private boolean skipAutoSelect;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Any spinner selection rebuilds the list for the newly chosen branch.
        updateTypes();
        boolean skipAutoSelectOld = skipAutoSelect;
        skipAutoSelect = false;
    }

    @Override
    public void onRefresh() {
        viewState.setProgressAdd();
        setRequest();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public int getSelectedItemPosition() {
        return chooseBank.getSelectedItemPosition();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        // The spinner adapter is built from filials, so its selected position picks the matching
        // branch. The final false marks a choice made from the list, unlike the shortcut in
        // setData.
        final FreeDocTypeGroupByFilial filial = filials
                .get(chooseBank.getSelectedItemPosition());
        final Item item = ((FreeDocTypesAdapter) listView.getExpandableListAdapter())
                .getGroup(groupPosition).getTypes().get(childPosition);
        innerClick(FreeDocActionFragment.newInstance(item.getId(), item.getName(),
                filial.getId(), filial.getAbsId(), false));
        return true;
    }

    protected static class FreeDocTypesListener extends InsteadOfContentRequestListener<FreeDocTypesFragment> {

        FreeDocTypesListener(FreeDocTypesFragment fr) {
            super(fr, fr.swipeLayout);
        }

        @Override
        public void setBundle(Bundle resultData) {
            fragment.filials = resultData.getParcelableArrayList("com.ftc.faktura.extra.freeDocTypes");
            fragment.setData();
        }
    }

    private void setData() {
        Bundle arg = getArguments();
        // The shortcut applies only to a product request that returns exactly one branch with one
        // group holding one type. For example, 1 branch, 1 group and 1 type opens that type at
        // once, while 1 branch, 1 group and 2 types shows the list.
        if (arg != null && arg.containsKey(PRODUCT)
                && (filials.size() == 1)
                && (filials.get(0).getGroups().size() == 1)
                && (filials.get(0).getGroups().get(0).getTypes().size() == 1)) {
            FreeDocTypeGroupByFilial filial = filials.get(0);
            Item item = filials.get(0).getGroups().get(0).getTypes().get(0);
            innerClick(FreeDocActionFragment.newInstance(item.getId(), item.getName(),
                    filial.getId(), filial.getAbsId(), true));
        } else {
            chooseBank.setAdapter(
                    new BanksSpinnerAdapter(this, filials, FakturaApp.isLiteMode()));
            if (filials.size() > 1) {
                chooseBank.setVisibility(View.VISIBLE);
            }
            updateTypes();
        }
    }

    private void updateTypes() {
        FreeDocTypesAdapter adapter = null;
        // The position is -1 when the spinner has nothing selected. The adapter then stays null
        // and the empty state is shown.
        if (chooseBank.getSelectedItemPosition() > -1) {
            // The selected branch's groups are filtered in place. The last flag tells the adapter
            // whether a request type was given.
            adapter = new FreeDocTypesAdapter(getContext(),
                    removePhotoForBankDsf(filials.get(chooseBank.getSelectedItemPosition())
                            .getGroups()), FakturaApp.isExpress(),
                            FakturaApp.isLiteMode(),
                    getArguments() != null && getArguments().containsKey(TYPE));

            listView.setAdapter(adapter);
        }

        if (adapter == null || (adapter.getGroupCount() == 0))
            viewState.setEmptyShow(R.string.no_objects);
        else {
            viewState.setContentShow();
            // Every group is expanded so all types are visible without tapping headers.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        }
    }

    /**
     * Removes from each group the first type with this fixed id. The lists are changed in place,
     * so the saved filials lose it too.
     */
    private List<FreeDocTypeGroup> removePhotoForBankDsf(List<FreeDocTypeGroup> groups) {
        for (FreeDocTypeGroup group : groups) {
            for (Item type: group.getTypes()) {
                if (type.getId() == 105371210207L) {
                    group.getTypes().remove(type);
                    // Leaving the for-each right after remove is needed, since continuing to
                    // iterate a list changed this way throws ConcurrentModificationException.
                    break;
                }
            }
        }
        return groups;
    }

    private void setRequest() {
        Bundle arg = getArguments();
        // Only the arguments given at creation are sent; each missing key becomes null.
        Long productId = arg != null && arg.containsKey(PRODUCT) ? arg.getLong(PRODUCT) : null;
        GetFreeDocTypesRequest.Type type =
                arg != null && arg.containsKey(TYPE)
                        ? GetFreeDocTypesRequest.Type.valueOf(
                            arg.getString(TYPE)) : null;

        Request request = new GetFreeDocTypesRequest(productId, type)
                .addListener(new FreeDocTypesListener(this));

        requestManager.execute(request);
        // The request is kept in requestList as well as being executed.
        requestList.add(request);
    }

    @Override
    public ViewState getViewState() {
        return viewState;
    }

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);

		// filials is still null if the request has not returned, and restoring then falls back to
		// a new request.
		outState.putParcelableArrayList(LIST_KEY, filials);
	}

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_dsf_type", null);
    }
}
