/*
 * Keeps the conversion pair and a rate TextView, which it adds to the form, in step with the
 * transfer. accountChanged() reads the host's sum view, keeps the pair only while the transfer is
 * an exchange, and sets or hides the text. The pair is saved to and restored from the instance
 * state Bundle under one key. The host therefore calls create() with its saved Bundle and
 * saveState() from its own save.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * The exchange rate line of a form that may convert money between currencies: below the form's
 * content it shows the host's rate text while the transfer converts (the rate itself is fixed by
 * the bank at the moment of the transfer), and hides otherwise. The host calls accountChanged()
 * whenever an account of the transfer changes.
 */
public class Courses {

    private static final String PAIR_KEY = "courses_pair";

    /**
     * A form with a rate line.
     */
    public interface CoursesView {

        Courses getCourses();

        /**
         * The rate text to show while the transfer converts (0 for none).
         */
        @StringRes
        int getCoursesText();

        CoursesSumView getSumView();
    }

    /**
     * The sum and the currencies of the transfer.
     */
    public interface CoursesSumView {

        Double getDoubleValue();

        /**
         * The currencies converted, or null while no target is chosen.
         */
        ConversionInOutPair getPair();

        boolean isCurrencyExchange();

        /**
         * The sum is what leaves the account (not what arrives).
         */
        boolean isThisWriteOff();
    }

    private final CoursesView host;
    @Nullable
    private final TextView textView;
    @Nullable
    private ConversionInOutPair pair;

    /**
     * The restored pair lasts only until the first accountChanged(), which replaces it. The
     * TextView starts hidden, so nothing shows until the host calls accountChanged().
     */
    private Courses(@Nullable Bundle savedInstanceState, CoursesView host, @Nullable View content) {
        this.host = host;
        this.pair = savedInstanceState == null ? null : savedInstanceState.getParcelable(PAIR_KEY);
        if (content instanceof ViewGroup) {
            textView = new TextView(content.getContext());
            textView.setVisibility(View.GONE);
            ((ViewGroup) content).addView(textView);
        } else {
            textView = null;
        }
    }

    /**
     * A rate line added at the end of content (when it is a ViewGroup).
     */
    public static Courses create(@Nullable Bundle savedInstanceState, CoursesView host, @Nullable View content) {
        return new Courses(savedInstanceState, host, content);
    }

    /**
     * Shows or hides the rate line for the current accounts.
     */
    public void accountChanged() {
        CoursesSumView sumView = host.getSumView();
        boolean exchange = sumView != null && sumView.isCurrencyExchange();
        // Set before the TextView check, so getPair() and saveState() stay right even when content
        // was not a ViewGroup and there is no line to show.
        pair = exchange ? sumView.getPair() : null;
        if (textView == null) {
            return;
        }
        // No exchange, or a host text id of 0, gives null text, which hides the line below.
        int textId = exchange ? host.getCoursesText() : 0;
        CharSequence text = textId == 0 ? null : textView.getContext().getText(textId);
        // With both currencies known the text gets a prefix: codes A and B with text T give "A →
        // B: T". With either currency missing, only the host's text shows.
        if (!TextUtils.isEmpty(text) && pair != null && pair.getFrom() != null && pair.getTo() != null) {
            text = pair.getFrom().getDisplayCode() + " → " + pair.getTo().getDisplayCode() + ": " + text;
        }
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * The currencies of the conversion shown, or null.
     */
    @Nullable
    public ConversionInOutPair getPair() {
        return pair;
    }

    public void saveState(Bundle outState) {
        outState.putParcelable(PAIR_KEY, pair);
    }
}
