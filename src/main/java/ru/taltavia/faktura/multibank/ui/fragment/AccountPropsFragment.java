/*
 * Shows the payment details of one product taken from the fragment arguments (an account, a loan
 * or a deposit) and lets the user share them. onCreateView picks a setter by product type. Each
 * setter rebuilds the details list through fullInfoRub or fullInfoCurrency, both of which start
 * from getCommonPropsHelper, and stores the text to share in mShareText. onViewCreated encodes the
 * product's QR string on a worker thread and sets isQrCodeCreated. That flag decides whether
 * sharing goes through the storage-permission flow that ends in action(), or sends text only. For
 * multi-currency deposits, a horizontal currency strip calls onCurrencyClick, which redraws the
 * details for the chosen position.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.WriterException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.Account;
import ru.taltavia.faktura.multibank.model.BankDetails;
import ru.taltavia.faktura.multibank.model.BankInfo;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.model.CurrencyProperty;
import ru.taltavia.faktura.multibank.model.CurrencyPropertyDetails;
import ru.taltavia.faktura.multibank.model.CurrencyPropertyDetailsWithGroup;
import ru.taltavia.faktura.multibank.model.Deposit;
import ru.taltavia.faktura.multibank.model.DepositContractAccount;
import ru.taltavia.faktura.multibank.model.Loan;
import ru.taltavia.faktura.multibank.model.Product;
import ru.taltavia.faktura.multibank.model.Recipient;
import ru.taltavia.faktura.multibank.model.User;
import ru.taltavia.faktura.multibank.ui.AccountInfoHelper;
import ru.taltavia.faktura.multibank.ui.PropsHelper;
import ru.taltavia.faktura.multibank.ui.adapter.CurrenciesAdapter;
import ru.taltavia.faktura.multibank.ui.dialog.SimpleDialogFragment;
import ru.taltavia.faktura.multibank.ui.inner.SSLayoutManager;
import ru.taltavia.faktura.multibank.ui.view.RobotoTextView;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;
import ru.taltavia.faktura.multibank.util.ActionUtils;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.FileUtils;
import ru.taltavia.faktura.multibank.util.IOUtils;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.multibank.util.analytics.AnalyticsScreen;
import ru.taltavia.faktura.multibank.util.analytics.PermissionAnalyticEvent;
import ru.taltavia.faktura.multibank.util.permissions.PermissionUtils;

/**
 * Serves as the PermissionUtils.Host handed to PermissionUtils.safeCalledAction (through
 * getPermission, getDeniedText, getFragment and action) and as the click listener of the deposit
 * currency strip.
 */
public class AccountPropsFragment extends BaseFragment implements AnalyticsScreen, PermissionUtils.Host, CurrenciesAdapter.ClickListener {

	/**
	 * Assigned only when getQrCode returns a non-empty string; action() reads the bitmap from its
	 * drawable.
	 */
	private ImageView mQrView;
	private Product product;
	private RecyclerView recyclerCurrencies;
	/**
	 * Overwritten by every set*Props call, so after a deposit currency switch the shared text
	 * matches the currency on screen.
	 */
	private String mShareText;
	/**
	 * Set from the worker thread once a bitmap exists and the view is still attached; it selects
	 * the image-sharing path in the share click handler.
	 */
	private boolean isQrCodeCreated;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_account_props, container, false);
		Button share = (Button) view.findViewById(R.id.props_share);
		if (FakturaApp.isLiteMode()) {
			UiUtils.makeBtnDark(share);
		}
		recyclerCurrencies = (RecyclerView) view.findViewById(R.id.recycler_currencies);
		// If no product is passed, nothing is filled in and the share button gets no listener.
		product = (Product) getArguments().get("product_info_key");
		if (product != null) {
			// product types: 0 - account, 3 - loan, 4 - deposit
			switch (product.getProductType()) {
				case 3:
					setLoanProps(view);
					break;
				case 0:
					setAccountProps(view);
					break;
				case 4:
					// Deposits open at the currency position given in the arguments, defaulting to
					// the first contract account (0).
					setDepositProps(view, getArguments() != null ? getArguments().getInt("currency_position_in_deposit", 0) : 0);
					break;
			}
			// The path is chosen at click time: with a QR bitmap, the permission-guarded action()
			// shares text and image; otherwise only mShareText is sent.
			share.setOnClickListener(v -> {
				if (isQrCodeCreated) {
					PermissionUtils.safeCalledAction(this);
				} else {
					ActionUtils.sendText(getActivity(), mShareText, R.string.account_details);
				}
			});
		}
		return view;
	}

	/**
	 * Loans show their repayment account, with the balance and bank details taken from the loan's
	 * Recipient. For RUB, the payment purpose row follows the bank rows and the balance date and
	 * message appear below. For other currencies, the owner is User.USER_EN_NAME and the shared
	 * text includes the matching currency property.
	 */
	private void setLoanProps(View rootView) {
		Loan loan = (Loan) this.product;
		Recipient recipient = loan.getRecipient();
		if (isRubProduct()) {
			fullInfoRub(rootView,
					loan.getRepayAccount(),
					loan.getClientName(),
					loan.getCurrency(),
					loan.getOpenDate(),
					recipient.getRepayAccountBalanceAmount(),
					recipient.getBankInfo())
					.addPropsViewProductDetali(R.string.payment_purpose, loan.getRepayPaymentPurpose());
			setRepayAccountData(recipient.getRepayAccountBalanceDate(), recipient.getRepayAccountBalanceMessage(), rootView);
			mShareText = recipient.getDetails(getContext());
		} else {
			fullInfoCurrency(rootView,
					loan.getRepayAccount(),
					User.USER_EN_NAME,
					loan.getCurrency(),
					loan.getOpenDate(),
					recipient.getRepayAccountBalanceAmount(),
					recipient.getBankInfo())
					.addPropsViewProductDetali(R.string.payment_purpose, loan.getRepayPaymentPurpose());
			mShareText = AccountInfoHelper.getAccountCurrencyDetails(getContext(), loan.getRepayAccount(), recipient.getBankInfo(), loan.getCurrency(), User.USER_EN_NAME,
					getCurrencyProperty(loan.getCurrency(), recipient.getBankInfo() != null ? recipient.getBankInfo().getCurProperties() : null));
		}
	}

	/**
	 * Fills the details for the contract account at currencyPosition. It is called from
	 * onCreateView and again from onCurrencyClick, and each call rebuilds the list because
	 * getCommonPropsHelper clears it. isRubProduct is true only for a single-currency RUB deposit,
	 * so a multi-currency deposit always takes the else branch.
	 */
	private void setDepositProps(View rootView, int currencyPosition) {
		Deposit deposit = (Deposit) this.product;
		DepositContractAccount depositAccount = deposit.getContractAccounts().get(currencyPosition);
		if (isRubProduct()) {
			fullInfoRub(rootView,
					depositAccount.getAccount().getNumber(),
					deposit.getOwnerName(),
					depositAccount.getAccount().getCurrency(),
					deposit.getOpenDateS(),
					null,
					BanksHelper.getBankInfo(deposit.getBankId()));
			mShareText = deposit.getDetails(getContext());
		} else {
			BankInfo bankInfo = BanksHelper.getBankInfo(deposit.getBankId());

			Account account;
			// In that branch the selected currency decides the layout. Example: a deposit with RUB
			// at position 0 and USD at 1 shows BIC, INN and KPP rows for 0, and the English bank
			// name, address and currency property rows for 1.
			if ("RUB".equals(deposit.getCurrency(currencyPosition).getCode())) {
				fullInfoRub(rootView,
						depositAccount.getAccount().getNumber(),
						deposit.getOwnerName(),
						depositAccount.getAccount().getCurrency(),
						deposit.getOpenDateS(),
						null,
						BanksHelper.getBankInfo(deposit.getBankId()));
				mShareText = AccountInfoHelper.getAccountDetails(getContext(), depositAccount.getNumber(),
						deposit.getBankId(), depositAccount.getCurrency(), deposit.getOwnerName(), R.string.account_props_recipient);
			} else {
				fullInfoCurrency(rootView,
						depositAccount.getAccount().getNumber(),
						User.USER_EN_NAME,
						depositAccount.getAccount().getCurrency(),
						deposit.getOpenDateS(),
						null,
						bankInfo);
				account = depositAccount.getAccount();
				mShareText = AccountInfoHelper.getAccountCurrencyDetails(getContext(), account.getNumber(), bankInfo,
						account.getCurrency(), User.USER_EN_NAME, getCurrencyProperty(account.getCurrency(),
								bankInfo != null ? bankInfo.getCurProperties() : null));
			}
		}
		// The strip is recreated on every call, with the adapter's current item set to the
		// currency at currencyPosition.
		if (deposit.isMultiCurrency()) {
			showMultiCurrencies(deposit.getCurrencyList(), this, currencyPosition);
		}
	}

	/**
	 * Accounts get bank info from BanksHelper by bank id; no balance is passed, so the amount row
	 * is left out.
	 */
	private void setAccountProps(View rootView) {
		Account account = (Account) this.product;
		if (isRubProduct()) {
			fullInfoRub(rootView,
					account.getNumber(),
					account.getOwner(),
					account.getCurrency(),
					account.getOpenDate(),
					null,
					BanksHelper.getBankInfo(account.getBankId()));
			mShareText = account.getDetails(getContext());
		} else {
			BankInfo bankInfo = BanksHelper.getBankInfo(account.getBankId());
			fullInfoCurrency(rootView,
					account.getNumber(),
					User.USER_EN_NAME,
					account.getCurrency(),
					account.getOpenDate(),
					null,
					bankInfo);
			mShareText = AccountInfoHelper.getAccountCurrencyDetails(getContext(), account.getNumber(), bankInfo,
					account.getCurrency(), User.USER_EN_NAME, getCurrencyProperty(account.getCurrency(),
							bankInfo != null ? bankInfo.getCurProperties() : null));
		}
	}

	/**
	 * Chooses between the RUB and foreign-currency layouts by product type code, using
	 * Currency.isRu on the product's currency. A deposit counts only when it is single-currency,
	 * judged by its first currency. Any type code other than 0, 3 or 4 yields false.
	 */
	private boolean isRubProduct() {
		if (product.getProductType() == 4) {
			return !((Deposit)product).isMultiCurrency() && Currency.isRu(product.getCurrency(0).getCode());
		}
		if (product.getProductType() == 3) {
			return Currency.isRu(((Loan) product).getCurrency().getCode());
		}
		if (product.getProductType() == 0) {
			return Currency.isRu(((Account) product).getCurrency().getCode());
		}
		return false;
	}

	/**
	 * Linear search that returns the first property whose currency equals the given one. A null
	 * list, an empty list or no match returns null, which callers treat as having no extra
	 * currency details.
	 */
	private CurrencyProperty getCurrencyProperty(Currency currency, List<CurrencyProperty> properties) {
		if (properties != null && !properties.isEmpty()) {
			for (CurrencyProperty curProperty : properties) {
				if (curProperty.getCurrency().equals(currency)) {
					return curProperty;
				}
			}
		}
		return null;
	}

	/**
	 * Each line is filled and made visible only when its text is non-empty; otherwise the view
	 * keeps the visibility set in the layout.
	 */
	private void setRepayAccountData(String repayAccountBalanceDate, String repayAccountBalanceMessage, View rootView) {
		RobotoTextView date = (RobotoTextView) rootView.findViewById(R.id.repay_account_balance_date);
		RobotoTextView comment = (RobotoTextView) rootView.findViewById(R.id.repay_account_balance_comment);
		if (!TextUtils.isEmpty(repayAccountBalanceDate)) {
			date.setText(getString(R.string.repay_account_balance_date, repayAccountBalanceDate));
			date.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(repayAccountBalanceMessage)) {
			comment.setText(repayAccountBalanceMessage);
			comment.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The QR image is encoded on a worker thread and applied through getView().post, so the
	 * ImageView is touched only on the main thread. The getView() check skips the update if the
	 * view is already gone. On WriterException the error is reported, and neither the image nor
	 * isQrCodeCreated is set, so sharing stays text-only.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		String qrCode = getQrCode();
		if (!TextUtils.isEmpty(qrCode)) {
			mQrView = (ImageView) view.findViewById(R.id.qr);
			mQrView.setVisibility(View.VISIBLE);
			new Thread(() -> {
				Bitmap bitmap = null;
				try {
					bitmap = IOUtils.createQr(qrCode, getResources().getDimensionPixelSize(R.dimen.qr_size));
				} catch (WriterException e) {
					FakturaApp.crashlytics.recordException(e);
					e.printStackTrace();
				}
				if (bitmap != null && getView() != null) {
					isQrCodeCreated = true;
					Bitmap finalBitmap = bitmap;
					getView().post(() -> mQrView.setImageBitmap(finalBitmap));
				}
			}).start();
		}
		view.findViewById(R.id.account_props_back_button).setOnClickListener(v -> onBackPressed());
	}

	/**
	 * Only RUB products give a QR string here; foreign-currency products get null, so no QR view
	 * is shown. For a deposit, the QR of the first contract account is used whatever currency is
	 * selected.
	 */
	private String getQrCode() {
		if (product instanceof Account && isRubProduct()) {
			return ((Account) product).getQrCode();
		}
		if (product instanceof Deposit && isRubProduct()) {
			return ((Deposit) product).getContractAccounts().get(0).getAccount().getQrCode();
		}
		if (product instanceof Loan && isRubProduct()) {
			return ((Loan) product).getQrCode();
		}
		return null;
	}

	@Override
	public void setTitle() {
		setTitle(R.string.account_details);
	}

	/**
	 * Adds the Russian bank details (full name, BIC, correspondent account, INN, KPP) after the
	 * common rows; with null bankDetails only the common rows appear. Returns the helper so
	 * callers can chain more rows, as the loan setter does.
	 */
	private PropsHelper fullInfoRub(View rootView, String number, String ownerString, Currency currency, String dateOpen, String amount, BankDetails bankDetails) {
		PropsHelper helper = getCommonPropsHelper(rootView, number, ownerString, currency, dateOpen, amount);
		if (bankDetails != null) {
			helper.addPropsViewProductDetali(R.string.cur_payee_bank, bankDetails.getFullName());
			helper.addPropsViewProductDetali(R.string.account_props_bic, bankDetails.getBic());
			helper.addPropsViewProductDetali(R.string.account_props_ks, bankDetails.getCorrAcc());
			helper.addPropsViewProductDetali(R.string.account_props_inn, bankDetails.getInn());
			helper.addPropsViewProductDetali(R.string.account_props_kpp, bankDetails.getKpp());
		}
		return helper;
	}

	/**
	 * Adds the English bank name and legal address. If the bank has a property for this currency,
	 * its plain detail rows follow, then its grouped expandable rows. If there is no such
	 * property, only the SWIFT row is added.
	 */
	private PropsHelper fullInfoCurrency(View rootView, String number, String ownerString, Currency currency, String dateOpen, String amount, BankDetails bankDetails) {
		PropsHelper helper = getCommonPropsHelper(rootView, number, ownerString, currency, dateOpen, amount);
		if (bankDetails != null) {
			helper.addPropsViewProductDetali(R.string.cur_payee_bank, bankDetails.getEnName());
			helper.addPropsViewProductDetali(R.string.cur_payee_bank_address, bankDetails.getEnLegalAddress());
			CurrencyProperty curProperty = getCurrencyProperty(currency, bankDetails.getCurProperties());
			if (curProperty != null) {
				List<CurrencyPropertyDetails> details = curProperty.getCurPropertyDetails();
				if (details != null) {
					for (CurrencyPropertyDetails detail : details) {
						helper.addPropsViewProductDetali(detail.getName(), detail.getValue());
					}
				}
				List<CurrencyPropertyDetailsWithGroup> detailsExpend = curProperty.getCurPropertyDetailsWithGroup();
				if (detailsExpend != null) {
					for (CurrencyPropertyDetailsWithGroup detail: detailsExpend) {
						helper.addPropsViewProductDetaliExpend(detail);
					}
				}
			} else {
				helper.addPropsViewProductDetali(R.string.cur_payee_bank_swift, bankDetails.getSwift());
			}
		}
		return helper;
	}

	/**
	 * Clears the container first, so repeated calls during currency switching do not stack rows.
	 * Row order is number, optional amount, recipient, currency, open date. The amount row needs a
	 * non-empty amount, which only the loan setter passes: a balance of "1500.00" in RUB becomes
	 * "1500.00 " plus the code formatted by SumTextView.formatCode.
	 */
	private PropsHelper getCommonPropsHelper(View rootView, String number, String ownerString, Currency currency, String dateOpen, String amount) {
		LinearLayout propsLayout = (LinearLayout) rootView.findViewById(R.id.account_props);
		propsLayout.removeAllViews();
		PropsHelper helper = new PropsHelper(propsLayout, true);
		helper.addSpace();
		helper.addPropsViewProductDetali(R.string.account_props_number, number);

		if (!TextUtils.isEmpty(amount)) {
			helper.addPropsViewProductDetali(R.string.account_props_amount, amount + " " + SumTextView.formatCode(currency.getCode(), false));
		}
		helper.addPropsViewProductDetali(R.string.account_props_recipient, ownerString);
		helper.addPropsViewProductDetali(R.string.account_props_currency, currency.toString());
		helper.addPropsViewProductDetali(R.string.account_props_opened, dateOpen);
		return helper;
	}

	/**
	 * Shows the strip horizontally and marks the currency at currencyPosition as current; the
	 * fragment itself receives the clicks.
	 */
	private void showMultiCurrencies(ArrayList<Currency> currencies, CurrenciesAdapter.ClickListener listener, int currencyPosition) {
		recyclerCurrencies.setVisibility(View.VISIBLE);
		recyclerCurrencies.setLayoutManager(new SSLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
		Currency current = product.getCurrency(currencyPosition);
		CurrenciesAdapter adapter = new CurrenciesAdapter(getContext(), currencies, current);
		adapter.setNonSelectedDrawable(R.drawable.circle_currency_white_20);
		adapter.setListener(listener);
		adapter.setInvertSelection(false);
		recyclerCurrencies.setAdapter(adapter);
	}

	/**
	 * Reads the newly selected position from the adapter, falling back to 0 if there is no
	 * adapter, and redraws the deposit details. Only deposits show the strip, so only they reach
	 * this method.
	 */
	@Override
	public void onCurrencyClick() {
		CurrenciesAdapter adapter = (CurrenciesAdapter) recyclerCurrencies.getAdapter();
		int currencyPosition = adapter != null ? adapter.getSelectedPosition() : 0;
		setDepositProps(getView(), currencyPosition);
	}

	@Override
	public void onScreenView() {
		Analytics.onScreenView("screen_account_details", null);
	}

	@Override
	public String getPermission() {
		return "android.permission.WRITE_EXTERNAL_STORAGE";
	}

	@Override
	public int getDeniedText() {
		return R.string.need_permision_write_storage;
	}

	@Override
	public Fragment getFragment() {
		return this;
	}

	/**
	 * Writes the QR bitmap currently in mQrView to QR_CODE_IMG_NAME in the app's files directory.
	 * It then shares that image with mShareText through a URI from ActionUtils.getUriForFile. An
	 * IOException is reported and shown as an error dialog.
	 */
	@Override
	public void action() {
		File f = new File(getContext().getFilesDir(), QR_CODE_IMG_NAME);
		try {
			Bitmap image = ((BitmapDrawable) mQrView.getDrawable()).getBitmap();
			FileUtils.recordBitmapToFile(image, f);
			Uri imageUri = ActionUtils.getUriForFile(getContext(), f);
			ActionUtils.sendTextAndImage(getActivity(), mShareText, imageUri, R.string.account_details);
		} catch (IOException e) {
			FakturaApp.crashlytics.recordException(e);
			e.printStackTrace();
			showSimpleDialog(R.string.server_error_code_1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The permission outcome is sent to analytics before the result is checked; any result
		// other than a grant for request 122 shows the denial text from getDeniedText.
		PermissionAnalyticEvent.sendPermissionEvent(permissions, grantResults, getAnalyticsFragmentName());
		// 122 - write storage request, 0 - permission granted
		if (requestCode == 122 && grantResults.length > 0 && grantResults[0] == 0) {
			action();
		} else {
			showSimpleDialog(getDeniedText());
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private static final String QR_CODE_IMG_NAME = "QRcode.png";

	/**
	 * Message-only dialog built with this fragment as its host.
	 */
	private void showSimpleDialog(int message) {
		SimpleDialogFragment.createBuilder(this)
				.setMessage(message)
				.setNegativeButtonText(0)
				.show();
	}

	/**
	 * Contract for types that build a shareable details string from a Context, matching the
	 * getDetails(Context) calls that produce the RUB share text above.
	 */
	public interface DetailInterface {
		String getDetails(Context ctx);
	}
}
