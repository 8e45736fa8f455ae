/*
 * Shows a cashback screen driven by the selected bank's cashback settings. With no settings only
 * an empty state appears; otherwise the screen shows either a promo page for an unregistered user
 * or a pull-to-refresh list of cheques. The button below the content is enabled only while the
 * agreement box is checked. Pressing it goes through a camera permission step and then opens a QR
 * scanner, and a decoded QR string is sent to the server. A successful send marks the settings
 * registered and reloads the cheque list, which the list listener stores in chequeList before
 * redrawing through setData.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.AdmitadChequeListRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.AdmitadQrCodeCashBackRequest;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.AdmitadCashBackSettings;
import ru.taltavia.faktura.multibank.model.AdmitadCheque;
import ru.taltavia.faktura.multibank.model.AdmitadChequeList;
import ru.taltavia.faktura.multibank.model.BankSettings;
import ru.taltavia.faktura.multibank.model.forms.CheckboxControl;
import ru.taltavia.faktura.multibank.ui.adapter.AdmitadChequesAdapter;
import ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.WebViewFragment;
import ru.taltavia.faktura.multibank.ui.inner.LastDividerDecoration;
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface;
import ru.taltavia.faktura.multibank.ui.view.ViewStateWithBtn;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.analytics.PermissionAnalyticEvent;
import ru.taltavia.faktura.multibank.util.permissions.PermissionUtils;

public class AdmitadCashbackFragment extends DataDroidFragment implements
		QrScannerFragment.QrDecoderCallback,
		PermissionUtils.Host, ViewStateWithBtn.Host,
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		SwipeRefreshLayout.OnRefreshListener, AdmitadChequesAdapter.ClickListener {
	/**
	 * Bundle key under which the last loaded cheque list is written in onSaveInstanceState.
	 */
	private static final String CHEQUES = "ad_cq";
	private ViewStateWithBtn viewState;
	private SwipeRefreshLayout swipeLayout;
	private CheckboxControl agreementControl;
	/**
	 * Cashback settings of the selected bank; null when no bank is selected or the bank has none,
	 * in which case onCreateView leaves swipeLayout and agreementControl null.
	 */
	private AdmitadCashBackSettings settings;
	/**
	 * Last cheque list delivered by ChequesRequestListener; null until the first response arrives.
	 */
	private AdmitadChequeList chequeList;

	@Override
	public ViewStateInterface getViewState() {
		return viewState;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		BankSettings selectedBankSettings = BanksHelper.getSelectedBankSettings();
		settings = (selectedBankSettings == null ? null : selectedBankSettings.getAdmitadCashBackSetting());
		View view = inflater.inflate(R.layout.fragment_cashback_by_check, container, false);
		viewState = new ViewStateWithBtn(view, savedInstanceState, false, R.id.btn, this);
		// Without settings the screen is only an empty state, so setData, onRefresh and
		// onClick(View), which read settings, swipeLayout or agreementControl, are not set up to
		// run.
		if (settings == null){
			viewState.setEmptyShow(R.string.no_objects);
		} else {
			// Both product links share this fragment's onClick(View), so they open the same offer
			// page.
			viewState.getContent().findViewById(R.id.products_list).setOnClickListener(this);
			viewState.getContent().findViewById(R.id.promo_products_list).setOnClickListener(this);
			swipeLayout = UiUtils.settingSwipeRefreshLayout(view, R.id.refresh_layout, this);
			RecyclerView recycler = swipeLayout.findViewById(R.id.recycler);
			recycler.addItemDecoration(new LastDividerDecoration(getContext()));
			agreementControl = viewState.getContent().findViewById(R.id.agreement);
			String url = settings.getUrlCondition();
			// When the settings carry a conditions URL, the agreement text is replaced with a
			// version that embeds that link; otherwise the layout's own text stays.
			if (!TextUtils.isEmpty(url)) {
				agreementControl.setAgreementText(getString(R.string.cashback_confirmation_with_link, url), true);
			}
			agreementControl.setListener(this);
			// A fresh screen starts with the agreement checked. After recreation the box keeps its
			// restored state, and onCheckedChanged is called directly so the button's enabled
			// state matches it.
			if (savedInstanceState == null) {
				agreementControl.setChecked(true);
			} else {
				onCheckedChanged(null, agreementControl.isChecked());
			}
			// An unregistered user sees the promo page at once, with no request. A registered user
			// gets a progress state while the cheque list loads.
			if (settings.isNotRegistered()) {
				setData(true);
			} else {
				viewState.setProgressShow();
				onRefresh();
			}
		}
		return view;
	}


	@Override
	public void setTitle() {
		setTitle(R.string.cashback);
	}


	/**
	 * Also called from onCreateView with a null button, so only isChecked may be used here.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		viewState.getBtn().setEnabled(isChecked);
	}

	/**
	 * Chooses between the promo page and the cheque list. The promo page shows when
	 * isEmptyFirstLoad is true or the list is null or empty; the agreement shows only in the first
	 * case, so a registered user with zero cheques sees the promo without it. Otherwise a new
	 * adapter is built and the app bar shows the accrued bonus text. Content and button are shown
	 * in every case.
	 */
	protected void setData(boolean isEmptyFirstLoad){
		View appBar = viewState.getContent().findViewById(R.id.appbar);
		View promoPage = viewState.getContent().findViewById(R.id.promo_page);
		if (isEmptyFirstLoad || chequeList == null || chequeList.getCheques() == null || chequeList.getCheques().isEmpty()){
			promoPage.setVisibility(View.VISIBLE);
			swipeLayout.setVisibility(View.GONE);
			appBar.setVisibility(View.GONE);
			agreementControl.setVisibility(isEmptyFirstLoad ? View.VISIBLE : View.GONE);
		} else {
			promoPage.setVisibility(View.GONE);
			swipeLayout.setVisibility(View.VISIBLE);
			appBar.setVisibility(View.VISIBLE);
			RecyclerView recycler = swipeLayout.findViewById(R.id.recycler);
			AdmitadChequesAdapter adapter = new AdmitadChequesAdapter(this, chequeList.getCheques());
			recycler.setAdapter(adapter);
			TextView bonuses = appBar.findViewById(R.id.helper_text);
			bonuses.setText(chequeList.getAccruedBonusText());
		}
		viewState.setContentShow();
		viewState.setBtnShow();
	}

	@Override
	public void onRefresh() {
		// Sent without the progress flag; callers put up the progress state or the refresh spinner
		// themselves before calling this.
		sendRequest(new AdmitadChequeListRequest()
				.addListener(new ChequesRequestListener(this, swipeLayout)), false);
	}

	@Override
	public void onClick(View v) {
		// Serves both product links and opens the offer URL from settings in a web view.
		innerClick(WebViewFragment.newInstance(settings.getUrlOffer(), R.string.cashback_stock_list, true));
	}

	@Override
	public void onClick(AdmitadCheque cheque) {
		innerClick(AdmitadChequeFragment.newInstance(cheque));
	}

	/**
	 * Stores the received cheque list on the fragment and redraws with isEmptyFirstLoad false, so
	 * the promo page appears only if the list is empty.
	 */
	protected static class ChequesRequestListener extends InsteadOfContentRequestListener<AdmitadCashbackFragment> {
		ChequesRequestListener(AdmitadCashbackFragment f, SwipeRefreshLayout swipeLayout) { super(f, swipeLayout); }

		@Override
		public void setBundle(Bundle b) {
			fragment.chequeList = (AdmitadChequeList) b.getParcelable("json/admitadChequeList");
			fragment.setData(false);
		}
	}

	@Override
	public void onBtnClick() {
		// The permission flow is handed to PermissionUtils with this fragment as host, which
		// supplies the camera permission, the denial text and action().
		PermissionUtils.safeCalledAction(this);
	}

	@Override
	public void action() {
		innerClick(QrScannerFragment.newInstance(this, false, getAnalyticsFragmentName()));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
		// The permission outcome is logged for analytics before PermissionUtils handles the
		// result.
		PermissionAnalyticEvent.sendPermissionEvent(permissions, grantResults, getAnalyticsFragmentName());
		PermissionUtils.onRequestPermissionsResult(this, requestCode, grantResults);
	}


	@Override
	public void onDecoded(String data) {
		// An empty decode result is shown as a validation error, and no request is sent.
		if (TextUtils.isEmpty(data)) {
			showValidateError(getString(R.string.cashback_by_qr_error));
		} else {
			sendRequest(new AdmitadQrCodeCashBackRequest(data)
					.addListener(new NewChequeRequestListener(this)));
		}
	}

	protected static class NewChequeRequestListener extends OverContentRequestListener<AdmitadCashbackFragment> {
		NewChequeRequestListener(AdmitadCashbackFragment f) { super(f); }

		@Override
		public void setBundle(Bundle b) {
			String msg = b.getString("json/admitadQrCodeCashBack");
			// A server message is preferred; an empty one falls back to the default success text.
			UiUtils.showCenterToast(fragment.getContext(), TextUtils.isEmpty(msg) ? fragment.getString(R.string.cashback_by_qr_success) : msg);
			// The first successful scan flips the settings to registered and shows full progress,
			// because the promo page is on screen; a registered user gets the swipe spinner
			// instead. Either way the list is reloaded.
			if (fragment.settings.isNotRegistered()) {
				fragment.settings.setRegistered();
				fragment.viewState.setProgressShow();
			} else {
				fragment.swipeLayout.setRefreshing(true);
			}
			fragment.onRefresh();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(CHEQUES, chequeList);
	}



	/**
	 * These three members answer PermissionUtils as host: the denial message, the camera
	 * permission and the fragment that requests it.
	 */
	@Override
	public int getDeniedText() { return R.string.perm_qr; }

	@Override
	public String getPermission() { return Manifest.permission.CAMERA; }

	@Override
	public Fragment getFragment() { return this; }

}
