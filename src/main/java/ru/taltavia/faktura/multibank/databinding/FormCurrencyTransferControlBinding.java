/*
 * Gives typed access to the ten views of the form_currency_transfer_control layout. inflate adds
 * the layout to a caller's parent and then binds from that parent. bind checks each id in turn and
 * stops at the first view it cannot find. On success the references are fixed in final fields and
 * never reassigned. On failure nothing is built, and a NullPointerException names the missing
 * resource.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Objects;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

public final class FormCurrencyTransferControlBinding implements ViewBinding {
    /**
     * The view the lookups ran against. After inflate, this is the parent that received the
     * layout's views, and getRoot returns it.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView bonusImage;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageButton hintBtn;

    @NonNull
    public final TextInputLayout inputLayout;

    @NonNull
    public final TextInputLayout inputLayoutCurrency;

    @NonNull
    public final SumTextView postfix;

    /**
     * Typed as plain View, so any view at right_view is accepted without a cast.
     */
    @NonNull
    public final View rightView;

    @NonNull
    public final Spinner transferSpinner;

    @NonNull
    public final TextInputEditText value;

    @NonNull
    public final TextInputEditText valueCurrencyFake;

    /**
     * Private, so the only way to get an instance is through bind, which supplies only non-null
     * views.
     */
    private FormCurrencyTransferControlBinding(
            @NonNull View rootView,
            @NonNull ImageView bonusImage,
            @NonNull ConstraintLayout container,
            @NonNull ImageButton hintBtn,
            @NonNull TextInputLayout inputLayout,
            @NonNull TextInputLayout inputLayoutCurrency,
            @NonNull SumTextView postfix,
            @NonNull View rightView,
            @NonNull Spinner transferSpinner,
            @NonNull TextInputEditText value,
            @NonNull TextInputEditText valueCurrencyFake
    ) {
        this.rootView = rootView;
        this.bonusImage = bonusImage;
        this.container = container;
        this.hintBtn = hintBtn;
        this.inputLayout = inputLayout;
        this.inputLayoutCurrency = inputLayoutCurrency;
        this.postfix = postfix;
        this.rightView = rightView;
        this.transferSpinner = transferSpinner;
        this.value = value;
        this.valueCurrencyFake = valueCurrencyFake;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FormCurrencyTransferControlBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.form_currency_transfer_control, parent);
        return bind(parent);
    }

    @NonNull
    public static FormCurrencyTransferControlBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            // bonus_image uses the id from ru.taltavia.faktura.itb.R. It must be the same id the layout
            // assigns.
            id = ru.taltavia.faktura.itb.R.id.bonus_image;
            ImageView bonusImage = rootView.findViewById(id);
            if (bonusImage == null) {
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

            id = R.id.input_layout_currency;
            TextInputLayout inputLayoutCurrency = rootView.findViewById(id);
            if (inputLayoutCurrency == null) {
                break missingId;
            }

            id = R.id.postfix;
            SumTextView postfix = rootView.findViewById(id);
            if (postfix == null) {
                break missingId;
            }

            id = R.id.right_view;
            // Because the declared type is View, this step can stop the block only when the view
            // is absent.
            View rightView = rootView.findViewById(id);
            if (rightView == null) {
                break missingId;
            }

            id = R.id.transfer_spinner;
            // The view at transfer_spinner must be a Spinner, or this assignment throws
            // ClassCastException.
            Spinner transferSpinner = rootView.findViewById(id);
            if (transferSpinner == null) {
                break missingId;
            }

            id = R.id.value;
            TextInputEditText value = rootView.findViewById(id);
            if (value == null) {
                break missingId;
            }

            id = R.id.value_currency_fake;
            TextInputEditText valueCurrencyFake = rootView.findViewById(id);
            if (valueCurrencyFake == null) {
                break missingId;
            }

            // Reached only when all ten lookups have succeeded.
            return new FormCurrencyTransferControlBinding(rootView, bonusImage, container, hintBtn,
                    inputLayout, inputLayoutCurrency, postfix, rightView, transferSpinner, value,
                    valueCurrencyFake);
        }
        // Turns the last assigned id into its resource name so the exception names the view that
        // could not be found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
