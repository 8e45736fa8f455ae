/*
 * Builds and sends a free-form letter to the bank, either a new document or an answer to an
 * existing one. Which of the two it is depends only on whether the arguments hold an action Item.
 * The factory methods fill the arguments, and createForm reads them for the title. createRequest
 * reads them again to pick FreeDocRequest.create or FreeDocRequest.answer, then appends the form
 * values, and onConfirmed sends a local broadcast once the server accepts. Every request also
 * carries the selected bank's id, which the FreeDocRequest constructor adds before any other
 * parameter.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONException;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.Item;
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.model.forms.FileControl;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;
import ru.taltavia.faktura.network.request.Request;

/**
 * A letter to the bank: a new document of a type chosen in FreeDocTypesFragment (in a filial of
 * the bank), or the answer to a bank's document by one of its actions. The text and an optional
 * file are sent; the documents list and the banners then learn that the document is answered.
 */
public class FreeDocActionFragment extends FormFragment {

    /**
     * Argument keys shared by the two factory methods and the getters below; ONE_PRODUCT_KEY is
     * inherited from the superclass.
     */
    private static final String TYPE_ID_KEY = "free_doc_type_id";
    private static final String TYPE_NAME_KEY = "free_doc_type_name";
    private static final String FILIAL_ID_KEY = "free_doc_filial_id";
    private static final String FILIAL_ABS_ID_KEY = "free_doc_filial_abs_id";
    private static final String ACTION_KEY = "free_doc_action";
    private static final String DOC_ID_KEY = "free_doc_id";

    /**
     * Both controls are created in createForm and read in createRequest, so they are null until
     * the form has been built.
     */
    private TextboxControl text;
    private FileControl file;

    /**
     * A new document of a type.
     *
     * @param oneProduct the type was picked by itself (the only one): Back leaves the types too
     */
    public static FreeDocActionFragment newInstance(long typeId, String typeName, long filialId,
                                                    String filialAbsId, boolean oneProduct) {
        FreeDocActionFragment fragment = new FreeDocActionFragment();
        Bundle args = new Bundle();
        args.putLong(TYPE_ID_KEY, typeId);
        args.putString(TYPE_NAME_KEY, typeName);
        args.putLong(FILIAL_ID_KEY, filialId);
        args.putString(FILIAL_ABS_ID_KEY, filialAbsId);
        // Only the new-document path stores this flag; the answer path leaves it unset, and a
        // Bundle reads an unset boolean back as false.
        args.putBoolean(ONE_PRODUCT_KEY, oneProduct);
        fragment.setArguments(args);
        return fragment;
    }

    /** The answer to the document freeDocId by the action. */
    public static FreeDocActionFragment newInstance(Item action, long freeDocId) {
        FreeDocActionFragment fragment = new FreeDocActionFragment();
        Bundle args = new Bundle();
        // The presence of this Parcelable switches every later method to answer mode; the type and
        // filial keys stay unset on this path.
        args.putParcelable(ACTION_KEY, action);
        args.putLong(DOC_ID_KEY, freeDocId);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    private Bundle getArgs() {
        // Falls back to an empty Bundle so the getters never see null: getLong then returns 0 and
        // getString returns null.
        return getArguments() == null ? new Bundle() : getArguments();
    }

    @Nullable
    private Item getAction() {
        return getArgs().getParcelable(ACTION_KEY);
    }

    @Override
    protected void requestData(Bundle savedInstanceState) {
        // Nothing is loaded before the form; only the submit button's label is set.
        viewsState.setBtnText(R.string.menu_send);
    }

    @Override
    protected void createForm() {
        Item action = getAction();
        // An answer is titled by the action's name, a new document by the type name passed to
        // newInstance.
        formLayout.addBigTitle(action != null ? action.getName() : getArgs().getString(TYPE_NAME_KEY));
        // The letter body is a memo field marked required, and it is switched to several lines
        // just below.
        text = formLayout.addTextbox(Field.newTextbox("text", R.string.free_doc_action_text, null, false)
                .setInput(Field.Input.MEMO).setRequired(), this);
        text.setSingleLine(false);
        file = formLayout.addControl(new FileControl(getContext()),
                new Field(R.string.forms_choose_file, "file"));
        file.setFragment(this);
    }

    @Override
    protected Request createRequest() {
        Item action = getAction();
        Bundle args = getArgs();
        // Example: an action with id 7 on document 42 sends bankId, freeDocId=42 and actionId=7.
        // With no action, it sends typeId, filialId and absId (which may be null) from the
        // arguments instead.
        FreeDocRequest request = action != null
                ? FreeDocRequest.answer(args.getLong(DOC_ID_KEY), action.getId())
                : FreeDocRequest.create(args.getLong(TYPE_ID_KEY), args.getLong(FILIAL_ID_KEY),
                args.getString(FILIAL_ABS_ID_KEY));
        // Form values are appended after the mode-specific parameters; file and fileName are
        // appended unconditionally, whether or not a file was chosen.
        request.appendParameter("text", text.getValue());
        request.appendParameter("file", file.getValue());
        request.appendParameter("fileName", file.getFileName());
        return request;
    }

    @Override
    protected void onConfirmed() {
        // The superclass's confirmation handling runs first, and the broadcast follows it.
        super.onConfirmed();
        Context context = getContext();
        // If the fragment no longer has a context, no broadcast is sent.
        if (context != null) {
            Intent intent = new Intent("free_doc_is_answered");
            if (getAction() != null) {
                // Only answers carry the document id, converted to a string, for example "42"; a
                // new document's broadcast has no extra at all.
                intent.putExtra("free_doc_id", String.valueOf(getArgs().getLong(DOC_ID_KEY)));
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    @Override
    public String getConfirmMessage() {
        return getString(R.string.doc_complete);
    }

    @Override
    public boolean customBackBehaviour() {
        // The superclass decides first; the one-product back handling runs only when the
        // superclass returns false.
        return super.customBackBehaviour() || oneProductBackBehaviour();
    }

    @Override
    public void setTitle() {
        setTitle(R.string.free_docs);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView(Analytics.SCREEN_FREE_DOC_TYPE, null);
    }

    /**
     * Sends a letter to the bank: a new document of a type, or the answer to a document.
     */
    public static class FreeDocRequest extends ru.taltavia.faktura.multibank.api.datadroid.request.Request {

        /**
         * One endpoint serves both new documents and answers; the two differ only in their
         * parameters.
         */
        public static final String URL = "json/newFreeDoc";

        /**
         * filialAbsId may be null and is appended as given.
         */
        static FreeDocRequest create(long typeId, long filialId, @Nullable String filialAbsId) {
            FreeDocRequest request = new FreeDocRequest();
            request.appendParameter("freeDocTypeId", typeId);
            request.appendParameter("filialId", filialId);
            request.appendParameter("absId", filialAbsId);
            return request;
        }

        static FreeDocRequest answer(long freeDocId, long actionId) {
            FreeDocRequest request = new FreeDocRequest();
            request.appendParameter("freeDocId", freeDocId);
            request.appendParameter("actionId", actionId);
            return request;
        }

        private FreeDocRequest() {
            super(URL, NetworkConnection.Method.POST);
            // Every request starts with the selected bank's id, whichever factory built it.
            appendParameter("bankId", BanksHelper.getSelectedBankId());
        }

        @Override
        public Bundle parse(String output) throws JSONException, CustomRequestException {
            // The output is handed to ErrorHandler for its error check, and nothing else in it is
            // read, so a success yields an empty Bundle.
            ErrorHandler.processErrors(output);
            return new Bundle();
        }

        /**
         * CREATOR uses this constructor to rebuild a request from a Parcel, and the superclass
         * restores its own state from it.
         */
        private FreeDocRequest(Parcel in) {
            super(in);
        }

        /**
         * Lets a FreeDocRequest be recreated from a Parcel through the private Parcel constructor.
         */
        public static final Parcelable.Creator<FreeDocRequest> CREATOR = new Parcelable.Creator<FreeDocRequest>() {
            @Override
            public FreeDocRequest createFromParcel(Parcel in) {
                return new FreeDocRequest(in);
            }

            @Override
            public FreeDocRequest[] newArray(int size) {
                return new FreeDocRequest[size];
            }
        };
    }
}
