/*
 * Shows the server's warnings for a request and reports the user's decision to go on. newInstance
 * stores the warnings and the request's id in the arguments and makes the caller the target
 * fragment. onCreateDialog shows the joined warning messages, and the continue button calls
 * onContinue. onContinue passes the stored id to the target if the target implements
 * IWarningShowListener. Analytics receive the same joined text as the dialog.
 */
package ru.taltavia.faktura.multibank.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.Warning;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.request.Request;

/**
 * The warnings the server returned for an operation; continuing confirms the operation
 * (the listener repeats the request by its id).
 */
public class WarningDialogFragment extends BaseAnalyticDialog {

    protected static final String ARG_WARNINGS = "warnings";
    protected static final String ARG_REQ_ID = "req_id";

    /** Told that the user chose to continue despite the warnings. */
    public interface IWarningShowListener {
        void clickPositiveButton(int reqId);
    }

    public WarningDialogFragment() {
    }

    public static WarningDialogFragment newInstance(@Nullable ArrayList<Warning> warnings,
                                                    @Nullable Request request,
                                                    @Nullable Fragment target) {
        WarningDialogFragment dialog = new WarningDialogFragment();
        dialog.setArguments(arguments(warnings, request));
        if (target != null) {
            dialog.setTargetFragment(target, 0);
        }
        return dialog;
    }

    static Bundle arguments(@Nullable ArrayList<Warning> warnings, @Nullable Request request) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_WARNINGS, warnings);
        // A null request is stored as id 0, the same value onContinue sends when there are no
        // arguments.
        args.putInt(ARG_REQ_ID, request == null ? 0 : request.getReqId());
        return args;
    }

    /** The messages of the warnings, one per paragraph. */
    @NonNull
    protected String getMessage() {
        Bundle args = getArguments();
        ArrayList<Warning> warnings = args == null ? null : args.getParcelableArrayList(ARG_WARNINGS);
        // Missing warnings give an empty message, not a failure.
        if (warnings == null) {
            return "";
        }
        ArrayList<String> messages = new ArrayList<>();
        for (Warning warning : warnings) {
            // Null warnings and blank messages are skipped. For example, three warnings with one
            // blank message give two paragraphs.
            if (warning != null && !TextUtils.isEmpty(warning.getMessage())) {
                messages.add(warning.getMessage());
            }
        }
        // Messages A and B become A, a blank line, then B.
        return TextUtils.join("\n\n", messages);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.ab_title)
                .setMessage(getMessage())
                .setPositiveButton(R.string.text_continue, (dialog, which) -> onContinue())
                .setNegativeButton(R.string.negative, (dialog, which) ->
                        sendAnalyticsDialogEvent(Analytics.ACTION.NEGATIVE_CLICK.getValue()))
                .create();
    }

    protected void onContinue() {
        Fragment target = getTargetFragment();
        // A target that does not implement the listener is told nothing, but the positive click is
        // still recorded.
        if (target instanceof IWarningShowListener) {
            Bundle args = getArguments();
            ((IWarningShowListener) target).clickPositiveButton(args == null ? 0 : args.getInt(ARG_REQ_ID));
        }
        sendAnalyticsDialogEvent(Analytics.ACTION.POSITIVE_CLICK.getValue());
    }

    @Override
    public boolean isCustomAnalyticsAction() {
        return true;
    }

    @Override
    public String getTitleAnalytics() {
        return getString(R.string.ab_title);
    }

    @Override
    public String getTextAnalytics() {
        return getMessage();
    }
}
