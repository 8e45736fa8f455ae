/*
 * Loads and shows one document's details, with subclasses supplying the display and the dialogs.
 * onCreateView builds the ViewState and PropsHelper and reads the document through getDoc. It then
 * takes one of three paths: an empty state when no document was passed, the saved bundle when the
 * details were kept, or a DocViewRequest whose DocViewListener forwards the parsed bundle to
 * setDocViewData. The request carries the kind's name, so parse builds the matching
 * AbstractDocView, and it writes that name to its parcel so a restored request parses the same
 * way.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.model.AbstractDocView;
import ru.taltavia.faktura.multibank.model.Document;
import ru.taltavia.faktura.multibank.ui.PropsHelper;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * The details of an application (a document of the documents list), passed in the arguments
 * under "arg_doc_for_fragment_key". Its details (the bank, the processing states, what the kind
 * adds) are loaded and given to {@link #setDocViewData(Bundle)} under "saved_bundle_data"; the
 * subclass saves them under the same key, so a restored screen gets them from the saved state.
 * The menu sends the printed form by e-mail ({@link #createSendPrintedFormDialog()}) and, where
 * the subclass offers it, revokes the application.
 */
public abstract class AbstractDocFragment extends DataDroidFragment {

    public static final String DOC_KEY = "arg_doc_for_fragment_key";
    protected static final String DOC_VIEW_KEY = "saved_bundle_data";

    /**
     * Filled by getDoc on first access. It stays null before that, and also when no document was
     * passed.
     */
    protected Document doc;
    protected ViewState viewState;
    protected PropsHelper propsHelper;

    /** Shows the document with its details (null bundle: no details). */
    public abstract void setDocViewData(@Nullable Bundle bundle);

    /** The dialog that sends the printed form (null: the kind has none). */
    public abstract DialogFragment createSendPrintedFormDialog();

    /** Opens the screen that revokes the application (the kinds that can be revoked). */
    public void createRevokeReasonFragment() {
    }

    @Nullable
    public Document getDoc() {
        // Read from the arguments only while the field is null. Later calls return the cached
        // object.
        if (doc == null && getArguments() != null) {
            doc = getArguments().getParcelable(DOC_KEY);
        }
        return doc;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_document, container, false);
        viewState = new ViewState(view, savedInstanceState, true);
        LinearLayout props = viewState.getContent().findViewById(R.id.props);
        propsHelper = new PropsHelper(props);
        View btn = view.findViewById(R.id.btn);
        // The layout's button is hidden because this screen acts through its menu.
        if (btn != null) {
            btn.setVisibility(View.GONE);
        }
        // Called for its side effect of filling doc, which the branches below read.
        getDoc();
        if (doc == null) {
            viewState.setEmptyShow(R.string.no_objects);
        } else if (savedInstanceState != null && savedInstanceState.containsKey(DOC_VIEW_KEY)) {
            setDocViewData(savedInstanceState);
        } else {
            sendRequest(new DocViewRequest(doc).addListener(new DocViewListener(this)));
        }
        return view;
    }

    @Override
    public void setTitle() {
        setTitle(R.string.fr1_application_title);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_send_application, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.send_btn) {
            DialogFragment dialog = createSendPrintedFormDialog();
            // A null dialog shows nothing, but the item still counts as handled.
            if (dialog != null) {
                showDialog(dialog);
            }
            return true;
        } else if (item.getItemId() == R.id.revoke_btn) {
            createRevokeReasonFragment();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public ViewState getViewState() {
        return viewState;
    }

    /**
     * The details arrived: the screen shows them.
     */
    protected static class DocViewListener extends InsteadOfContentRequestListener<AbstractDocFragment> {

        DocViewListener(AbstractDocFragment fragment) {
            super(fragment, null);
        }

        @Override
        public void setBundle(Bundle resultData) {
            // An answer that arrives after the fragment is gone is dropped.
            if (isFragmentAlive()) {
                fragment.setDocViewData(resultData);
            }
        }
    }

    /**
     * Loads the details of an application of the document list: the answer's object is parsed by
     * the document's kind and put under "saved_bundle_data".
     */
    public static class DocViewRequest extends ru.taltavia.faktura.multibank.api.datadroid.request.Request {

        public static final String URL = "json/getDocView";
        private final String kind;

        public DocViewRequest(@NonNull Document doc) {
            super(URL, NetworkConnection.Method.POST);
            // The kind's enum name, or null when the document has none. It is kept as a string so
            // it can go into the parcel.
            kind = doc.getKind() == null ? null : doc.getKind().name();
            appendParameter("kind", kind);
            appendParameter("docId", doc.getId());
        }

        @Override
        public Bundle parse(String output) throws JSONException, CustomRequestException {
            JSONObject object = ErrorHandler.processErrors(output);
            Bundle bundle = new Bundle();
            // Document.DocKind.getKind turns the stored name back into the kind that selects the
            // parser for the answer's object.
            bundle.putParcelable(DOC_VIEW_KEY, AbstractDocView.parse(Document.DocKind.getKind(kind), object));
            return bundle;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Written after the base fields and read back in the same order by the parcel
            // constructor. The two must stay in step.
            dest.writeString(kind);
        }

        private DocViewRequest(Parcel in) {
            super(in);
            kind = in.readString();
        }

        public static final Parcelable.Creator<DocViewRequest> CREATOR = new Parcelable.Creator<DocViewRequest>() {
            @Override
            public DocViewRequest createFromParcel(Parcel in) {
                return new DocViewRequest(in);
            }

            @Override
            public DocViewRequest[] newArray(int size) {
                return new DocViewRequest[size];
            }
        };
    }
}
