/*
 * Gives typed access to the four views of the form_row_filtered layout. inflate adds the layout's
 * views to a caller's parent and binds from that parent. bind looks up each view in order and
 * stops at the first one it cannot find, naming it in a NullPointerException. Once built, the
 * object holds only final references.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import ru.taltavia.faktura.multibank.R;

public final class FormRowFilteredBinding implements ViewBinding {
    /**
     * The view bind searched. After inflate, this is the caller's parent, so getRoot returns that
     * parent.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView cursorValue;

    @NonNull
    public final ImageView imageFrame;

    @NonNull
    public final TextView name;

    /**
     * Private, so creation goes only through bind, after every lookup has passed.
     */
    private FormRowFilteredBinding(
            @NonNull View rootView,
            @NonNull ConstraintLayout container,
            @NonNull TextView cursorValue,
            @NonNull ImageView imageFrame,
            @NonNull TextView name
    ) {
        this.rootView = rootView;
        this.container = container;
        this.cursorValue = cursorValue;
        this.imageFrame = imageFrame;
        this.name = name;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FormRowFilteredBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.form_row_filtered, parent);
        return bind(parent);
    }

    @NonNull
    public static FormRowFilteredBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            id = R.id.container;
            ConstraintLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.cursor_value;
            TextView cursorValue = rootView.findViewById(id);
            if (cursorValue == null) {
                break missingId;
            }

            id = R.id.image_frame;
            ImageView imageFrame = rootView.findViewById(id);
            if (imageFrame == null) {
                break missingId;
            }

            // The id for name comes from ru.taltavia.faktura.itb.R and must match the layout.
            id = ru.taltavia.faktura.itb.R.id.name;
            TextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            // Reached only once all four views have been found.
            return new FormRowFilteredBinding(rootView, container, cursorValue, imageFrame, name);
        }
        // Turns the id that failed into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
