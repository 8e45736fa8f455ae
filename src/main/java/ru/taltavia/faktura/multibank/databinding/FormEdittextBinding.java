/*
 * Gives typed access to the nine views of the form_edittext layout. inflate adds the layout to a
 * caller's parent, and bind resolves each view by id from there. bind stops at the first absent
 * view and throws a NullPointerException that names it. When all views are found, they are stored
 * once in final fields.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Objects;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyImageView;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

public final class FormEdittextBinding implements ViewBinding {
    /**
     * Holds the view that bind searched. After inflate, this is the parent passed in, so getRoot
     * returns that parent.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final CardView cardLogo;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageButton hintBtn;

    @NonNull
    public final TextInputLayout inputLayout;

    @NonNull
    public final HideEmptyImageView logo;

    @NonNull
    public final SumTextView postfix;

    @NonNull
    public final HideEmptyTextView textHint;

    @NonNull
    public final TextInputEditText value;

    @NonNull
    public final RecyclerView variantList;

    /**
     * Private, so the only way to build an instance is through bind, and only with views that were
     * all found.
     */
    private FormEdittextBinding(
            @NonNull View rootView,
            @NonNull CardView cardLogo,
            @NonNull ConstraintLayout container,
            @NonNull ImageButton hintBtn,
            @NonNull TextInputLayout inputLayout,
            @NonNull HideEmptyImageView logo,
            @NonNull SumTextView postfix,
            @NonNull HideEmptyTextView textHint,
            @NonNull TextInputEditText value,
            @NonNull RecyclerView variantList
    ) {
        this.rootView = rootView;
        this.cardLogo = cardLogo;
        this.container = container;
        this.hintBtn = hintBtn;
        this.inputLayout = inputLayout;
        this.logo = logo;
        this.postfix = postfix;
        this.textHint = textHint;
        this.value = value;
        this.variantList = variantList;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FormEdittextBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.form_edittext, parent);
        return bind(parent);
    }

    @NonNull
    public static FormEdittextBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            id = R.id.card_logo;
            CardView cardLogo = rootView.findViewById(id);
            if (cardLogo == null) {
                break missingId;
            }

            id = R.id.container;
            ConstraintLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.hint_btn;
            ImageButton hintBtn = rootView.findViewById(id);
            if (hintBtn == null) {
                break missingId;
            }

            id = R.id.input_layout;
            TextInputLayout inputLayout = rootView.findViewById(id);
            if (inputLayout == null) {
                break missingId;
            }

            // This id comes from ru.taltavia.faktura.itb.R. It must be the id the layout gives the
            // logo, or the lookup fails.
            id = ru.taltavia.faktura.itb.R.id.logo;
            HideEmptyImageView logo = rootView.findViewById(id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.postfix;
            SumTextView postfix = rootView.findViewById(id);
            if (postfix == null) {
                break missingId;
            }

            id = R.id.text_hint;
            // text_hint must be a HideEmptyTextView, or this assignment throws ClassCastException.
            HideEmptyTextView textHint = rootView.findViewById(id);
            if (textHint == null) {
                break missingId;
            }

            id = R.id.value;
            TextInputEditText value = rootView.findViewById(id);
            if (value == null) {
                break missingId;
            }

            id = R.id.variant_list;
            RecyclerView variantList = rootView.findViewById(id);
            if (variantList == null) {
                break missingId;
            }

            // Reached only when all nine lookups have returned views.
            return new FormEdittextBinding(rootView, cardLogo, container, hintBtn, inputLayout,
                    logo, postfix, textHint, value, variantList);
        }
        // id still holds the lookup that failed, so the exception reports that view's resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
