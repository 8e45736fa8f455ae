/*
 * Gives typed access to the six views of the form_spinner layout, including two HideEmptyTextView
 * labels and a Spinner. inflate attaches the layout's views to a caller's parent and then binds
 * from that parent. bind resolves each id in order and stops at the first view that is absent. The
 * resulting object keeps its references in final fields and its root is the parent searched.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.ErrorTextView;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView;

public final class FormSpinnerBinding implements ViewBinding {
    /**
     * The search root. Through inflate, this is the parent that received the layout's views.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ErrorTextView error;

    @NonNull
    public final ImageView imageFrame;

    @NonNull
    public final HideEmptyTextView name;

    @NonNull
    public final HideEmptyTextView nameBig;

    @NonNull
    public final Spinner value;

    /**
     * Private, so an instance is built only by bind, after all six lookups have succeeded.
     */
    private FormSpinnerBinding(
            @NonNull View rootView,
            @NonNull ConstraintLayout container,
            @NonNull ErrorTextView error,
            @NonNull ImageView imageFrame,
            @NonNull HideEmptyTextView name,
            @NonNull HideEmptyTextView nameBig,
            @NonNull Spinner value
    ) {
        this.rootView = rootView;
        this.container = container;
        this.error = error;
        this.imageFrame = imageFrame;
        this.name = name;
        this.nameBig = nameBig;
        this.value = value;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FormSpinnerBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.form_spinner, parent);
        return bind(parent);
    }

    @NonNull
    public static FormSpinnerBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            id = R.id.container;
            ConstraintLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.error;
            ErrorTextView error = rootView.findViewById(id);
            if (error == null) {
                break missingId;
            }

            id = R.id.image_frame;
            ImageView imageFrame = rootView.findViewById(id);
            if (imageFrame == null) {
                break missingId;
            }

            // The id comes from ru.taltavia.faktura.itb.R. The view must be a HideEmptyTextView; any
            // other type throws ClassCastException here.
            id = ru.taltavia.faktura.itb.R.id.name;
            HideEmptyTextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = R.id.name_big;
            HideEmptyTextView nameBig = rootView.findViewById(id);
            if (nameBig == null) {
                break missingId;
            }

            id = R.id.value;
            // The view at value must be a Spinner, or this assignment throws ClassCastException.
            Spinner value = rootView.findViewById(id);
            if (value == null) {
                break missingId;
            }

            // Reached only when every one of the six views has been found.
            return new FormSpinnerBinding(rootView, container, error, imageFrame, name, nameBig,
                    value);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
