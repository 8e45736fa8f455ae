/*
 * Gives typed access to the views of the form_clickable_text layout so callers can reach them
 * without repeated lookups. inflate adds the layout's views into a caller's parent and passes that
 * parent to bind. bind looks up each required child by id in a fixed order and builds the object
 * only when all nine are found. The first id that is not found stops the search and is reported by
 * resource name in a NullPointerException. The only state is the final view references, each
 * assigned once in the constructor.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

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
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

public final class FormClickableTextBinding implements ViewBinding {
    /**
     * The view that bind searched from. When the object comes from inflate, this is the caller's
     * parent, not a view created from the layout.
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
    public final TextView name;

    @NonNull
    public final SumTextView postfix;

    @NonNull
    public final TextInputEditText value;

    @NonNull
    public final RecyclerView variantList;

    /**
     * Private, so an instance is built only by bind, after every view has passed its null check.
     */
    private FormClickableTextBinding(
            @NonNull View rootView,
            @NonNull CardView cardLogo,
            @NonNull ConstraintLayout container,
            @NonNull ImageButton hintBtn,
            @NonNull TextInputLayout inputLayout,
            @NonNull HideEmptyImageView logo,
            @NonNull TextView name,
            @NonNull SumTextView postfix,
            @NonNull TextInputEditText value,
            @NonNull RecyclerView variantList
    ) {
        this.rootView = rootView;
        this.cardLogo = cardLogo;
        this.container = container;
        this.hintBtn = hintBtn;
        this.inputLayout = inputLayout;
        this.logo = logo;
        this.name = name;
        this.postfix = postfix;
        this.value = value;
        this.variantList = variantList;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FormClickableTextBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.form_clickable_text, parent);
        return bind(parent);
    }

    @NonNull
    public static FormClickableTextBinding bind(@NonNull View rootView) {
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

            // This id and the one for name come from ru.taltavia.faktura.itb.R. They must match the ids
            // the layout uses, or the lookup returns null.
            id = ru.taltavia.faktura.itb.R.id.logo;
            HideEmptyImageView logo = rootView.findViewById(id);
            if (logo == null) {
                break missingId;
            }

            id = ru.taltavia.faktura.itb.R.id.name;
            TextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = R.id.postfix;
            SumTextView postfix = rootView.findViewById(id);
            if (postfix == null) {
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

            // Reached only after all nine lookups have returned non-null views.
            return new FormClickableTextBinding(rootView, cardLogo, container, hintBtn,
                    inputLayout, logo, name, postfix, value, variantList);
        }
        // id still holds the lookup that failed, so the message names that view's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
