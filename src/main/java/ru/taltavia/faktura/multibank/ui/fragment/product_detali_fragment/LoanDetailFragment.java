/*
 * Shows the detail screen for one loan. onCreateView reads the Loan from the fragment arguments
 * and fills the debt sum, the close date or next-payment block, the info button, the comment and a
 * repayment-account balance. It then builds the action and settings lists into the fragment-scoped
 * ProductDetailViewModelGoogle. clickAction routes each chosen entry id to a child fragment. A
 * visibility change goes through the FinancesFragment target and comes back through
 * productVisibilityChanged, which rebuilds the settings. onCreateView must run first, since loan,
 * title and dialogViewState are set only there.
 */
package ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.standalone.KoinJavaComponent;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetFreeDocTypesRequest;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.Account;
import ru.taltavia.faktura.multibank.model.BankSettings;
import ru.taltavia.faktura.multibank.model.Loan;
import ru.taltavia.faktura.multibank.model.LoanDebt;
import ru.taltavia.faktura.multibank.model.LoanPayment;
import ru.taltavia.faktura.multibank.model.SimpleImgAndTextRecourseModel;
import ru.taltavia.faktura.multibank.model.User;
import ru.taltavia.faktura.multibank.ui.adapter.ActionListener;
import ru.taltavia.faktura.multibank.ui.fragment.AccountPropsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.DpLoanWebViewFragment;
import ru.taltavia.faktura.multibank.ui.fragment.FinancesFragment;
import ru.taltavia.faktura.multibank.ui.fragment.FreeDocTypesFragment;
import ru.taltavia.faktura.multibank.ui.fragment.LoanEarlyRepaymentFragment;
import ru.taltavia.faktura.multibank.ui.fragment.LoanPropsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.LoanScheduleFragment;
import ru.taltavia.faktura.multibank.ui.fragment.PayLoanFragment;
import ru.taltavia.faktura.multibank.ui.fragment.card_detail_fragment.LoanInfoFragment;
import ru.taltavia.faktura.multibank.ui.fragment.card_detail_fragment.ProductDetailViewModelGoogle;
import ru.taltavia.faktura.multibank.ui.view.ProgressDialogViewState;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface;
import ru.taltavia.faktura.multibank.util.NumberUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

public class LoanDetailFragment extends ProductDetailFragment implements ActionListener, ProductVisibilityDetail {

	/**
	 * Key names and the query prefix used to build the prefilled repayment url in
	 * getDpLoanRepaymentUrl.
	 */
	public static final String ACCOUNT = "account";
	private static final String PAYEE = "payee";
	private static final String PHONE = "phone";
	private static final String FLOW_TYPE = "flowType";
	private static final String HIDESUM = "HIDESUM";
	private static final String PREFIX = "?prefill=";
	private ProgressDialogViewState dialogViewState;
	private ILoanDetailViewModel loanDetailViewModel;
	private TextView totalDebtTextView;
	private Loan loan;

	public LoanDetailFragment() {
		// Resolved from Koin in the constructor, so it is ready before onCreateView asks it for
		// the repayment account.
		loanDetailViewModel = KoinJavaComponent.get(ILoanDetailViewModel.class);
	}

	public static LoanDetailFragment newInstance(Loan loan, Fragment fragmentFrom) {
		LoanDetailFragment fragment = new LoanDetailFragment();
		fragment.setArguments(getProductArguments(loan));
		// The fragment that opened this screen becomes the target; RENAME and CHANGE_VISIBILITY
		// act only when that target is a FinancesFragment.
		fragment.setTargetFragment(fragmentFrom, 42);
		return (fragment);
	}

	public static Loan getLoan(Bundle bundle) {
		// Returns null when the key is absent; a value of another type there throws
		// ClassCastException.
		return ((Loan) bundle.get("product_info_key"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_loan_detail, container, false);

		// Obtained before createLoanActions and createLoanSettings, which write their lists into
		// this view model.
		productDetailViewModelGoogle = ViewModelProviders.of(this).get(ProductDetailViewModelGoogle.class);

		mainSum = rootView.findViewById(R.id.loanDetailFragmentMainSum);
		imageHideSum = rootView.findViewById(R.id.loanDetailFragmentImageHideSum);
		signHideText = rootView.findViewById(R.id.loanDetailFragmentSignHideSum);
		imageHideProduct = rootView.findViewById(R.id.loanDetailFragmentImageHideProduct);
		totalDebtTextView = rootView.findViewById(R.id.loanDetailFragmentTotalDebt);
		//main sum visibility toggle
		imageHideProduct.setOnClickListener((view) -> {
			changeVisibleMainSum();
			setVisibleMainSum();
		});

		rootView.<ImageView>findViewById(R.id.loanDetailFragmentBackButton).setOnClickListener(v -> onBackPressed());

		title = rootView.findViewById(R.id.loanDetailFragmentProductName);
		// Stored in a field because setTitle, clickAction and the payment helpers all read it
		// after this method returns.
		loan = (Loan) getProduct(getArguments());
		title.setText(loan.getProductName());
		LoanDebt outstandingDebt = loan.getOutstandingDebt();
		// Without an outstanding debt the main sum is not set and the total-debt label is hidden.
		if (outstandingDebt != null) {
			setMainSum(outstandingDebt.getAmount(), loan.getCurrency());
		} else {
			totalDebtTextView.setVisibility(View.GONE);
		}

		// A closed loan shows its close date and the info button and hides the debt label even
		// when a debt exists; the next-payment block and comment are skipped.
		if (loan.isClose()) {
			TextView closeDate = rootView.findViewById(R.id.loanDetailFragmentCloseDate);
			closeDate.setVisibility(View.VISIBLE);
			closeDate.setText(getString(R.string.loan_closed_with_date, loan.getCloseDate()));
			totalDebtTextView.setVisibility(View.GONE);
			setLoanBlock(rootView);
		} else {
			//next payment block show
			LoanPayment nextPayment = loan.getNextPayment();
			// The block needs a non-empty date and a non-zero amount; a payment with amount zero
			// leaves it hidden.
			if (nextPayment != null && !TextUtils.isEmpty(nextPayment.getDate()) && nextPayment.getAmount() != null && !NumberUtils.isZero(nextPayment.getAmount())) {
				setNextPaymentBlock(rootView, nextPayment);
			}

			//info block show
			if (isNextPaymentHasDetails(nextPayment, outstandingDebt)) {
				// The info button is shown for an open loan only when the payment carries some
				// breakdown (see isNextPaymentHasDetails).
				setLoanBlock(rootView);
			}

			if (!TextUtils.isEmpty(loan.getComment())) {
				TextView comment = rootView.findViewById(ru.taltavia.faktura.itb.R.id.additional_amount);
				comment.setVisibility(View.VISIBLE);
				comment.setText(loan.getComment());
			}
		}

		// Tab titles come from the loan_detali string array.
		createViewPager(rootView, null, this, getResources().getStringArray(R.array.loan_detali), null, null);

		createLoanActions();
		// False marks the first build, not one that follows a successful visibility change.
		createLoanSettings(false);

		SumTextView detailSumView = rootView.findViewById(R.id.loanDetailSum);
		Account repayAccount = loanDetailViewModel.getRepayAccount(loan.getRepayAccount());
		// The linked repay account is preferred when its id is neither null nor zero and it has a
		// detail sum; its own currency is used. Otherwise the debt's repay-account balance is
		// shown in the loan currency if it is non-zero. Failing both, the title and sum keep their
		// layout visibility.
		if (loan.getRepayAccountId() != null && loan.getRepayAccountId() != 0 && repayAccount != null && repayAccount.getDetailSum() != null) {
			rootView.findViewById(R.id.textTitleDetailSumAccount).setVisibility(View.VISIBLE);
			detailSumView.setSum(repayAccount.getDetailSum(), repayAccount.getCurrency());
			detailSumView.setVisibility(View.VISIBLE);
		} else if (outstandingDebt != null && outstandingDebt.getRepayAccountBalance() != null && !NumberUtils.isZero(outstandingDebt.getRepayAccountBalance())) {
			rootView.findViewById(R.id.textTitleDetailSumAccount).setVisibility(View.VISIBLE);
			detailSumView.setSum(loan.getOutstandingDebt().getRepayAccountBalance(), loan.getCurrency());
			detailSumView.setVisibility(View.VISIBLE);
		}
		// Created last, so getViewState returns null until onCreateView has finished.
		dialogViewState = new ProgressDialogViewState(getActivity());
		return (rootView);
	}

	private void setNextPaymentBlock(View view, LoanPayment loanPayment) {
		view.findViewById(R.id.loanDetailFragmentNextPaymentBlock).setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.text_loan_data_next)).setText(getString(R.string.loans_for_payment, loanPayment.getDate()));
		((SumTextView) view.findViewById(R.id.loanDetailFragmentNextPaymentSum)).setSum(loanPayment.getAmount(), loan.getCurrency());
		// The pay button opens the same PayLoanFragment as the PAY_DEBT action, and only when the
		// loan allows payment.
		if (loan.canPay()) {
			View payButton = view.findViewById(R.id.loanDetailFragmentPayButton);
			payButton.setVisibility(View.VISIBLE);
			payButton.setOnClickListener(v -> innerClick(PayLoanFragment.newInstance(loan)));
		}
	}

	private void setLoanBlock(View view) {
		//loan details block
		ImageView creditInfoButton = view.findViewById(R.id.loanDetailFragmentCreditInfoImage);
		creditInfoButton.setVisibility(View.VISIBLE);
		// Opens the same LoanInfoFragment as the ADDITIONAL_INFO action.
		creditInfoButton.setOnClickListener(v -> innerClick(new LoanInfoFragment(loan)));
	}

	@Override
	public void onScreenView() {
		Analytics.onScreenView("screen_loan", null);
	}

	/**
	 * Builds the url for paying from another bank's card as base + "/" + bankID + PREFIX + JSON.
	 * For base "B" and bank id "7" it starts "B/7?prefill={". Returns null under the same
	 * conditions in which isDpLoanRepayment returns false.
	 */
	private String getDpLoanRepaymentUrl() {
		BankSettings settings = BanksHelper.getSelectedBankSettings();
		Context context = getContext();
		if (context != null && loan.canPay() && settings != null) {

			String bankID = settings.getAllowDpCreditPay();
			String url = settings.getDpCreditPayUrl();
			if (!TextUtils.isEmpty(bankID) && !TextUtils.isEmpty(url)) {

				TextView textView = new TextView(context);

				String account = loan.getRecipient().getAccountNumber();
				String payee = loan.getRecipient().getName();
				String phone = User.USER_PHONE;

				// If building the JSON throws, the url is still returned with the bank id but
				// without the prefill part, because the prefix is appended only after every put
				// succeeds.
				url = url + "/" + bankID;
				// add prefill parameter
				try {
					JSONObject json = new JSONObject();
					json.put(ACCOUNT, account);
					// Payee and phone go into the prefill only when the bank allows client data;
					// the phone is added only when it is non-empty.
					if (settings.isAllowClientDataDpCreditPay()) {
						json.put(PAYEE, payee);
						if (phone != null && !phone.isEmpty()) {
							json.put(PHONE, phone);
						}
					}
					// add default flow type
					json.put(FLOW_TYPE, "SILENT");
					json.put(HIDESUM, false);
					url = url + PREFIX + json.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				textView.setBackgroundResource(R.drawable.selectable_item_bg);
				textView.setText(R.string.pay_from_another_bank_card);
				Resources resources = context.getResources();
				textView.setTextColor(resources.getColor(R.color.toolbar_bg));
				int padding = resources.getDimensionPixelSize(R.dimen.edge_margin);
				textView.setPadding(padding, padding, 0, padding);
				return url;
			} else {
				return null;
			}
		}
		return null;
	}

	/**
	 * Needs a context, a payable loan and selected bank settings with both a non-empty bank id and
	 * a non-empty url.
	 */
	private boolean isDpLoanRepayment() {
		BankSettings settings = BanksHelper.getSelectedBankSettings();
		Context context = getContext();
		if (context != null && loan.canPay() && settings != null) {
			String bankID = settings.getAllowDpCreditPay();
			String url = settings.getDpCreditPayUrl();
			return !TextUtils.isEmpty(bankID) && !TextUtils.isEmpty(url);
		}
		return false;
	}

	@Override
	public void clickAction(int id) {
		// Ids not listed here are ignored.
		switch (id) {
			case RENAME: {
				if (getTargetFragment() instanceof FinancesFragment) {
					((FinancesFragment) getTargetFragment()).changeProductName(product, null);
				}
				break;
			}
			case EARLY_REPAYMENT: {
				goToFragment(new LoanEarlyRepaymentFragment());
				break;
			}
			case PAY_DEBT: {
				innerClick(PayLoanFragment.newInstance(loan));
				break;
			}
			case PAY_DEBT_ANOTHER_BANK: {
				// This entry is added only when isDpLoanRepayment held while the list was built,
				// so the url is normally non-null here.
				innerClick(DpLoanWebViewFragment.newInstance(getDpLoanRepaymentUrl()));
				break;
			}
			case DETAIL: {
				goToFragment(new AccountPropsFragment());
				break;
			}
			case SCHEDULE: {
				goToFragment(new LoanScheduleFragment());
				break;
			}
			case ADDITIONAL_INFO: {
				if (loan != null) {
					innerClick(new LoanInfoFragment(loan));
				}
				break;
			}
			case CHANGE_VISIBILITY: {
				if (getTargetFragment() instanceof FinancesFragment) {
					// The progress shown here is hidden in productVisibilityChanged, which the
					// FinancesFragment calls back because this fragment is passed as the listener.
					getViewState().progressShow();
					((FinancesFragment) getTargetFragment()).changeProductVisibility(getProductForChangeVisibility(), this);
				}
				break;
			}
			case TERMS: {
				goToFragment(new LoanPropsFragment());
				break;
			}
			case SUBMIT_APPLICATION: {
				innerClick(FreeDocTypesFragment.newInstance(GetFreeDocTypesRequest.Type.CREDIT));
				break;
			}
		}
	}

	@Override
	public void setTitle() {
		title.setText(loan.getProductName());
	}

	@Override
	public ViewStateInterface getViewState() {
		return dialogViewState;
	}

	/**
	 * Entries appear in this order: payment and application actions, then the info entry,
	 * schedule, loan info, terms and details.
	 */
	private void createLoanActions() {
		List<SimpleImgAndTextRecourseModel> actionModels = new ArrayList<>();
		// Closed loans get neither the other-bank payment nor the early-repayment action.
		if (!loan.isClose() && isDpLoanRepayment()) {
			actionModels.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_to_pay, R.string.pay_from_another_bank_card, PAY_DEBT_ANOTHER_BANK));
		}

		if (!loan.isClose() && loan.showEarlyRepayment()) {
			actionModels.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_product_rename, R.string.loans_early_repayment, EARLY_REPAYMENT));
		}

		//подать заявление
		BankSettings bankSettings = BanksHelper.getSelectedBankSettings();
		if (bankSettings != null && bankSettings.isCanCreateFreeDocsLoan()) {
			actionModels.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_product_rename, R.string.submit_application, SUBMIT_APPLICATION));
		}

		// The text-only info entry is added only when at least one earlier action exists, placed
		// after them.
		if (!actionModels.isEmpty()) {
			actionModels.add(new SimpleImgAndTextRecourseModel(R.string.info));
		}

		//график платежей
		if (loan.hasSchedule()) {
			actionModels.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_schedule, R.string.loans_detail_schedule, SCHEDULE));
		}

		//кредитная информация
		actionModels.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_info_about_loan, R.string.loans_info, ADDITIONAL_INFO));

		//условия договора
		actionModels.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_product_detail_terms, R.string.product_detail_terms, TERMS));

		//реквизиты
		CharSequence recipientNumber = loan.getRecipient() == null ? null : loan.getRecipient().getAccountNumberEvenCRD();
		// A null recipient yields null here, which TextUtils.isEmpty treats as empty, so the
		// details entry is left out.
		if (!TextUtils.isEmpty(recipientNumber)) {
			actionModels.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_card_details, R.string.account_details, DETAIL));
		}
		productDetailViewModelGoogle.setActionsList(actionModels);
	}

	/**
	 * Rebuilds only the settings list and replaces the previous one in the view model.
	 */
	private void createLoanSettings(boolean isPressChangeVisibility) {
		List<SimpleImgAndTextRecourseModel> actionModels = new ArrayList<>();

		//переименование продукта
		if (product.canRename()) {
			actionModels.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_product_rename, R.string.product_rename, RENAME));
		}

		//возможность изменить видимость продукта
		if (product.canChangeVisibility() && getTargetFragment() instanceof FinancesFragment) {
			// The state comes from getProductHiddenState, given the stored hidden flag and whether
			// this rebuild follows a successful change. True shows the show icon and text, false
			// the hide ones.
			boolean productStatus = getProductHiddenState(product.isHidden(), isPressChangeVisibility);
			int imageRes = productStatus ? R.drawable.ic_show_product_programly : R.drawable.ic_hide_product_programly;
			int nameRes = productStatus ? R.string.product_in_list_show : R.string.product_in_list_hide;

			actionModels.add(new SimpleImgAndTextRecourseModel(imageRes, nameRes, CHANGE_VISIBILITY));
		}

		productDetailViewModelGoogle.setSettingsList(actionModels);
	}

	@Override
	public void productVisibilityChanged(boolean successful) {
		// Runs for both results, closing the progress opened by CHANGE_VISIBILITY.
		getViewState().progressHide();
		if (successful) {
			createLoanSettings(true);
		} else {
			// On failure the settings list stays as it was and only a warning is shown.
			showWarningDialog(R.string.error_try_again_later);
		}
	}

	/**
	 * True when the payment exists and any of its principal, interest, penalty, overdue penalty or
	 * other charges is non-null, or when the debt has an overdue principal or interest. A payment
	 * with only a penalty gives true. A null payment gives false even if the debt has overdue
	 * amounts.
	 */
	private static boolean isNextPaymentHasDetails(LoanPayment loanPayment, LoanDebt loanDebt) {
		return loanPayment != null && (loanPayment.getPrincipalAmount() != null || loanPayment.getInterestAmount() != null ||
				(loanDebt != null && (loanDebt.getOverduePrincipalAmount() != null || loanDebt.getOverdueInterestAmount() != null)) ||
				loanPayment.getPenaltyAmount() != null || loanPayment.getOverduePenaltyAmount() != null || loanPayment.getOtherChargesAmount() != null);
	}

}
