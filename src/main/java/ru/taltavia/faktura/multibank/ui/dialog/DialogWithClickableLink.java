/*
 * Shows either a message or the warnings handled by WarningDialogFragment in an AlertDialog whose
 * links can be tapped. The arguments alone decide the mode: if the ARG_WARNINGS key is present,
 * the warnings path is used; otherwise the ARG_MESSAGE string is shown. The text comes from
 * getMessage and is parsed as HTML in onCreateDialog. The message view gets the movement method
 * that makes links react only in onStart, once the dialog's views exist.
 */
package ru.taltavia.faktura.multibank.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.Warning;
import ru.taltavia.faktura.network.request.Request;

/**
 * A message (or the server's warnings) with links that can be tapped. With warnings the user
 * can continue the operation, as in {@link WarningDialogFragment}.
 */
public class DialogWithClickableLink extends WarningDialogFragment {

    private static final String ARG_MESSAGE = "message";

    public DialogWithClickableLink() {
    }

    /**
     * The warnings and the request are packed by the inherited arguments helper. The target, when
     * given, is set with request code 0.
     */
    public static DialogWithClickableLink newInstance(@Nullable ArrayList<Warning> warnings,
                                                      @Nullable Request request,
                                                      @Nullable Fragment target) {
        DialogWithClickableLink dialog = new DialogWithClickableLink();
        dialog.setArguments(arguments(warnings, request));
        if (target != null) {
            dialog.setTargetFragment(target, 0);
        }
        return dialog;
    }

    public static DialogWithClickableLink newInstance(@Nullable String message, @Nullable Fragment target) {
        DialogWithClickableLink dialog = new DialogWithClickableLink();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        dialog.setArguments(args);
        if (target != null) {
            dialog.setTargetFragment(target, 0);
        }
        return dialog;
    }

    /**
     * getMessage and onCreateDialog both branch on this, so the text and the buttons always follow
     * the same mode.
     */
    private boolean hasWarnings() {
        return getArguments() != null && getArguments().containsKey(ARG_WARNINGS);
    }

    @NonNull
    @Override
    protected String getMessage() {
        if (hasWarnings()) {
            return super.getMessage();
        }
        // A missing bundle or a null message gives an empty string, which keeps the @NonNull
        // contract.
        String message = getArguments() == null ? null : getArguments().getString(ARG_MESSAGE);
        return message == null ? "" : message;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Newlines become <br> before HTML parsing, because HTML collapses them: "Pay by\nlink"
        // shows on two lines.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.ab_title)
                .setMessage(Html.fromHtml(getMessage().replace("\n", "<br>"), Html.FROM_HTML_MODE_LEGACY));
        if (hasWarnings()) {
            builder.setPositiveButton(R.string.text_continue, (dialog, which) -> onContinue())
                    .setNegativeButton(R.string.negative, null);
        } else {
            // Without warnings there is nothing to continue, so there is only one button, and it
            // just closes the dialog.
            builder.setPositiveButton(R.string.positive, null);
        }
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // After super.onStart the dialog has been shown and its message view exists. An earlier
        // findViewById would find nothing, and without LinkMovementMethod the links would show but
        // not react to taps.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        if (message != null) {
            message.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
