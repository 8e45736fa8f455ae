/*
 * Shows a numeric field for a confirmation code, built in code rather than from a layout, with an
 * optional message from the arguments. The field is filled from saved state, otherwise from an
 * OtpMessage in the arguments, and addOtp can fill it later while the dialog is added. The
 * positive button passes the typed code and the verified request kept in the arguments to a
 * Listener on the target fragment or the activity. The negative button tells a DeniedListener.
 * Either button sends an analytics event and dismisses allowing state loss, and Builder creates
 * the dialog through BaseDialogBuilder.
 */
package ru.taltavia.faktura.multibank.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.fcm.message.OtpMessage;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.request.Request;

/**
 * Asks for the confirmation code of an operation the server wants confirmed, and hands the code
 * with the request to resend to the listener. A code that comes by push is filled in (addOtp).
 */
public class ConfirmDialog extends BaseAnalyticDialog {

    private static final String ARG_MESSAGE = "message";
    private static final String ARG_OTP = "otp";
    private static final String ARG_REQUEST = "verified_request";
    /**
     * Saved-state key for the typed code, which takes precedence over the OTP after a recreation.
     */
    private static final String STATE_CODE = "code";

    /** Gets the entered code with the request to send again. */
    public interface Listener {
        void onReconfirmClicked(String code, Request verifiedRequest);
    }

    /** Also learns that the confirmation was refused. */
    public interface DeniedListener extends Listener {
        void onDeniedClicked();
    }

    /**
     * Valid only between onCreateDialog and onDestroyView; every use checks it for null.
     */
    @Nullable
    private EditText codeView;

    public ConfirmDialog() {
    }

    /**
     * Uses the manager the fragment itself is in, so the dialog is added to that same
     * FragmentManager.
     */
    public static Builder createBuilder(Fragment fragment) {
        return new Builder(fragment.getContext(), fragment.getFragmentManager());
    }

    public static Builder createBuilder(FragmentActivity activity) {
        return new Builder(activity.getApplicationContext(), activity.getSupportFragmentManager());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = requireActivity();
        // Missing arguments read as an empty bundle, which means no message and no OTP.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();

        codeView = new EditText(context);
        codeView.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeView.setHint(R.string.confirm_dialog_code_hint);
        // Saved text takes precedence over the OTP, even an empty string: a field that was cleared
        // before rotation stays empty.
        String code = savedInstanceState != null ? savedInstanceState.getString(STATE_CODE) : null;
        if (code == null) {
            OtpMessage otp = args.getParcelable(ARG_OTP);
            code = otp != null ? otp.getCode() : null;
        }
        codeView.setText(code);

        FrameLayout frame = new FrameLayout(context);
        // Converts 20 dp to pixels: density 2.0 gives 40 px, and 2.75 gives 55 px.
        int padding = Math.round(20 * context.getResources().getDisplayMetrics().density);
        frame.setPadding(padding, 0, padding, 0);
        frame.addView(codeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.reconfirmation)
                .setView(frame)
                .setPositiveButton(R.string.positive, (dialog, which) -> onConfirm())
                .setNegativeButton(R.string.negative, (dialog, which) -> onDenied());
        // A null or empty message leaves only the title and the field.
        String message = args.getString(ARG_MESSAGE);
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped once the view is gone; no code is then saved, and the OTP from the arguments
        // fills the field again.
        if (codeView != null) {
            outState.putString(STATE_CODE, codeView.getText().toString());
        }
    }

    @Override
    public void onDestroyView() {
        // Dropped with the view, so the dialog no longer holds the destroyed field.
        codeView = null;
        super.onDestroyView();
    }

    private void onConfirm() {
        // The code is passed as typed, without trimming or checks; it is null only when the field
        // is gone.
        String code = codeView != null ? codeView.getText().toString() : null;
        Listener listener = getListener();
        if (listener != null) {
            listener.onReconfirmClicked(code, getVerifiedRequest());
        }
        sendAnalyticsDialogEvent(Analytics.ACTION.POSITIVE_CLICK.getValue());
        // Dismissing with state loss allowed means a click that lands after the state was saved
        // does not throw.
        dismissAllowingStateLoss();
    }

    private void onDenied() {
        Listener listener = getListener();
        // A plain Listener is not told of a refusal, but the dialog still closes.
        if (listener instanceof DeniedListener) {
            ((DeniedListener) listener).onDeniedClicked();
        }
        sendAnalyticsDialogEvent(Analytics.ACTION.NEGATIVE_CLICK.getValue());
        dismissAllowingStateLoss();
    }

    /** The target fragment when it listens, else the activity. */
    @Nullable
    private Listener getListener() {
        // The target fragment takes precedence; the activity is asked only when the target is
        // missing or does not implement Listener.
        Fragment target = getTargetFragment();
        if (target instanceof Listener) {
            return (Listener) target;
        }
        Activity activity = getActivity();
        return activity instanceof Listener ? (Listener) activity : null;
    }

    @Nullable
    public Request getVerifiedRequest() {
        return getArguments() != null ? getArguments().getParcelable(ARG_REQUEST) : null;
    }

    /** Keeps the request that is sent again once the code is entered. */
    public void setVerifiedRequest(Request request) {
        // May be called before the dialog is shown. Missing arguments are created, so the request
        // stays in the arguments and survives a recreation.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        args.putParcelable(ARG_REQUEST, request);
    }

    /**
     * A code that came by push while the dialog is open.
     *
     * @return true when the code was put into the dialog
     */
    public boolean addOtp(@Nullable OtpMessage message) {
        // Returns false and changes nothing when the message is null, has no code, or the dialog
        // is not added.
        if (message == null || TextUtils.isEmpty(message.getCode()) || !isAdded()) {
            return false;
        }
        if (getArguments() != null) {
            // Also stored in the arguments, so a recreated dialog without saved text shows this
            // code.
            getArguments().putParcelable(ARG_OTP, message);
        }
        if (codeView != null) {
            codeView.setText(message.getCode());
            // Puts the cursor after the inserted code.
            codeView.setSelection(codeView.length());
        }
        return true;
    }

    @Override
    public boolean isCustomAnalyticsAction() {
        return true;
    }

    @Override
    public String getTitleAnalytics() {
        // The analytics title is the dialog's title string.
        return getString(R.string.reconfirmation);
    }

    @Override
    public String getTextAnalytics() {
        String message = getArguments() != null ? getArguments().getString(ARG_MESSAGE) : null;
        // Falls back to the base text when no message was given.
        return message != null ? message : super.getTextAnalytics();
    }

    public static class Builder extends BaseDialogBuilder<Builder> {
        @Nullable
        private String message;
        @Nullable
        private OtpMessage otpMessage;

        protected Builder(Context context, FragmentManager fm) {
            // Fixes the class, so create always instantiates a ConfirmDialog.
            super(context, fm, ConfirmDialog.class);
        }

        public Builder setMessage(@Nullable String message) {
            this.message = message;
            return this;
        }

        public Builder setOtpMessage(@Nullable OtpMessage otpMessage) {
            this.otpMessage = otpMessage;
            return this;
        }

        @Override
        protected Bundle prepareArguments() {
            Bundle args = new Bundle();
            args.putString(ARG_MESSAGE, message);
            // A null message or OTP is stored as null and reads back as absent.
            args.putParcelable(ARG_OTP, otpMessage);
            return args;
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        public ConfirmDialog show() {
            // The cast holds because this builder's class is always ConfirmDialog.
            return (ConfirmDialog) super.show();
        }
    }
}
