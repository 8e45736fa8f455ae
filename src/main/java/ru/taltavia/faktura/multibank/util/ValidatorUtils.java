/*
 * Builds form-field Validator objects of the REGEXP type by pairing each pattern constant with its
 * error text through the shared regexp helper. The patterns are anchored with ^ and $, so the
 * whole input must match. The message is read from resources only when a Context is given.
 */
package ru.taltavia.faktura.multibank.util;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.forms.Validator;

/**
 * Regular-expression validators of the app's own forms (names, cardholder, code word, account).
 */
public final class ValidatorUtils {

    /** Russian letters, spaces and hyphens (a full name in a loan application). */
    public static final String NAME_LOAN_PATTERN = "^[А-Яа-яЁё\\s\\-]+$";
    /** Letters, digits, spaces and simple punctuation (a free comment). */
    public static final String NAME_PATTERN = "^[А-Яа-яЁёA-Za-z0-9\\s.,\\-]+$";
    /** Latin letters, spaces, hyphens and dots (the name embossed on a card). */
    public static final String CARDHOLDER_PATTERN = "^[A-Za-z\\s\\-.]+$";
    /** Russian and Latin letters, digits and spaces (a code word). */
    public static final String RUS_ENG_DIGITS_PATTERN = "^[А-Яа-яЁёA-Za-z0-9\\s]+$";
    /**
     * At least two whitespace-separated words, with blanks allowed at either end: "Ivan Petrov"
     * matches, but "Ivan" alone fails because the group must occur at least once.
     */
    public static final String MIN_TWO_WORDS_PATTERN = "^\\s*\\S+(\\s+\\S+)+\\s*$";
    /**
     * At least three words, since the group after the first word must repeat two or more times:
     * "Ivanov Ivan Petrovich" passes and "Ivanov Ivan" fails.
     */
    public static final String MIN_THREE_WORDS_PATTERN = "^\\s*\\S+(\\s+\\S+){2,}\\s*$";
    /** An account number: 20 digits. */
    public static final String ACCOUNT_PATTERN = "^\\d{20}$";
    /** An account number: 20 digits, spaces between them allowed. */
    public static final String ACCOUNT_WITH_SPACES_PATTERN = "^\\s*(\\d\\s*){20}$";

    private ValidatorUtils() {
    }

    /**
     * Shared factory for all getters. With a null context the Validator gets a null message, so
     * callers without a Context still get the pattern check.
     */
    private static Validator regexp(@Nullable Context context, String pattern, @StringRes int message) {
        return new Validator(Validator.ValidatorType.REGEXP, pattern,
                context == null ? null : context.getString(message));
    }

    public static Validator getNameLoanPatternValidator(@Nullable Context context) {
        return regexp(context, NAME_LOAN_PATTERN, R.string.validator_name_loan_pattern);
    }

    public static Validator getMinTwoWordsValidator(@Nullable Context context) {
        return regexp(context, MIN_TWO_WORDS_PATTERN, R.string.validator_min_two_words);
    }

    public static Validator getMinThreeWordsValidator(@Nullable Context context) {
        return regexp(context, MIN_THREE_WORDS_PATTERN, R.string.validator_min_three_words);
    }

    public static Validator getNamePatternValidator(@Nullable Context context) {
        return regexp(context, NAME_PATTERN, R.string.validator_name_pattern);
    }

    public static Validator getCardholderValidator(@Nullable Context context) {
        return regexp(context, CARDHOLDER_PATTERN, R.string.validator_cardholder);
    }

    public static Validator getRusEngDigitsValidator(@Nullable Context context) {
        return regexp(context, RUS_ENG_DIGITS_PATTERN, R.string.validator_rus_eng_digits);
    }

    /**
     * @param allowSpaces spaces between the digits are accepted
     */
    public static Validator getAccountValidator(@Nullable Context context, boolean allowSpaces) {
        // Both patterns require exactly 20 digits. With spaces allowed, each digit may be followed
        // by whitespace and blanks may lead, so grouped input such as "4081 7810 ..." passes,
        // while a 21st digit still fails.
        return regexp(context, allowSpaces ? ACCOUNT_WITH_SPACES_PATTERN : ACCOUNT_PATTERN,
                R.string.validator_account);
    }
}
