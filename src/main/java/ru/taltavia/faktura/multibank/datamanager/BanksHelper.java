/*
 * Holds one process-wide list of the user's banks and the id of the selected one. setBankInfos
 * replaces the list on login and repairs the selection if it no longer matches a bank. The getters
 * derive head banks, network phone lists and course banks from that list on each call. The
 * selected id is written to SharedPreferences on every change and read back in the constructor.
 * Parcelling saves both values, and unparcelling refills the singleton only when it is empty.
 */
package ru.taltavia.faktura.multibank.datamanager;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.BankInfo;
import ru.taltavia.faktura.multibank.model.BankSettings;
import ru.taltavia.faktura.multibank.util.FakturaApp;

/**
 * Keeps the banks of the logged-in user (from the login response) and the bank the user selected.
 * The selected bank id is kept in the app preferences, so the choice survives a restart.
 */
public class BanksHelper implements Parcelable {

    /** Reading a saved state puts its banks back into the one instance when it has none (process restarted). */
    public static final Creator<BanksHelper> CREATOR = new Creator<BanksHelper>() {
        @Override
        public BanksHelper createFromParcel(Parcel in) {
            // The read order, typed list then long, must match writeToParcel.
            List<BankInfo> infos = in.createTypedArrayList(BankInfo.CREATOR);
            long selected = in.readLong();
            BanksHelper helper = getInstance();
            // A singleton that already has banks keeps them and its selection, and the parcel's
            // copy is dropped. Either way the singleton itself is returned, never a new object.
            if (helper.bankInfos.isEmpty() && infos != null) {
                helper.bankInfos = Collections.unmodifiableList(infos);
                helper.selectedBankId = selected;
            }
            return helper;
        }

        @Override
        public BanksHelper[] newArray(int size) {
            return new BanksHelper[size];
        }
    };

    /** Told when the selected bank changes. */
    public interface Changed {
        void onBankChanged();
    }

    private static final String SELECTED_BANK_ID = "banks_helper_selected_bank_id";
    /** The BIC set on the test screen instead of the skin's one. */
    private static final String SKIN_BIC_FOR_TEST = "skinBicForTest";

    /**
     * Created lazily in getInstance under the class lock.
     */
    private static BanksHelper instance;

    /**
     * The list is never modified, only replaced whole by an unmodifiable one, so a reader sees
     * either the old list or the new one.
     */
    private volatile List<BankInfo> bankInfos = Collections.emptyList();
    private volatile long selectedBankId;

    private BanksHelper() {
        SharedPreferences prefs = FakturaApp.getPrefs();
        // Without prefs the selection starts at 0, which getSelectedBankId also uses for "none".
        selectedBankId = prefs == null ? 0 : prefs.getLong(SELECTED_BANK_ID, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(bankInfos);
        dest.writeLong(selectedBankId);
    }

    public static synchronized BanksHelper getInstance() {
        if (instance == null) {
            instance = new BanksHelper();
        }
        return instance;
    }

    /**
     * Sets the banks of a new login. The saved selection is kept when the bank is still among
     * them; otherwise the first head bank becomes selected.
     */
    public static void setBankInfos(@Nullable List<BankInfo> infos) {
        BanksHelper helper = getInstance();
        // Null entries are dropped, so every later loop can call info.getId() without a check.
        List<BankInfo> list = new ArrayList<>();
        if (infos != null) {
            for (BankInfo info : infos) {
                if (info != null) {
                    list.add(info);
                }
            }
        }
        helper.bankInfos = Collections.unmodifiableList(list);
        // Example: saved id 5, new banks 3 (network 1, not main) and 7 (network 1, main branch).
        // Bank 5 is gone, the heads are [7], so 7 is saved. An empty list saves 0.
        if (getBankInfo(helper.selectedBankId) == null) {
            List<BankInfo> heads = getHeadBankInfos();
            helper.saveSelectedBankId(heads.isEmpty() ? 0 : heads.get(0).getId());
        }
    }

    @NonNull
    public static List<BankInfo> getBankInfos() {
        return getInstance().bankInfos;
    }

    @Nullable
    public static BankInfo getBankInfo(long bankId) {
        // Linear scan returning the first bank with that id.
        for (BankInfo info : getInstance().bankInfos) {
            if (info.getId() == bankId) {
                return info;
            }
        }
        return null;
    }

    /**
     * Head banks: the main branches and the banks outside a network. When the server marks none,
     * every bank counts.
     */
    @NonNull
    public static List<BankInfo> getHeadBankInfos() {
        List<BankInfo> all = getInstance().bankInfos;
        List<BankInfo> heads = new ArrayList<>();
        for (BankInfo info : all) {
            // A bank counts as a head if it is a main branch or has no network at all.
            if (info.isMainBranch() || info.getNetwork() == null) {
                heads.add(info);
            }
        }
        // When no bank qualifies, a copy of the whole list is returned. The result is always a
        // fresh list the caller may change.
        return heads.isEmpty() ? new ArrayList<>(all) : heads;
    }

    /**
     * The given bank first, then the other banks of its network that have phones.
     */
    @NonNull
    public static List<BankInfo> getBankInfosWithPhones(@Nullable BankInfo bankInfo) {
        List<BankInfo> result = new ArrayList<>();
        if (bankInfo == null) {
            return result;
        }
        result.add(bankInfo);
        Long network = bankInfo.getNetwork();
        if (network == null) {
            return result;
        }
        for (BankInfo info : getInstance().bankInfos) {
            // Skips the given bank by id and compares the boxed network values with equals. Only
            // banks with a non-empty contact list are added.
            if (info.getId() != bankInfo.getId() && network.equals(info.getNetwork())
                    && info.getContacts() != null && !info.getContacts().isEmpty()) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Head banks whose settings show exchange rates (bank courses or CB rates).
     */
    @NonNull
    public static List<BankInfo> getBanksNameForCourses() {
        List<BankInfo> result = new ArrayList<>();
        // Only head banks are considered, so branches inside a network never appear here.
        for (BankInfo info : getHeadBankInfos()) {
            BankSettings settings = info.getSettings();
            if (settings != null && (settings.isShowCourses() || settings.isShowCBRate())) {
                result.add(info);
            }
        }
        return result;
    }

    public static boolean canHeadBanksManagePush() {
        // True as soon as one head bank can manage push; false for an empty list.
        for (BankInfo info : getHeadBankInfos()) {
            if (info.canManagePush()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the selected bank, or null when the user has no banks (not logged in)
     */
    @Nullable
    public static BankInfo getSelectedBank() {
        // The stored id may match no bank, for example before login, and then the result is null.
        return getBankInfo(getInstance().selectedBankId);
    }

    /**
     * @return the id of the selected bank, 0 when none is selected
     */
    public static long getSelectedBankId() {
        BankInfo selected = getSelectedBank();
        // Also 0 when a stored id is non-zero but stale, because it goes through getSelectedBank.
        return selected == null ? 0 : selected.getId();
    }

    @Nullable
    public static BankSettings getSelectedBankSettings() {
        BankInfo selected = getSelectedBank();
        return selected == null ? null : selected.getSettings();
    }

    @Nullable
    public static String getSelectedBankName() {
        BankInfo selected = getSelectedBank();
        return selected == null ? null : selected.getName();
    }

    @Nullable
    public static String getSelectedBankBic() {
        BankInfo selected = getSelectedBank();
        return selected == null ? null : selected.getBic();
    }

    /**
     * Selects a bank of the user.
     * @return true when the selection changed
     */
    public static boolean setSelectedBank(@Nullable BankInfo bankInfo) {
        // Only a bank of the current list can be selected; a stranger object with an unknown id is
        // refused.
        if (bankInfo == null || getBankInfo(bankInfo.getId()) == null) {
            return false;
        }
        BanksHelper helper = getInstance();
        // Reselecting the current bank writes nothing and reports no change.
        if (helper.selectedBankId == bankInfo.getId()) {
            return false;
        }
        helper.saveSelectedBankId(bankInfo.getId());
        return true;
    }

    /**
     * A skin build (the application code is not the default one) serves one bank.
     */
    public static boolean isCustomBank() {
        return !FakturaApp.isDefault();
    }

    /**
     * The BIC of the skin's bank; the test screen may replace it.
     */
    @Nullable
    public static String getSkinBic() {
        SharedPreferences prefs = FakturaApp.getPrefs();
        // A non-empty test BIC wins over the skin's resource string.
        String testBic = prefs == null ? null : prefs.getString(SKIN_BIC_FOR_TEST, null);
        if (!TextUtils.isEmpty(testBic)) {
            return testBic;
        }
        return FakturaApp.getAppContext() == null ? null
                : FakturaApp.getAppContext().getString(R.string.single_bank_bic);
    }

    private void saveSelectedBankId(long bankId) {
        // The field is updated first, so readers see the change at once; apply() writes the
        // preference asynchronously.
        selectedBankId = bankId;
        SharedPreferences prefs = FakturaApp.getPrefs();
        if (prefs != null) {
            prefs.edit().putLong(SELECTED_BANK_ID, bankId).apply();
        }
    }
}
