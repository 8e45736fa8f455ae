package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.ViewState;

/**
 * The request of a document from the bank, opened from the list of document subjects (its group
 * without a header). The app has no request for it, so the screen says the service is not
 * available yet.
 */
public class GetBankDocumentFragment extends BaseFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_get_bank_document, container, false);
        ViewState viewState = new ViewState(view, savedInstanceState, false, R.drawable.empty_free_doc);
        viewState.setEmptyShow(R.string.service_under_development);
        return view;
    }

    @Override
    public void setTitle() {
        setTitle(R.string.get_bank_document_title);
    }
}
