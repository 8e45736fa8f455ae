/*
 * Static helpers that build display text: they join non-empty parts, pick count-dependent word
 * forms from three-entry string arrays, and format phone numbers, distances, addresses, and
 * from/to ranges of numbers, strings or amounts with currency symbols. Most formatters draw their
 * labels from Android string resources, either through a passed Context or the application
 * context, and combine them with NumberUtils number formatting. The plural picker
 * getNameByQuantity feeds the day and service formatters, and unite backs join and formatAddress.
 */
package ru.taltavia.faktura.multibank.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.Currency;

public class StringUtils {

    public static String join(String... strings) {
        return unite("\n", strings);
    }

    /**
     * Skips null and empty parts and puts the separator only between kept parts; it returns null,
     * not "", when nothing is kept. For example unite(", ", "a", null, "", "b") gives "a, b".
     */
    public static String unite(String separator, String... strings) {
        StringBuilder sb = null;
        for (String str : strings) {
            if (str != null && str.length() != 0) {
                if (sb == null) {
                    sb = new StringBuilder();
                }
                if (sb.length() > 0)
                    sb.append(separator);
                sb.append(str);
            }
        }
        return sb != null ? sb.toString() : null;
    }

    /**
     * Skips only null elements and appends each other one through its toString. An empty first
     * element leaves the builder empty, so ["", "x"] gives "x" with no separator, and ["", ""]
     * gives "" rather than null.
     */
    public static String uniteList(String separator, ArrayList<?> strings) {
        StringBuilder sb = null;
        for (Object str : strings) {
            if (str == null) {
                continue;
            }
            if (sb == null) {
                sb = new StringBuilder();
            }
            if (sb.length() > 0)
                sb.append(separator);
            sb.append(str);
        }
        return sb != null ? sb.toString() : null;
    }

    /**
     * Uses the absolute value, so the sign does not matter. Any fractional count selects index 2,
     * so 1.5 gives arrayString[2]. A whole value such as 5.0 goes to the long overload, which
     * gives arrayString[0].
     */
    public static String getNameByQuantity(double n, String[] arrayString) {
        double a = Math.abs(n);
        long r = (long) a;
        if (a - r > 0) {
            return arrayString[2];
        } else {
            return getNameByQuantity(r, arrayString);
        }
    }

    /**
     * The array needs at least three entries. Index 0 covers 11 to 19 in the last two digits and
     * last digits 0 or 5 to 9; index 1 covers last digit 1; index 2 covers last digits 2 to 4. For
     * example 21 has tens digit 2 and last digit 1, so it gives index 1, while 112 has tens digit
     * 1 and gives index 0.
     */
    public static String getNameByQuantity(long n, String[] arrayString) {
        n = Math.abs(n);
        // Takes the tens digit of the last two digits, which only identifies the 10 to 19 range
        // when it equals 1.
        int n100 = (int) (n % 100) / 10;
        int n10 = (int) (n % 10);

        if (n100 == 1) {
            return arrayString[0];
        } else if (n10 == 1) {
            return arrayString[1];
        } else if (n10 == 2 || n10 == 3 || n10 == 4) {
            return arrayString[2];
        } else {
            return arrayString[0];
        }
    }

    /**
     * The same count chooses the form in both arrays, so days = 21 takes index 1 from each.
     */
    public static String formatLimitDays(Context context, long days) {
        String remain = getNameByQuantity(days, context.getResources().getStringArray(R.array.remain));
        String dayss = getNameByQuantity(days, context.getResources().getStringArray(R.array.days));
        return String.format(Locale.getDefault(), "%s %d %s", remain, days, dayss);
    }

    /**
     * The int argument widens to the long overload of getNameByQuantity, not the double one.
     */
    public static String formatDaysUp(Context context, int days) {
        String dayss = getNameByQuantity(days, context.getResources().getStringArray(R.array.days_up));
        return String.format(Locale.getDefault(), "%s %s", NumberUtils.formatInteger(days), dayss);
    }

    public static String formatDays(Context context, int days) {
        String dayss = getNameByQuantity(days, context.getResources().getStringArray(R.array.days));
        return String.format(Locale.getDefault(), "%s %s", NumberUtils.formatInteger(days), dayss);
    }

    public static String formatServices(Context context, int services) {
        String servicess = getNameByQuantity(services, context.getResources().getStringArray(R.array.services));
        return String.format(Locale.getDefault(), "%s %s", NumberUtils.formatInteger(services), servicess);
    }

    /**
     * Building, house and office get a short resource label and a space before them only when they
     * are non-empty. Empty or null parts pass through unchanged, so unite drops them along with
     * empty region, city or street.
     */
    public static String formatAddress(String region, String city, String street, String building, String house, String office) {
        return unite(", ", region, city, street,
                !TextUtils.isEmpty(building) ? FakturaApp.getContext().getString(R.string.loan_building_short) + " " + building : building,
                !TextUtils.isEmpty(house) ? FakturaApp.getContext().getString(R.string.loan_house_short) + " " + house : house,
                !TextUtils.isEmpty(office) ? FakturaApp.getContext().getString(R.string.loan_office_short) + " " + office : office);
    }

    /**
     * Inserts no separators except by position and does not strip non-digits; a null phone throws
     * on toCharArray. For example "79161234567" becomes "+7 916 123-45-67": a space after index 0
     * and after index 3, and a dash after index 6 and after index 8.
     */
    public static String formatRussianPhone(String phone) {
        StringBuilder sb = new StringBuilder("+");
        char[] symbols = phone.toCharArray();
        for (int i = 0; i < symbols.length; i++) {
            sb.append(symbols[i]);
            if (i == 0 || i == 3) {
                sb.append(" ");
            }
            if (i == 6 || i == 8) {
                sb.append("-");
            }
        }
        return sb.toString();
    }

    public static String formatPhoneNumber(String phone) {
        // Input shorter than ten digits comes back as the stripped digits only, and null stays
        // null. For example "8 (916) 123-45-67" reduces to "9161234567" and is returned as "+7
        // (916) 123-4567".
        phone = aidPhoneNumber(phone);
        if (phone == null || phone.length() < 10) {
            return phone;
        }
        return "+7 (" + phone.substring(0, 3) + ") " + phone.substring(3, 6) + "-" + phone.substring(6);
    }

    private static String aidPhoneNumber(String phone) {
        if (phone == null) {
            return null;
        }
        String newPhone = phone.replaceAll("[^0-9]", "");
        // Keeps the last ten digits, which drops a leading country or trunk digit such as the 8 in
        // an eleven-digit number.
        if (newPhone.length() > 10) {
            newPhone = newPhone.substring(newPhone.length() - 10);
        }
        return newPhone;
    }

    /**
     * Fractions are truncated by the int casts. For example 1500.7 gives "1", the kilometer label,
     * "500" and the meter label, while 12345 gives only "12" and the kilometer label.
     */
    public static String formatDist(Context context, double distMeters) {
        if (context == null) return "";
        String strMeters = context.getString(R.string.meter);
        String strKilometres = context.getString(R.string.kilometer);
        String dist;
        if (distMeters < 1000) {
            dist = ((int) distMeters) + " " + strMeters;
        } else if (distMeters < 10000) {
            dist = ((int) (distMeters / 1000)) + " " + strKilometres + " " + ((int) (distMeters % 1000)) + " " + strMeters;
        } else {
            dist = ((int) (distMeters / 1000)) + " " + strKilometres;
        }
        return dist;
    }

    public static String generateHint(String depositAccount, String date, boolean isShort) {
        if (TextUtils.isEmpty(depositAccount) && TextUtils.isEmpty(date)) {
            return null;
        }
        // An empty account is passed to the template unchanged, as null or "", rather than with
        // the number sign.
        String strAcc = !TextUtils.isEmpty(depositAccount) ? ("№ " + depositAccount) : depositAccount;
        String result = String.format(FakturaApp.getContext().getString(isShort ? R.string.deposit_short_hint : R.string.deposit_hint), strAcc, date);
        if (TextUtils.isEmpty(date)) {
            // Drops the last four characters. For a null date these are the "null" text that
            // String.format writes for a null argument, provided the template ends with the date
            // placeholder.
            result = result.substring(0, result.length() - 4);
        }
        return result;
    }

    /**
     * Appends str after a space, or uses it alone when the accumulator is null. For example (null,
     * "a") gives "a" and ("a", "b") gives "a b"; a null str leaves the accumulator unchanged.
     */
    public static String nvlString(String resultString, String str) {
        if (str != null) {
            if (resultString == null) {
                resultString = str;
            } else {
                resultString += " " + str;
            }
        }
        return resultString;
    }

    public static String generateFromTo(Context context, Double sum_from, Double sum_to) {
        if (sum_from == null && sum_to == null) {
            return null;
        }

        String result = "";
        if (sum_from == null) {
            result += context.getString(R.string.to) + " " + NumberUtils.formatSum(sum_to);
        } else {
            // Only this Double variant lowercases the "from" label; the Integer variant below uses
            // it as stored.
            String strFrom = context.getString(R.string.from).toLowerCase();
            if (sum_to == null) {
                result += strFrom + " " + NumberUtils.formatSum(sum_from);
            } else {
                String strTo = context.getString(R.string.to_lower);
                result += strFrom + " " + NumberUtils.formatSum(sum_from) + " " + strTo + " " + NumberUtils.formatSum(sum_to);
            }
        }

        return result;
    }

    public static String generateFromTo(Context context, Integer sum_from, Integer sum_to) {
        if (sum_from == null && sum_to == null) {
            return null;
        }

        String result = "";
        if (sum_from == null) {
            result += context.getString(R.string.to) + " " + NumberUtils.formatInteger(sum_to);
        } else {
            String strFrom = context.getString(R.string.from);
            if (sum_to == null) {
                result += strFrom + " " + NumberUtils.formatInteger(sum_from);
            } else {
                String strTo = context.getString(R.string.to_lower);
                result += strFrom + " " + NumberUtils.formatInteger(sum_from) + " " + strTo + " " + NumberUtils.formatInteger(sum_to);
            }
        }

        return result;
    }

    /**
     * Picks among three resource templates depending on which ends are non-empty, and passes the
     * raw strings as format arguments.
     */
    public static String generateFromTo(Context context, String from, String to) {
        if (TextUtils.isEmpty(from) && TextUtils.isEmpty(to)) {
            return null;
        }
        if (TextUtils.isEmpty(from)) {
            return context.getString(R.string.to_lower_value, to);
        }
        if (TextUtils.isEmpty(to)) {
            return context.getString(R.string.since, from);
        }
        return context.getString(R.string.since_to_value, from, to);
    }

    public static String generateFromToAmounts(Context context,
                                               Double minAmount, Currency minCurrency,
                                               Double maxAmount, Currency maxCurrency) {
        return generateFromToAmounts(context, minAmount, minCurrency, maxAmount, maxCurrency,
                R.string.from_to_value, R.string.from_lower_value, R.string.to_lower_value);
    }

    public static String generateFromToAmountsWithDash(Context context,
                                                       Double minAmount, Currency minCurrency,
                                                       Double maxAmount, Currency maxCurrency) {
        return generateFromToAmounts(context, minAmount, minCurrency, maxAmount, maxCurrency,
                R.string.full_template, R.string.from_lower_value, R.string.to_lower_value);
    }

    private static String generateFromToAmounts(Context context,
                                                Double minAmount, Currency minCurrency,
                                                Double maxAmount, Currency maxCurrency,
                                                int fullTemplate, int fromTemplate, int toTemplate) {
        // Returns null when the minimum pair is incomplete and both maximum fields are null. The
        // final else covers the remaining case: an incomplete minimum with a maximum that has only
        // one of its two fields.
        if ((minAmount == null || minCurrency == null) && (maxAmount == null && maxCurrency == null)) {
            return null;
        }
        if (minAmount != null && minCurrency != null && maxAmount != null && maxCurrency != null) {
            if (minCurrency.equals(maxCurrency)) {
                // When the currencies match and the amounts are equal, it shows a single value
                // such as "100 ₽" instead of a range. When the currencies match but the amounts
                // differ, only the upper value carries the symbol.
                if (minAmount.doubleValue() == maxAmount.doubleValue()) {
                    return NumberUtils.formatSum(minAmount) + " " + minCurrency.getCurrencySymbol();
                } else {
                    return context.getString(fullTemplate,
                            NumberUtils.formatSum(minAmount),
                            NumberUtils.formatSum(maxAmount) + " " + minCurrency.getCurrencySymbol());
                }
            } else {
                return context.getString(fullTemplate,
                        NumberUtils.formatSum(minAmount) + " " + minCurrency.getCurrencySymbol(),
                        NumberUtils.formatSum(maxAmount) + " " + maxCurrency.getCurrencySymbol());
            }
        } else if (minAmount != null && minCurrency != null) {
            return context.getString(fromTemplate,
                    NumberUtils.formatSum(minAmount) + " " + minCurrency.getCurrencySymbol());
        } else if (maxAmount != null && maxCurrency != null) {
            return context.getString(toTemplate,
                    NumberUtils.formatSum(maxAmount) + " " + maxCurrency.getCurrencySymbol());
        } else {
            return null;
        }
    }

    public static boolean compare(String str1, String str2) {
        // Treats null and "" as equal to each other and compares non-empty strings ignoring case.
        return (TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2)) || (str1 != null && str1.equalsIgnoreCase(str2));
    }

    public static String defaultIfEmpty(final String value, final String defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * Concatenates whole UUID strings of 36 characters, hyphens included, until the length is
     * reached, then cuts. For example random(40) builds 72 characters and keeps 40. A length of 0
     * gives "", and a negative length throws in substring.
     */
    public static String random(int length) {
        String uuidString = "";
        while (uuidString.length() < length)
            uuidString += UUID.randomUUID().toString();
        return uuidString.substring(0, length);
    }

    /**
     * Does not check for digits; it keeps the trailing characters, and null or empty input gives
     * "".
     */
    public static String getLastDigits(String str, int length) {
        if (TextUtils.isEmpty(str)) {
            str = "";
        } else if (str.length() > length) {
            str = str.substring(str.length() - length);
        }
        return str;
    }

    public static String getFirstDigits(String str, int length) {
        if (TextUtils.isEmpty(str)) {
            str = "";
        } else if (str.length() > length) {
            str = str.substring(0, length);
        }
        return str;
    }

    public static String getTermOfEnrollment(String serviceName) {
        if (TextUtils.isEmpty(serviceName)) {
            return null;
        }
        // Splits on periods and returns the first segment whose lowercase text contains "срок",
        // unchanged and with any leading space.
        String[] nameArr = serviceName.split("[.]");
        for (String n : nameArr) {
            if (n.toLowerCase().contains("срок")) {
                return n;
            }
        }
        return null;
    }

    /**
     * Возвращает строку ресурса в английской локали.
     *
     * @param resource string для перевода
     * @return строка на английском
     */
    public static String getEnglishLocaleString(int resource) {
        Configuration conf = FakturaApp.getContext().getResources().getConfiguration();
        // Works on a copy so that setLocale does not change the live configuration of the
        // application resources.
        Configuration savedConf = new Configuration(conf);
        savedConf.setLocale(Locale.ENGLISH);
        // createConfigurationContext returns a separate context, so the English lookup does not
        // affect the strings the rest of the app resolves.
        Context context = FakturaApp.getContext().createConfigurationContext(savedConf);
        return context.getResources().getString(resource);
    }

    public static String emptyIfNull(final String text) {
        return text == null ? "" : text;
    }
}
