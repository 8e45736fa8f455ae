/*
 * Lists the account combobox variants used by forms. Each constant fixes a filter string, two
 * integer settings and whether the combobox is the write-off side. getType turns a text name back
 * into a constant.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.text.TextUtils;

/**
 * combobox properties for Account
 */
public enum AccountComboboxType {

    ACCOUNTS("accounts", -1, -1, true), // for filter
    P_FSG("pfr", 0, 7, true),
    P_LOAN("p", 1, 6, true),
    P_A_OWN("pr", 1, 0, true),
    OWN_ACC_WRITE_OFF("p", 1, 0, true),
    OWN_ACC_WRITE_OFF_DEPOSIT_REPLENISH("p", 1, 5, true),
    OWN_ACC_WRITE_OFF_DEPOSIT_EXCHANGE("e", 1, 0, true),
    /** The first sum of an account or deposit being opened, an early repayment: the own accounts only, no card of another bank. */
    OWN_ACC_WRITE_OFF_PRODUCT_OPEN("e", 1, -1, true),
    /**
     * writeOff is false for this constant and the six other write-on constants below; every other
     * constant has true.
     */
    OWN_ACC_WRITE_ON("", 2, -1, false),
    P_B_OWN("prc", 3, 1, true),
    P_B_OTH("prb", 3, 3, true),
    P_B_ORG("prt", 3, 3, true),
    TR_DP("pfr", 8, 7, true),
    CUR_TR("p", 9, -1, true),
    CUR_COMM_TR("p", 10, -1, true),
    C2C_INNER_WRITE_OFF("p", 4, 2, true),
    C2C_INNER_WRITE_ON(null, -1, 100, false),
    C2C_INNER_WRITE_ON_NOT_SAVED_CARDS(null, -1, 101, false),
    C2C_OTHER_WRITE_OFF("p", 5, 4, true),
    C2C_OTHER_WRITE_OFF_ONLY_CARD("pn", 5, 4, true),
    C2C_OTHER_WRITE_ON(null, -1, 100, false),
    C2C_OTHER_WRITE_ON_ONLY_CARD("n", 7, 100, false),
    C2C_OTHER_WRITE_ON_NOT_SAVED_CARDS(null, -1, 101, false),
    TRANSFER_BY_PHONE("prc", 6, 1, true),
    /**
     * FPS and FPS_ME2ME carry identical arguments, as do several other pairs, so code can tell
     * them apart only by the constant itself, not by its getters.
     */
    FPS("prb", 11, 3, true),
    FPS_ME2ME("prb", 11, 3, true),
    FPS_ORGANIZATION("prt", 13, 3, true),
    CARD_BONUS_TRANSFER_OFF("p", 12, 0, true),
    CARD_BONUS_TRANSFER_ON("", 12, -1, false);

    private String filter;
    private int accountSettings;
    private int b2pCardSettings;
    private boolean writeOff;

    AccountComboboxType(String filter, int accountSettings, int b2pCardSettings, boolean writeOff) {
        this.filter = filter;
        this.accountSettings = accountSettings;
        this.b2pCardSettings = b2pCardSettings;
        this.writeOff = writeOff;
    }

    public String getFilter() {
        return filter;
    }

    public int getAccountSettings() {
        return accountSettings;
    }

    /**
     * only for b2p payments, type cards
     */
    public int getB2pCardSettings() {
        return b2pCardSettings;
    }

    public boolean isWriteOff() {
        return writeOff;
    }

    public static AccountComboboxType getType(String type) {
        // Matching is on the constant name, ignoring case, since toString is not overridden. For
        // example, "fps" gives FPS, while null, an empty string or an unknown name gives null.
        if (TextUtils.isEmpty(type)) return null;
        for (AccountComboboxType t : values()) {
            if (type.equalsIgnoreCase(t.toString())) return t;
        }
        return null;
    }

}
