/*
 * Lists the services found for an address and lets the user select some and save them as templates
 * in a single request. Selection changes reported by FoundServicesAdapter show or hide the bottom
 * button and update the title. Pressing back with a selection first clears it instead of leaving.
 * The button sends AddTemplatesByAbonentsRequest with the selected services; on success,
 * AddListener leaves the screen and shows a toast worded for the saved count.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.AddTemplatesByAbonentsRequest;
import ru.taltavia.faktura.multibank.model.FoundServiceList;
import ru.taltavia.faktura.multibank.ui.BackInterface;
import ru.taltavia.faktura.multibank.ui.adapter.FoundServicesAdapter;
import ru.taltavia.faktura.multibank.ui.inner.LastDividerDecoration;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.ui.view.ViewStateWithBtn;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.Metrics;
import ru.taltavia.faktura.multibank.util.StringUtils;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.listener.RequestListener;

public class AddServicesByAddressFragment extends DataDroidFragment implements
		FoundServicesAdapter.SelectionListener, ViewStateWithBtn.Host, BackInterface {

	private static final String LIST_KEY = "found_servs_key";

	private ViewStateWithBtn viewState;
	private FoundServicesAdapter adapter;
	private FoundServiceList serviceList;

	/**
	 * The list travels as a Parcelable under LIST_KEY and is read back in onCreateView.
	 */
	public static Fragment newInstance(FoundServiceList foundServices) {
		Fragment fragment = new AddServicesByAddressFragment();
		Bundle args = new Bundle();
		args.putParcelable(LIST_KEY, foundServices);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_recycler_with_btn, container, false);
		viewState = new ViewStateWithBtn(root, savedInstanceState, false, ru.taltavia.faktura.itb.R.id.btn, this);
		Bundle bundle = getArguments();
		serviceList = bundle == null ? null : (FoundServiceList) bundle.getParcelable(LIST_KEY);
		// A missing or empty list shows the empty state and leaves adapter null, which setTitle
		// and customBackBehaviour treat as zero selected.
		if (serviceList == null || serviceList.isEmpty()) {
			viewState.setEmptyShow(R.string.no_services_by_address);
		} else {
			RecyclerView recycler = (RecyclerView) root.findViewById(ru.taltavia.faktura.itb.R.id.recycler);
			recycler.setLayoutManager(new LinearLayoutManager(getContext()));
			adapter = new FoundServicesAdapter(this, serviceList,
					UiUtils.getSpace(getContext(), Metrics.FAB_SIZE));
			recycler.setAdapter(adapter);
			recycler.addItemDecoration(new LastDividerDecoration(getContext(), R.drawable.divider_thin));
			viewState.setContentShow();
		}
		return root;
	}

	@Override
	public void setTitle() {
		// With nothing selected the title is the generic heading; otherwise
		// StringUtils.formatServices builds a phrase for the count, for example for 3 services.
		int count = adapter == null ? 0 : adapter.getSelectCount();
		setTitle(count == 0 ? getString(R.string.services_on_address) : StringUtils.formatServices(getContext(), count));
	}

	/**
	 * With a selection, back only clears it and returns true to consume the event; with none, it
	 * returns false so normal back navigation goes ahead.
	 */
	@Override
	public boolean customBackBehaviour() {
		int count = adapter == null ? 0 : adapter.getSelectCount();
		if (count == 0) {
			return false;
		} else {
			adapter.unselectAll();
			return true;
		}
	}

	@Override
	public void onSelectionChange(int selectCount) {
		if (selectCount > 0) {
			viewState.setBtnShow();
			// One selected service uses the singular label; two or more use the plural one.
			viewState.setBtnText(selectCount > 1 ?
					R.string.save_as_templates : R.string.save_as_template);
		} else {
			viewState.setBtnHide();
		}
		setTitle();
	}

	@Override
	public void onBtnClick() {
		AddTemplatesByAbonentsRequest request =
				new AddTemplatesByAbonentsRequest(serviceList.getSelectServices());
		sendRequest(request.addListener(getVerifyListener()));
	}

	@Override
	protected RequestListener getVerifyListener() {
		return new AddListener(this);
	}

	@Override
	public ViewState getViewState() {
		return viewState;
	}

	@Override
	public void onScreenView() {
		Analytics.onScreenView("screen_add_services_by_address", null);
	}

	protected static class AddListener extends OverContentRequestListener<AddServicesByAddressFragment> {

		AddListener(AddServicesByAddressFragment fragment) {
			super(fragment);
		}

		@Override
		public void setBundle(Bundle data) {
			final FragmentActivity activity = fragment.getActivity();
			if (activity != null) {
				// Nulling adapter makes customBackBehaviour return false, so the two back presses
				// leave this screen and the one before it instead of just clearing the selection.
				fragment.adapter = null;
				activity.onBackPressed();
				activity.onBackPressed();
			}
			// The saved count comes from the response bundle, and a null bundle counts as 0. Only
			// a count above 1 uses the plural success message.
			int count = data == null ? 0 : data.getInt("json/addTemplatesByAbonents");
			// The application context is used because the fragment may already be popped by the
			// back presses above.
			UiUtils.showCenterToast(FakturaApp.getContext(),
					count > 1 ? R.string.save_as_templates_success : R.string.save_as_template_success);
		}

	}

}
