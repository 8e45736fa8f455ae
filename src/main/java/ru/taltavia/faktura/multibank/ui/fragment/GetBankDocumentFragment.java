/*
 * Sends a request for a document from the bank. A required document name and an optional comment
 * go into a GetBankDocumentRequest. On success it sends the same "free_doc_is_answered" broadcast
 * as free documents do, but without a document id.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetBankDocumentRequest;
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.network.request.Request;

/**
 * The request of a document from the bank, opened from the list of document subjects (its group
 * without a header): the document wanted and a comment are sent, and the request joins the
 * documents, whose list then loads again.
 */
public class GetBankDocumentFragment extends FormFragment {

    private TextboxControl document;
    private TextboxControl text;

    @Override
    protected void requestData(Bundle savedInstanceState) {
        // Nothing is fetched before the form; only the button label changes.
        viewsState.setBtnText(R.string.menu_send);
    }

    @Override
    protected void createForm() {
        document = formLayout.addTextbox(Field.newTextbox("document", R.string.get_bank_document_name,
                R.string.get_bank_document_name_hint, null).setRequired(), this);
        // The comment is optional, unlike the document name, and is switched to several lines
        // below.
        text = formLayout.addTextbox(Field.newTextbox("text", R.string.get_bank_document_comment, null, false)
                .setInput(Field.Input.MEMO), this);
        text.setSingleLine(false);
    }

    @Override
    protected Request createRequest() {
        // Built from the controls created in createForm, so createForm must have run first.
        return new GetBankDocumentRequest(document.getValue(), text.getValue());
    }

    @Override
    protected void onConfirmed() {
        super.onConfirmed();
        Context context = getContext();
        if (context != null) {
            // Skipped when the fragment has no context; the intent carries no free_doc_id extra.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("free_doc_is_answered"));
        }
    }

    @Override
    public String getConfirmMessage() {
        return getString(R.string.doc_complete);
    }

    @Override
    public void setTitle() {
        setTitle(R.string.get_bank_document_title);
    }
}
