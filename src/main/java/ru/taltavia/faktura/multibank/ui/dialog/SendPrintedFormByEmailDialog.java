/*
 * Collects an e-mail address and posts one document's printed-form request to
 * json/sendPrintedForm. newInstance stores the id field name, the document id and the host screen
 * name in the arguments. onCreateDialog prefills the user's e-mail and checks the address when
 * send is tapped. It then builds a SendPrintedFormRequest, attaches a SentListener holding the
 * application context, hands the request to RequestManager and dismisses itself. The result
 * arrives after the dialog is gone, so SentListener reports it only through toasts.
 */
package ru.taltavia.faktura.multibank.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import org.json.JSONException;

import java.util.Locale;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.RequestManager;
import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.api.datadroid.listener.BaseRequestListener;
import ru.taltavia.faktura.multibank.databinding.DialogEnterNameBinding;
import ru.taltavia.faktura.multibank.model.Document;
import ru.taltavia.faktura.multibank.model.User;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;
import ru.taltavia.faktura.network.request.Request;

/**
 * Asks for an e-mail (the user's own is offered) and has the bank send the printed form of an
 * application there. The document is named by its id under the id field of its kind.
 */
public class SendPrintedFormByEmailDialog extends BaseAnalyticDialog {

    private static final String ARG_ID_FIELD = "send_printed_form_id_field";
    private static final String ARG_DOC_ID = "send_printed_form_doc_id";
    private static final String ARG_HOST_NAME = "send_printed_form_host";

    public SendPrintedFormByEmailDialog() {
    }

    /**
     * @param docIdField the request parameter that carries the document id (e.g. "accountOpenDocId")
     * @param hostName   the screen that opened the dialog, for the analytics
     */
    public static SendPrintedFormByEmailDialog newInstance(String docIdField, long docId, String hostName) {
        SendPrintedFormByEmailDialog dialog = new SendPrintedFormByEmailDialog();
        Bundle args = new Bundle();
        args.putString(ARG_ID_FIELD, docIdField);
        args.putLong(ARG_DOC_ID, docId);
        args.putString(ARG_HOST_NAME, hostName);
        dialog.setArguments(args);
        return dialog;
    }

    /** The id field named after the kind: CARD_ISSUE gives "cardIssueDocId". */
    public static SendPrintedFormByEmailDialog newInstance(@Nullable Document.DocKind kind, long docId, String hostName) {
        return newInstance(getDocIdField(kind), docId, hostName);
    }

    /**
     * Turns the enum name into lower camel case plus DocId. The name is lowercased with
     * Locale.ROOT, so device languages with special casing rules cannot alter the field name. It
     * is then split on underscores. A leading or doubled underscore yields an empty piece, which
     * is skipped and adds no capital. A null kind falls back to docId.
     */
    static String getDocIdField(@Nullable Document.DocKind kind) {
        if (kind == null) {
            return "docId";
        }
        StringBuilder field = new StringBuilder();
        for (String word : kind.name().toLowerCase(Locale.ROOT).split("_")) {
            if (word.isEmpty()) continue;
            // The first non-empty word is kept as it is, and each later word gets an uppercase
            // first letter.
            field.append(field.length() == 0 ? word
                    : Character.toUpperCase(word.charAt(0)) + word.substring(1));
        }
        return field.append("DocId").toString();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        final DialogEnterNameBinding binding = DialogEnterNameBinding.inflate(LayoutInflater.from(requireActivity()));
        binding.nameContainer.setHint(getString(R.string.send_printed_form_email_hint));
        binding.name.setInputType(android.text.InputType.TYPE_CLASS_TEXT
                | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // The prefill runs only on first creation, so a recreated dialog does not reset the field
        // to the stored address.
        if (savedInstanceState == null && !TextUtils.isEmpty(User.USER_EMAIL)) {
            binding.name.setText(User.USER_EMAIL);
            // Puts the cursor after the prefilled address.
            binding.name.setSelection(binding.name.length());
        }
        // The send button gets a null listener here. The builder's listener would close the dialog
        // on every tap, and the button only exists once the dialog is shown, so its real handler
        // is attached in the show listener below.
        final AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.send_printed_form_title)
                .setView(binding.getRoot())
                .setPositiveButton(R.string.menu_send, null)
                .setNegativeButton(R.string.text_cancel, (d, which) ->
                        sendAnalyticsDialogEvent(Analytics.ACTION.NEGATIVE_CLICK.getValue()))
                .create();
        // the dialog stays open while the address is wrong
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // A null text counts as empty and fails the pattern. Surrounding spaces are trimmed
            // before the check and are not sent.
            String email = binding.name.getText() == null ? "" : binding.name.getText().toString().trim();
            // Patterns.EMAIL_ADDRESS is Android's built-in address pattern. On a mismatch the
            // error appears under the field and nothing is sent.
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                binding.nameContainer.setError(getString(R.string.send_printed_form_wrong_email));
                return;
            }
            // Clears an earlier error before the request goes out.
            binding.nameContainer.setError(null);
            sendAnalyticsDialogEvent(Analytics.ACTION.POSITIVE_CLICK.getValue());
            Request request = new SendPrintedFormRequest(args.getString(ARG_ID_FIELD), args.getLong(ARG_DOC_ID), email);
            // The application context outlives this dialog, which is dismissed on the next lines,
            // so the listener still has a context for its toasts.
            request.addListener(new SentListener(requireContext().getApplicationContext()));
            RequestManager.from().execute(request);
            dismissAllowingStateLoss();
        }));
        return dialog;
    }

    @Override
    public boolean isCustomAnalyticsAction() {
        // Works with the explicit sendAnalyticsDialogEvent calls in the button handlers above.
        return true;
    }

    @NonNull
    @Override
    protected String getHostFragmentName() {
        String host = getArguments() == null ? null : getArguments().getString(ARG_HOST_NAME);
        // A missing or empty host name falls back to the base class's name.
        return TextUtils.isEmpty(host) ? super.getHostFragmentName() : host;
    }

    /** Tells the user whether the form went out; the dialog is gone by then. */
    private static class SentListener extends BaseRequestListener {
        private final Context context;

        SentListener(Context context) {
            this.context = context;
        }

        @Override
        public void setBundle(Bundle resultData) {
            // Reaching this means the answer parsed, because parse only returns after ErrorHandler
            // found no error.
            UiUtils.showToast(context, R.string.doc_complete, Toast.LENGTH_SHORT);
        }

        @Override
        public void onRequestConnectionError(Request request, String errorMessage) {
            // An empty connection error message falls back to the generic try-again text.
            UiUtils.showCenterToast(context, TextUtils.isEmpty(errorMessage)
                    ? context.getString(R.string.error_try_again_later) : errorMessage);
        }

        @Override
        public void onRequestCustomError(Request request, CustomRequestException ex) {
            // A null exception or one without a message also gets the generic text.
            UiUtils.showCenterToast(context, ex == null || TextUtils.isEmpty(ex.getMessage())
                    ? context.getString(R.string.error_try_again_later) : ex.getMessage());
        }

        @Override
        public Context getContext() {
            return context;
        }
    }

    /** Sends the printed form of a document to the e-mail. */
    public static class SendPrintedFormRequest extends ru.taltavia.faktura.multibank.api.datadroid.request.Request {

        public static final String URL = "json/sendPrintedForm";

        public SendPrintedFormRequest(String docIdField, long docId, String email) {
            super(URL, NetworkConnection.Method.POST);
            // The parameter name depends on the document kind. The id goes under that name and the
            // address under email.
            appendParameter(docIdField, docId);
            appendParameter("email", email);
        }

        @Override
        public Bundle parse(String output) throws JSONException, CustomRequestException {
            // Errors in the answer are raised by ErrorHandler. On success the empty bundle only
            // signals completion.
            ErrorHandler.processErrors(output);
            return new Bundle();
        }

        /**
         * Restores only the base class's fields, because this class writes nothing extra to the
         * parcel.
         */
        private SendPrintedFormRequest(Parcel in) {
            super(in);
        }

        public static final Parcelable.Creator<SendPrintedFormRequest> CREATOR = new Parcelable.Creator<SendPrintedFormRequest>() {
            @Override
            public SendPrintedFormRequest createFromParcel(Parcel in) {
                return new SendPrintedFormRequest(in);
            }

            @Override
            public SendPrintedFormRequest[] newArray(int size) {
                return new SendPrintedFormRequest[size];
            }
        };
    }
}
