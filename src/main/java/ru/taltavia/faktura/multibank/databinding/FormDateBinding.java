/*
 * Gives typed access to the six views of the form_date layout. inflate puts the layout into a
 * caller's parent and binds from it. bind finds each view in a fixed order and stops at the first
 * one that is missing. The result holds only final references, and getRoot returns the view that
 * the search started from.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.ErrorTextView;

public final class FormDateBinding implements ViewBinding {
    /**
     * The search root. Through inflate, this is the caller's parent, not a view created from the
     * layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView calendarBtn;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final View divider;

    @NonNull
    public final ErrorTextView error;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView value;

    /**
     * Private, so instances are created only by bind, after every lookup has succeeded.
     */
    private FormDateBinding(
            @NonNull View rootView,
            @NonNull ImageView calendarBtn,
            @NonNull RelativeLayout container,
            @NonNull View divider,
            @NonNull ErrorTextView error,
            @NonNull TextView name,
            @NonNull TextView value
    ) {
        this.rootView = rootView;
        this.calendarBtn = calendarBtn;
        this.container = container;
        this.divider = divider;
        this.error = error;
        this.name = name;
        this.value = value;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FormDateBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.form_date, parent);
        return bind(parent);
    }

    @NonNull
    public static FormDateBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            id = R.id.calendar_btn;
            ImageView calendarBtn = rootView.findViewById(id);
            if (calendarBtn == null) {
                break missingId;
            }

            id = R.id.container;
            RelativeLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            // divider is looked up with an id from com.warkiz.widget.R, and name with one from
            // ru.taltavia.faktura.itb.R. Each must equal the id used in the layout.
            id = com.warkiz.widget.R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.error;
            ErrorTextView error = rootView.findViewById(id);
            if (error == null) {
                break missingId;
            }

            id = ru.taltavia.faktura.itb.R.id.name;
            TextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = R.id.value;
            TextView value = rootView.findViewById(id);
            if (value == null) {
                break missingId;
            }

            // Reached only once all six views have been found.
            return new FormDateBinding(rootView, calendarBtn, container, divider, error, name,
                    value);
        }
        // The message uses the resource name of the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
