package ru.taltavia.faktura.multibank.model;

import android.content.Context;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.ui.dialog.TransferModeDialog;
import ru.taltavia.faktura.multibank.ui.fragment.BudgetFragment;
import ru.taltavia.faktura.multibank.ui.fragment.C2cB2pWebViewFragment;
import ru.taltavia.faktura.multibank.ui.fragment.C2cFragment;
import ru.taltavia.faktura.multibank.ui.fragment.ServicePaymentFragment;
import ru.taltavia.faktura.multibank.ui.fragment.fps_fragment.FpsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.me2me_fragment.Me2MeRequestMoneyFragment;
import ru.taltavia.faktura.multibank.ui.fragment.pay_by_qr_code_fragment.PayByQrCodeFragment;
import ru.taltavia.faktura.multibank.ui.fragment.subscriptions.SubscriptionsFragment;

/**
 * A tile of the payments and transfers grids. Sub-category 1 is a transfer, 2 a payment for
 * services of a billing category (the server lists the bank's categories by these names), 3 a
 * service of the app.
 */
public enum CategoryType {
    MYSELF(R.string.category_myself, R.drawable.ic_convert, 1),
    OTHER(R.string.category_other, R.drawable.ic_another_bank, 1),
    C2C_B2P(R.string.category_c2c, R.drawable.ic_stub_card, 1),
    C2C_B2P_WEBVIEW(R.string.category_c2c, R.drawable.ic_stub_card, 1),
    FPS(R.string.category_fps, R.drawable.ic_sbp, 1),
    QR_PAY(R.string.category_qr_pay, R.drawable.ic_qr_onboarding, 1),
    FPS_ME2ME(R.string.category_fps_me2me, R.drawable.ic_fps, 1),
    BILLING_ITEM1(R.string.phone, R.drawable.ic_phone, 2),
    BILLING_ITEM2(R.string.utilities, R.drawable.ic_to_pay, 2),
    BILLING_ITEM3(R.string.online_wallet, R.drawable.ic_add_to_wallet, 2),
    BILLING_ITEM4(R.string.home_internet, R.drawable.ic_empty_service, 2),
    BILLING_ITEM5(R.string.credits, R.drawable.ic_payment_loan, 2),
    BILLING_ITEM6(R.string.education, R.drawable.ic_document, 2),
    BILLING_ITEM7(R.string.fines, R.drawable.ic_fines_charge, 2),
    BILLING_ITEM8(R.string.gos_services, R.drawable.ic_gosuslugi, 2),
    BILLING_ITEM9(R.string.popular, R.drawable.ic_special_offers, 2),
    BILLING_ITEM10(R.string.others, R.drawable.ic_empty_service, 2),
    BUDGET(R.string.budget, R.drawable.ic_taxes_charge, 3),
    SUBSCRIPTIONS(R.string.subscriptions, R.drawable.ic_subscriptions_accent_color, 3);

    @StringRes
    private final int name;
    @DrawableRes
    private final int icon;
    private final int subCategory;

    CategoryType(@StringRes int name, @DrawableRes int icon, int subCategory) {
        this.name = name;
        this.icon = icon;
        this.subCategory = subCategory;
    }

    @StringRes
    public int getName() {
        return name;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }

    /**
     * 1 transfer, 2 payment, 3 service.
     */
    public int getSubCategory() {
        return subCategory;
    }

    /**
     * Tile colour of a sub-category.
     */
    @ColorRes
    public static int getColor(int subCategory) {
        switch (subCategory) {
            case 1:
                return R.color.accent_color;
            case 2:
                return R.color.app_positive_sum;
            case 3:
                return R.color.fps_main_color;
            default:
                return R.color.accent_color_75;
        }
    }

    /**
     * The type of the given name, or null.
     */
    @Nullable
    public static CategoryType getType(@Nullable String name) {
        if (name != null) {
            for (CategoryType type : values()) {
                if (type.name().equals(name)) {
                    return type;
                }
            }
        }
        return null;
    }

    /**
     * The transfers the selected bank allows; null without a selected bank. On the main page the
     * QR and me2me tiles are left to the caller. The server's categories hold only payment
     * categories, so they don't restrict transfers.
     */
    @Nullable
    public static ArrayList<CategoryType> getAvailableTransfers(@Nullable String categories, boolean mainPage) {
        BankSettings settings = BanksHelper.getSelectedBankSettings();
        if (settings == null) {
            return null;
        }
        ArrayList<CategoryType> result = new ArrayList<>();
        if (TransferModeDialog.hasMyselfTransfers(settings)) {
            result.add(MYSELF);
        }
        if (TransferModeDialog.hasOtherTransfers(settings)) {
            result.add(OTHER);
        }
        if (settings.isAllowCardToCardTransfer()) {
            result.add(C2C_B2P);
        } else if (C2cB2pWebViewFragment.hasB2PUrl()) {
            result.add(C2C_B2P_WEBVIEW);
        }
        if (settings.isTransferFpsEnabled()) {
            result.add(FPS);
        }
        if (!mainPage) {
            if (settings.isQrPayEnabled() || settings.isTransferQrFpsEnabled()) {
                result.add(QR_PAY);
            }
            if (settings.isMe2meRequestEnabled()) {
                result.add(FPS_ME2ME);
            }
        }
        return result;
    }

    /**
     * The payment categories of the server's list (the JSON array of ServicesDbHelper, of names
     * or of objects with a "code"), in its order; empty when the bank has no payments for
     * services.
     */
    public static ArrayList<CategoryType> getAvailablePayment(@Nullable String categories) {
        ArrayList<CategoryType> result = new ArrayList<>();
        BankSettings settings = BanksHelper.getSelectedBankSettings();
        if (settings == null || !settings.isFsgEnabled() || categories == null) {
            return result;
        }
        try {
            JSONArray array = new JSONArray(categories);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                CategoryType type = getType(item == null ? array.optString(i) : item.optString("code"));
                if (type != null && type.subCategory == 2 && !result.contains(type)) {
                    result.add(type);
                }
            }
        } catch (JSONException ignored) {
            // an unreadable list gives no categories
        }
        return result;
    }

    /**
     * Services of the app the selected bank allows.
     */
    public static ArrayList<CategoryType> getAvailableService() {
        ArrayList<CategoryType> result = new ArrayList<>();
        BankSettings settings = BanksHelper.getSelectedBankSettings();
        if (settings != null && settings.isAllowBudgetPayment()) {
            result.add(BUDGET);
        }
        if (settings != null && settings.isAllowShowSubscriptionFragment()) {
            result.add(SUBSCRIPTIONS);
        }
        return result;
    }

    /**
     * The screen a tap on the tile opens; null when nothing is available. A transfer mode dialog
     * opens animated from the tapped view.
     */
    @Nullable
    public static Fragment getPayFragmentByCategory(@Nullable View view, @Nullable Context context,
                                                    @Nullable CategoryType category, @Nullable String analyticsName) {
        BankSettings settings = BanksHelper.getSelectedBankSettings();
        if (category == null || settings == null) {
            return null;
        }
        Fragment fragment;
        switch (category) {
            case MYSELF:
                fragment = TransferModeDialog.mySelfTransfersFragment(settings, null);
                break;
            case OTHER:
                fragment = TransferModeDialog.otherTransfersFragment(settings, null);
                break;
            case C2C_B2P:
                return C2cFragment.onlyCardToCard();
            case C2C_B2P_WEBVIEW:
                return new C2cB2pWebViewFragment();
            case FPS:
                return FpsFragment.newInstance(false);
            case QR_PAY:
                return PayByQrCodeFragment.newPayInstance(analyticsName);
            case FPS_ME2ME:
                return new Me2MeRequestMoneyFragment();
            case BUDGET:
                return new BudgetFragment();
            case SUBSCRIPTIONS:
                return new SubscriptionsFragment();
            default:
                return context == null ? null : ServicePaymentFragment.newInstance(context, category);
        }
        if (fragment instanceof TransferModeDialog && view != null) {
            TransferModeDialog.addAnimParams(view, (TransferModeDialog) fragment);
        }
        return fragment;
    }
}
