/*
 * Static helpers over the system contacts provider. normalizeNumber reduces any phone string to at
 * most ten digits. The search uses it both on the query and on each row, so matching and duplicate
 * removal compare the same form. Results are wrapped in ContactPaymentItem, which opens the
 * phone-transfer form.
 */
package ru.taltavia.faktura.multibank.datamanager;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ru.taltavia.faktura.multibank.model.PaymentItem;
import ru.taltavia.faktura.multibank.ui.fragment.fps_fragment.FpsFragment;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.permissions.PermissionUtils;

/**
 * Phone numbers of the device's contacts: their normal form and the search of contacts for a
 * transfer by phone.
 */
public final class ContactsHelper {

    /**
     * The cursor loop stops after this many distinct numbers.
     */
    private static final int MAX_SEARCH_RESULTS = 20;

    private ContactsHelper() {
    }

    /**
     * The ten digits of a Russian phone number ("+7 (912) 345-67-89" and "89123456789" give
     * "9123456789"); a shorter number keeps just its digits.
     */
    @Nullable
    public static String normalizeNumber(@Nullable String number) {
        if (number == null) {
            return null;
        }
        // Keeps only the last ten digits, dropping the country code or trunk prefix. "8-912-345"
        // becomes "8912345", seven digits, and stays as is.
        String digits = number.replaceAll("\\D", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    /**
     * Contacts whose name or number matches the query, as transfers by phone; null without the
     * contacts permission.
     */
    @Nullable
    public static List<PaymentItem> getPaymentItemsFromContacts(@Nullable String query) {
        Context context = FakturaApp.getAppContext();
        // Returns null both when search is impossible and when the query is blank.
        if (context == null || TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())
                || !PermissionUtils.permissionGranted(context, Manifest.permission.READ_CONTACTS)) {
            return null;
        }
        String text = query.trim();
        String digits = text.replaceAll("\\D", "");
        StringBuilder selection = new StringBuilder(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ?");
        List<String> args = new ArrayList<>();
        args.add("%" + text + "%");
        // A number clause is added only for three or more digits in the query. Example: "Ivan 912"
        // gives digits "912", so both name and number are searched.
        if (digits.length() >= 3) {
            selection.append(" OR ").append(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER).append(" LIKE ?");
            // The query's digits are cut to the last ten and matched anywhere inside the
            // provider's normalized number.
            args.add("%" + normalizeNumber(digits) + "%");
        }
        List<PaymentItem> result = new ArrayList<>();
        // Duplicates are judged by the ten-digit number, so a contact stored twice, or two
        // contacts sharing a number, give one item.
        Set<String> seen = new LinkedHashSet<>();
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                selection.toString(), args.toArray(new String[0]),
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC")) {
            // Rows come sorted by name. A null cursor simply yields an empty list.
            while (cursor != null && cursor.moveToNext() && result.size() < MAX_SEARCH_RESULTS) {
                String name = cursor.getString(0);
                String phone = normalizeNumber(cursor.getString(1));
                // Numbers shorter than ten digits after normalizing are skipped as unusable for a
                // transfer.
                if (phone != null && phone.length() == 10 && seen.add(phone)) {
                    result.add(new ContactPaymentItem(name, phone));
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        return result;
    }

    /** A contact as a transfer by phone (FPS). */
    public static class ContactPaymentItem implements PaymentItem {
        @Nullable
        private final String name;
        private final String phone;

        public ContactPaymentItem(@Nullable String name, String phone) {
            this.name = name;
            this.phone = phone;
        }

        @Nullable
        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        @Nullable
        @Override
        public Fragment getFormFragment() {
            return FpsFragment.newInstance(phone, false);
        }

        @Nullable
        @Override
        public String getDescribe() {
            // Without a name only the phone is shown.
            return TextUtils.isEmpty(name) ? phone : name + " " + phone;
        }

        /** A contact has no deep link. */
        @Nullable
        public Uri getLink() {
            return null;
        }
    }
}
