/*
 * Turns an incoming deep link into the Fragment to show for the currently selected bank.
 * getFragmentByLink keys on the last path segment of the URI, reads optional query parameters and
 * builds the matching screen. Most branches pass that screen through checkAbility with a
 * BankSettings flag, so a disabled feature yields a DeepLinkErrorFragment instead. Unknown paths,
 * and a few cases with missing parameters, fall back to an error fragment that carries the link.
 * isFakturaLink screens raw strings before routing, and getIntent wraps a string as an ACTION_VIEW
 * intent.
 */
package ru.taltavia.faktura.multibank.util.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.BankSettings;
import ru.taltavia.faktura.multibank.model.CategoryType;
import ru.taltavia.faktura.multibank.ui.fragment.AccountOpenFormFragment;
import ru.taltavia.faktura.multibank.ui.fragment.AccountProductsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.AutoPaymentsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.BonusCategoriesFragment;
import ru.taltavia.faktura.multibank.ui.fragment.BudgetFragment;
import ru.taltavia.faktura.multibank.ui.fragment.C2cB2pWebViewFragment;
import ru.taltavia.faktura.multibank.ui.fragment.C2cFragment;
import ru.taltavia.faktura.multibank.ui.fragment.CardChangePinFragment;
import ru.taltavia.faktura.multibank.ui.fragment.CardReissueFragment;
import ru.taltavia.faktura.multibank.ui.fragment.CashWithdrawalByQrCodeFragment;
import ru.taltavia.faktura.multibank.ui.fragment.ChatFragment;
import ru.taltavia.faktura.multibank.ui.fragment.ContactsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.CreditProductsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.CurrencyTransferFragment;
import ru.taltavia.faktura.multibank.ui.fragment.DeepLinkErrorFragment;
import ru.taltavia.faktura.multibank.ui.fragment.DepositOpenFormFragment;
import ru.taltavia.faktura.multibank.ui.fragment.DepositProductsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.DocsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.FreeDocTypesFragment;
import ru.taltavia.faktura.multibank.ui.fragment.GetServicesByAddressFragment;
import ru.taltavia.faktura.multibank.ui.fragment.InviteFriendFragment;
import ru.taltavia.faktura.multibank.ui.fragment.LoanEarlyRepaymentFragment;
import ru.taltavia.faktura.multibank.ui.fragment.NotificationDevicesFragment;
import ru.taltavia.faktura.multibank.ui.fragment.ServicePaymentFragment;
import ru.taltavia.faktura.multibank.ui.fragment.TransferByPhoneFragment;
import ru.taltavia.faktura.multibank.ui.fragment.TransferDpFragment;
import ru.taltavia.faktura.multibank.ui.fragment.TransferInnerFragment;
import ru.taltavia.faktura.multibank.ui.fragment.TransferOtherFragment;
import ru.taltavia.faktura.multibank.ui.fragment.card_webview.CardWebViewFragment;
import ru.taltavia.faktura.multibank.ui.fragment.courses_fragment.CoursesFragment;
import ru.taltavia.faktura.multibank.ui.fragment.fps_fragment.FpsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.fps_me2me.FpsMe2MeFragment;
import ru.taltavia.faktura.multibank.ui.fragment.fps_settings_fragment.FpsSettingsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.me2me_fragment.Me2MeRequestMoneyFragment;
import ru.taltavia.faktura.multibank.ui.fragment.pay_by_qr_code_fragment.PayByQrCodeFragment;
import ru.taltavia.faktura.multibank.ui.fragment.phone_transfer.PhoneTransferFragment;
import ru.taltavia.faktura.multibank.ui.fragment.product_showcase.CardIssueProductsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.product_showcase.OrderCardFragment;
import ru.taltavia.faktura.multibank.ui.fragment.product_showcase.ProductShowcaseFragment;
import ru.taltavia.faktura.multibank.ui.fragment.signed_documents.documents_for_sign_fragment.DocumentsForSignFragment;
import ru.taltavia.faktura.multibank.ui.fragment.subscriptions.SubscriptionsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.transfer_by_phone.TransferByPhoneSettingsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.WebViewFragment;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.NumberUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.utils.FakturaLog;

public class DeepLinkUtils {

	public static Intent getIntent(String link) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
	}

	/**
	 * Matches by plain substring containment of the host and either casing of the path prefix
	 * resource, not by parsing the URI, so the host text appearing anywhere in the string is
	 * enough; a null context or link gives false.
	 */
	public static boolean isFakturaLink(Context context, String link) {
		return context != null && link != null && link.contains(context.getString(R.string.link_host)) &&
				(link.contains(context.getString(R.string.link_path_prefix)) || link.contains(context.getString(R.string.link_path_prefix_lower)));
	}

	public static Fragment getFragmentByLink(Uri uri, Context context) {
		String path = null;
		if (uri != null) {
			// Only the last segment selects the route, so for a path ending in "/chat" the switch
			// sees "chat" and earlier segments are ignored.
			path = uri.getLastPathSegment();
		}
		BankSettings bankSettings = BanksHelper.getSelectedBankSettings();
		// Returns null rather than an error fragment when there is no route key, no context or no
		// selected bank, so callers must handle null.
		if (context == null || TextUtils.isEmpty(path) || bankSettings == null) {
			return null;
		}
		// Logged for every non-empty path, including ones that match no case below.
		Analytics.logEventWithInfo("deep_link_page", path);
		// Shared fallback for unknown paths and some branches; unlike the error fragment built in
		// checkAbility, it always carries the original URI.
		DeepLinkErrorFragment f = new DeepLinkErrorFragment();
		f.setDeepLink(uri);
		switch (path) {
			case "createDocument":
			case "selectDocument": {
				String docId = uri.getQueryParameter("documentId");
				Fragment fragment = TextUtils.isEmpty(docId)
								   ? new FreeDocTypesFragment()
								   : FreeDocTypesFragment.newInstance(NumberUtils.parseLong(docId, 0L));
				// A missing documentId opens the plain type list; otherwise the id is parsed with
				// 0 as the fallback value.
				return checkAbility(fragment, bankSettings.canCreateFreeDocs());
			}

			case "me2meTransfer":
				String id = uri.getQueryParameter("sbpRequestId");
				// Only null counts as absent here, so an empty sbpRequestId still opens the me2me
				// screen.
				if (id != null)
					return checkAbility(FpsMe2MeFragment.newInstance(id),
										bankSettings.isMe2meRequestEnabled(), true, uri);
				else
					Analytics.logEvent("sbp_request_id_is_empty");
					// Reached only when sbpRequestId is null, because the branch above returns;
					// the error screen is then shown with the FPS flag set.
					f.setFps(true);
					return f;
			case "otherInsideBankByPhone":
				return checkAbility(new TransferByPhoneFragment(),
									bankSettings.isShowTransfersByPhone());
			case "phonePayment":
				return checkAbility(ServicePaymentFragment.newInstance(context,
																	   CategoryType.BILLING_ITEM1),
									bankSettings.isFsgEnabled());
			case "transferByPhone": {
				FakturaLog.i("transferByPhone", "link = " + uri);
				// By Java precedence this reads as visa alias OR (FPS transfer AND transfers by
				// phone), so visa alias alone is enough.
				return checkAbility(PhoneTransferFragment.newInstance(),
									bankSettings.isGetVisaAlias() || bankSettings
											.isTransferFpsEnabled() && bankSettings
											.isShowTransfersByPhone());
			}
			case "service": {
				String serviceId = uri.getQueryParameter("serviceId");
				String contractNumber = uri.getQueryParameter("additionalInfo");
				// With both serviceId and additionalInfo the contract number is prefilled; with
				// only serviceId the three-argument overload is used with nulls; with neither,
				// routing falls through to the category lookup.
				if (!TextUtils.isEmpty(serviceId) && !TextUtils.isEmpty(contractNumber)) {
					return checkAbility(ServicePaymentFragment.newInstanceFromService(contractNumber, serviceId), bankSettings.isFsgEnabled());
				} else if (!TextUtils.isEmpty(serviceId)) {
					return checkAbility(ServicePaymentFragment.newInstanceFromService(null, serviceId, null), bankSettings.isFsgEnabled());
				}
				String categoryParam = uri.getQueryParameter("category");
				CategoryType category = CategoryType.getType(categoryParam);
				// Accepts a bare suffix as well as a full name, e.g. category "1" is retried as
				// "BILLING_ITEM1"; if both lookups fail the error fragment is returned, still
				// gated on FSG.
				if (category == null) category = CategoryType.getType("BILLING_ITEM" + categoryParam);
				return checkAbility(category != null ?
											ServicePaymentFragment.newInstance(context, category) : f,
									bankSettings.isFsgEnabled());
			}

			case "me2meRequest": {
				return checkAbility(new Me2MeRequestMoneyFragment(),
									bankSettings.isMe2meRequestEnabled(),
									true, uri);
			}

			case "confirmation": {
				String bankId = uri.getQueryParameter("id");
				// Strips every "bank" substring from the id, e.g. "bank42" becomes "42"; a missing
				// id passes null through.
				return checkAbility(FpsSettingsFragment.newInstance(bankId == null ? null : bankId.replace("bank", "")),
						bankSettings.isMe2meSetDefAccEnabled(), true, uri);
			}

			case "searchByAdress":
				return checkAbility(new GetServicesByAddressFragment(),
						bankSettings.isAllowSearchServicesByAddress());

			case "openDeposit": {
				String product = uri.getQueryParameter("product");
				// Without a product the deposit list opens; with one, the form opens for the
				// parsed id (0 as fallback) and the optional currencyCode.
				return checkAbility(TextUtils.isEmpty(product)
									? DepositProductsFragment.newFragmentForOpenDeposit()
									: DepositOpenFormFragment.newInstance(NumberUtils.parseLong(product, 0L),
																		  uri.getQueryParameter(
																				  "currencyCode"),
																		  false),
									bankSettings.isOpenDepositEnabled()
				);
			}
			case "openAccount": {
				String product = uri.getQueryParameter("product");
				return checkAbility(TextUtils.isEmpty(product)
									? new AccountProductsFragment()
									: AccountOpenFormFragment.newInstance(NumberUtils.parseLong(product, 0L),
																		  false),
									bankSettings.isOpenAccountEnabled()
				);
			}
			case "ownOtherBankByAccount":
				return checkAbility(TransferOtherFragment.newInstance(
										TransferOtherFragment.Section.OWN_ACC_OTHER_BANK),
									bankSettings.isShowOtherTransfers()
				);
			case "ownOtherBankByCard":
			case "otherOtherBankByCard":
				return checkAbility(C2cFragment.newInstance(false),
									bankSettings.isEnableOtherBankC2c()
				);
			case "otherOtherBankByPhone":
				// Not gated by any bank flag; it depends on the static ErrorHandler.FORM_PARAMS,
				// so its result differs with whatever form parameters were stored there before the
				// link arrived.
				return ErrorHandler.FORM_PARAMS == null ? new FpsFragment() : (FpsFragment) FpsFragment
											.newInstance(false, ErrorHandler.FORM_PARAMS);
			case "otherOtherBankByAccount":
				return checkAbility(TransferOtherFragment.newInstance(
										TransferOtherFragment.Section.OTHER_ACC_OTHER_BANK),
									bankSettings.isShowOtherTransfers()
				);
			case "otherInsideBankByAccount":
				return checkAbility(TransferOtherFragment.newInstance(
										TransferOtherFragment.Section.OTHER_ACC_OWN_BANK),
									bankSettings.isShowOtherTransfers()
				);
			case "orgTransfer":
				return checkAbility(TransferOtherFragment.newInstance(
										TransferOtherFragment.Section.ORG_OTHER_BANK),
									bankSettings.isShowOtherTransfers()
				);
			case "otherInsideBankByQr":
				return checkAbility(
						PayByQrCodeFragment.newTransferInstance("deeplink"),
						bankSettings.isShowOtherTransfers());
			case "otherInsideBankByCard":
				return checkAbility(C2cFragment.newInstance(true),
									bankSettings.isEnableOwnBankC2c()
				);
			case "ownInsideBank":
				return checkAbility(new TransferInnerFragment(),
									bankSettings.isShowTransfersToMyAcc()
				);
			case "card2card":
				// When card-to-card is allowed the C2C screen is returned directly without a
				// check; otherwise the web view is used only if a B2P URL exists.
				if (bankSettings.isAllowCardToCardTransfer()) {
					return C2cFragment.onlyCardToCard();
				} else {
					return checkAbility(new C2cB2pWebViewFragment(),
										C2cB2pWebViewFragment.hasB2PUrl()
					);
				}
			case "exchange":
				return checkAbility(TransferInnerFragment.newCurrencyExchangeFragment(),
									bankSettings.isShowTransfersToMyAcc() && bankSettings
											.isShowExchangeSection()
				);
			case "customFeeTransfer":
				return checkAbility(BudgetFragment.newInstance(false),
									bankSettings.isAllowBudgetPayment());
			case "budgetTransfer":
				return checkAbility(BudgetFragment.newInstance(true),
									bankSettings.isAllowBudgetPayment());
			case "documentsHistory":
				return checkAbility(new DocsFragment(), bankSettings.isShowDocsSection());
			case "chat":
				return checkAbility(new ChatFragment(), bankSettings.isChatEnabled());
			case "referal":
				return checkAbility(new InviteFriendFragment(),
									bankSettings.getReferrerHyperlink() != null);
			case "sweetCard":
				return checkAbility(new WebViewFragment(),
									bankSettings.getSweetCardUrl() != null && !bankSettings
											.getSweetCardUrl().isEmpty());
			case "bonusCategories":
				return BonusCategoriesFragment.newInstanceDeepLink();
			case "creditApplication": {
				String product = uri.getQueryParameter("product");
				// Compares enum names rather than constants; a null mode counts as not external.
				boolean externalAchUrl = bankSettings.getCreditFormMode() != null &&
												 bankSettings
														 .getCreditFormMode()
														 .name()
														 .equals(BankSettings.CreditFormMode.EXTERNAL
																			 .name());
				// Express builds always parse product, with 0 as the fallback when it is absent,
				// while other builds open the full list when product is empty and pass the raw
				// string otherwise; an external mode overrides both.
				if (FakturaApp.isExpress()) {
					Fragment fragment = externalAchUrl ? CreditProductsFragment.newInstanceUrl()
									: CreditProductsFragment.newInstanceUrlVariants(
											NumberUtils.parseLong(product, 0L), false);
					return checkAbility(fragment, bankSettings.isOpenCreditEnabled());
				}
				else
				{
					Fragment fragment = externalAchUrl ? CreditProductsFragment.newInstanceUrl()
							: TextUtils.isEmpty(product) ? new CreditProductsFragment()
													 : CreditProductsFragment.newInstance(product);
					return checkAbility(fragment, bankSettings.isOpenCreditEnabled());
				}

			}

			case "viewDocuments": {
				String link = uri.getQueryParameter("permalink");
				return checkAbility(WebViewFragment.newInstance(link, R.string.profile_item_doc, false),
									link == null || link.startsWith(context.getString(R.string.site_url)));
			}
			case "OnlineSales": {
				FakturaLog.i("deeplink_OnlineSales", "link = " + uri);
				// Fixed target that ignores all query parameters; the web view is set to navigate
				// internally and to handle PDFs and redirects.
				String link = "https://partners.bank-portal.example/#fbusiness";
				WebViewFragment fragment2 = WebViewFragment.newInstance(link, R.string.discounts_online, false);
				fragment2.setNeedInnerNavigation(true);
				fragment2.setClientWithPDFAndRedirect(true);
				return fragment2;
			}
			case "currencyPayment":
				return checkAbility(new CurrencyTransferFragment(), bankSettings.isCurTransferEnabled());
			case "addCard":{
				FakturaLog.i("deeplink_addCard", "link = " + uri);
				// The flag is always true, so this only wraps the fragment and never substitutes
				// the error screen.
				return checkAbility(CardWebViewFragment.newInstance(bankSettings.getMpiSettings()),true);
			}
			// These routes, like bonusCategories, QRcode, offer and cardReissue, return their
			// screen without any bank setting check.
			case "contacts":
				return new ContactsFragment();
			case "exchangeRates":
				return new CoursesFragment();
			case "QRcode":
				FakturaLog.i("deeplink_QRcode", "link = " + uri);
				return PayByQrCodeFragment.newPayInstance("deeplink");
			case "offer":
				FakturaLog.i("deeplink_offer", "link = " + uri);
				// A missing or unparsable id reaches DocsFragment with 0 as the fallback value.
				return DocsFragment.newInstance(
						NumberUtils.parseLong(uri.getQueryParameter("id"), 0L));
			case "taxesSubscriptions":
				return checkAbility(new SubscriptionsFragment(),
									bankSettings.isAllowShowSubscriptionFragment());
			case "openCard": {
				String product = uri.getQueryParameter("product");
				return checkAbility(TextUtils.isEmpty(product)
									? new OrderCardFragment()
									: CardIssueProductsFragment.newInstance(NumberUtils.parseLong(product, 0L)),
									bankSettings.isCardIssueEnabled());
			}
			case "virtualCard":
				return checkAbility(CardIssueProductsFragment.focusOnVirtual(),
									bankSettings.isCardIssueEnabled());
			case "showNewProducts":
				if (bankSettings.isAllowShowProductShowcaseFragment()) {
					return new ProductShowcaseFragment();
				}
				// Returns the shared fallback, which carries the link but not the FPS flag.
				return f;
			case "cashWithdraw":
				return checkAbility(new CashWithdrawalByQrCodeFragment(), bankSettings.isCashWithdrawalByQrCode());
			case "cardReissue":
				FakturaLog.i("deeplink_cardReissue", "link = " + uri);
				return CardReissueFragment.newInstance(uri.getQueryParameter("accnumber"), uri.getQueryParameter("pantail"));
			case "changePin":
				FakturaLog.i("deeplink_changePin", "link = " + uri);
				String accNum = uri.getQueryParameter("accnumber");
				String pantail = uri.getQueryParameter("pantail");
				// Missing card parameters are replaced with the "withoutData" marker instead of
				// null; cardReissue above passes nulls through unchanged.
				return CardChangePinFragment.newInstance(accNum == null ? "withoutData" : accNum, pantail == null ? "withoutData" : pantail);
			case "push":
				FakturaLog.i("deeplink_push", "link = " + uri);
				// Gated by a BanksHelper check rather than by the selected bank's settings.
				return checkAbility(new NotificationDevicesFragment(), BanksHelper.canHeadBanksManagePush());

			case "loanEarlyRepaymentRequest":
				FakturaLog.i("loanEarlyRepaymentRequest", "link = " + uri);
				return checkAbility(LoanEarlyRepaymentFragment.newInstance(
						uri.getQueryParameter("doc-date"),
						uri.getQueryParameter("doc-number"),
						uri), true);
			case "documents":
				FakturaLog.i("deep_link_documents", "link = " + uri);
				String docId = uri.getQueryParameter("docId");
				DocumentsForSignFragment fragment = new DocumentsForSignFragment();
				// Without docId the screen opens without a preselected document; a present but
				// unparsable value becomes 0.
				if (docId != null) {
					fragment.setDocId(NumberUtils.parseLong(docId, 0L));
				}
				return checkAbility(fragment, bankSettings.isSignOnlineAbsEnabled());
			case "setAlias":
				FakturaLog.i("deep_link_setAlias", "link = " + uri);
				return checkAbility(new TransferByPhoneSettingsFragment(), bankSettings.isSetVisaAlias());
			case "koronapay":
				FakturaLog.i("deeplink_koronapay", "link = " + uri);
				return checkAbility(new TransferDpFragment(), bankSettings.isTransferDpEnabled());

			case "transferDp":
				return checkAbility(new TransferDpFragment(), bankSettings.isTransferDpEnabled());
			case "autoPayment":
				return checkAbility(new AutoPaymentsFragment(), bankSettings.isPhoneAutoPayEnabled());
			default:
				// Any unmatched path whose full URI contains the verify-link resource is treated
				// as an FPS QR link.
				if (uri.toString().contains(context.getString(R.string.verify_app_link))) {
					if (bankSettings.isTransferQrFpsEnabled()) {
						String uriToString = uri.toString();
						String link;
						if (!uriToString.contains(context.getString(R.string.https))) {
							String uriToSubstring = uriToString.substring(uriToString.indexOf(":"));
							link = context.getString(R.string.https) + uriToSubstring;
						} else {
							link = uriToString;
						}
						return PayByQrCodeFragment.newVerifyLinkInstance(link);
					} else {
						// With QR FPS disabled the fallback is shown with the FPS flag set.
						f.setFps(true);
					}
				}
				return f;
		}
	}

	/**
	 * Short form used by most routes: no FPS flag and no deep link on the error screen.
	 */
	private static Fragment checkAbility(Fragment fragment, boolean exist) {
		return checkAbility(fragment, exist, false, null);
	}

	/**
	 * The error fragment is built on every call, even when it is not used; exist decides only
	 * which one is returned, and needFpsLogo and link apply only to that error screen.
	 */
	private static Fragment checkAbility(Fragment fragment, boolean exist, boolean needFpsLogo, Uri link) {
		DeepLinkErrorFragment f = new DeepLinkErrorFragment();
		f.setFps(needFpsLogo);
		f.setDeepLink(link);
		return !exist ? f : fragment;
	}

}
