/*
 * Builds shareable plain text of account details as one "title: value" line per filled-in field,
 * in a fixed order. Both public methods fill a StringBuilder through the append overloads. These
 * drop empty values, so absent fields leave no blank lines, and the trailing newline is trimmed at
 * the end. The rouble variant looks the bank up by id through BanksHelper; the currency variant
 * receives the bank and its currency properties directly.
 */
package ru.taltavia.faktura.multibank.ui;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.BankDetails;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.model.CurrencyProperty;
import ru.taltavia.faktura.multibank.model.CurrencyPropertyDetails;
import ru.taltavia.faktura.multibank.model.CurrencyPropertyDetailsWithGroup;

/**
 * The text of an account's details ("title: value" lines) to share.
 */
public final class AccountInfoHelper {

    private AccountInfoHelper() {
    }

    /** Details of a rouble account: number, recipient, bank with its BIC, correspondent account, INN and KPP. */
    public static String getAccountDetails(Context context, @Nullable String number, long bankId,
                                           @Nullable Currency currency, @Nullable String owner,
                                           @StringRes int ownerTitle) {
        StringBuilder text = new StringBuilder();
        append(context, text, R.string.account_props_number, number);
        append(context, text, ownerTitle, owner);
        append(context, text, R.string.account_props_currency, currency == null ? null : currency.toString());
        // When no bank is found for the id, the text ends after the account's own fields.
        BankDetails bank = BanksHelper.getBankInfo(bankId);
        if (bank != null) {
            append(context, text, R.string.cur_payee_bank, bank.getFullName());
            append(context, text, R.string.account_props_bic, bank.getBic());
            append(context, text, R.string.account_props_ks, bank.getCorrAcc());
            append(context, text, R.string.account_props_inn, bank.getInn());
            append(context, text, R.string.account_props_kpp, bank.getKpp());
        }
        // trim drops the last '\n'; when every value is empty the result is an empty string.
        return text.toString().trim();
    }

    /**
     * Details of a currency account: number, recipient and the bank's properties for the currency
     * (or its English name, address and SWIFT when it has none).
     */
    public static String getAccountCurrencyDetails(Context context, @Nullable String number,
                                                   @Nullable BankDetails bank, @Nullable Currency currency,
                                                   @Nullable String recipient,
                                                   @Nullable CurrencyProperty property) {
        StringBuilder text = new StringBuilder();
        append(context, text, R.string.account_props_number, number);
        append(context, text, R.string.account_props_recipient, recipient);
        append(context, text, R.string.account_props_currency, currency == null ? null : currency.toString());
        if (bank != null) {
            append(context, text, R.string.cur_payee_bank, bank.getEnName());
            append(context, text, R.string.cur_payee_bank_address, bank.getEnLegalAddress());
        }
        // Property details take the place of the SWIFT line: SWIFT is added only when there are no
        // properties and a bank is present.
        if (property != null) {
            if (property.getCurPropertyDetails() != null) {
                for (CurrencyPropertyDetails detail : property.getCurPropertyDetails()) {
                    // Details use their own names as titles, so a detail with an empty name is
                    // written as its bare value.
                    append(text, detail.getName(), detail.getValue());
                }
            }
            if (property.getCurPropertyDetailsWithGroup() != null) {
                for (CurrencyPropertyDetailsWithGroup group : property.getCurPropertyDetailsWithGroup()) {
                    if (!TextUtils.isEmpty(group.getName())) {
                        // A group name becomes a header line without a colon, followed by the
                        // group's details. A group with an empty name adds only its details.
                        text.append(group.getName()).append('\n');
                    }
                    if (group.getDetails() != null) {
                        for (CurrencyPropertyDetails detail : group.getDetails()) {
                            append(text, detail.getName(), detail.getValue());
                        }
                    }
                }
            }
        } else if (bank != null) {
            append(context, text, R.string.cur_payee_bank_swift, bank.getSwift());
        }
        return text.toString().trim();
    }

    /**
     * Resolves the string resource title before the shared append; getString throws if the
     * resource does not exist.
     */
    private static void append(Context context, StringBuilder text, @StringRes int title, @Nullable String value) {
        append(text, context.getString(title), value);
    }

    private static void append(StringBuilder text, @Nullable String title, @Nullable String value) {
        // Example: title "Number" and value "123" append "Number: 123\n". A null or empty value
        // appends nothing, even when a title is given.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            text.append(title).append(": ");
        }
        text.append(value).append('\n');
    }
}
