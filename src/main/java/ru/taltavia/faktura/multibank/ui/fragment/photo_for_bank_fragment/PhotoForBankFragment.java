/*
 * Lets the client pick one image through the gallery picker, add a message and send both to the
 * bank as one multipart request. The chosen Uri lives in a field and in the saved state. showPhoto
 * redraws the preview and the send button from it whenever it changes. send gathers the file's
 * name and size from the content resolver and builds PhotoForBankRequest; on success, SentListener
 * switches to the final screen.
 */
package ru.taltavia.faktura.multibank.ui.fragment.photo_for_bank_fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener;
import ru.taltavia.faktura.multibank.databinding.FragmentPhotoForBankBinding;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.util.ActionUtils;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;
import ru.taltavia.faktura.utils.FileInfo;

/**
 * Sends the bank a photo with a message, as an application of the free document kind the main
 * page found for it ({@link #PHOTO_DOC_TYPE_ID}). A tap on the photo place picks the photo; the
 * send button works once a photo is picked. After the bank took it the final screen shows.
 */
public class PhotoForBankFragment extends DataDroidFragment {

    /** The free document kind of the photo for the bank (the one MainPageFragment looks for). */
    public static final long PHOTO_DOC_TYPE_ID = 105371210207L;
    /**
     * Marks, in onActivityResult, the gallery result this fragment asked for.
     */
    private static final int PICK_PHOTO_REQUEST = 7411;
    private static final String PHOTO_KEY = "photo_for_bank_uri";

    private FragmentPhotoForBankBinding binding;
    private ViewState viewState;
    /**
     * Null until a photo is picked; the send button stays disabled while it is null.
     */
    @Nullable
    private Uri photo;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPhotoForBankBinding.inflate(inflater, container, false);
        viewState = new ViewState(binding.getRoot(), savedInstanceState, true);
        viewState.setContentShow();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the photo picked before the fragment was recreated, ahead of the showPhoto
            // call below.
            photo = savedInstanceState.getParcelable(PHOTO_KEY);
        }
        binding.closePhotoForBankFragment.setOnClickListener(v -> onBackPressed());
        binding.addedPhotoFrame.setOnClickListener(v -> ActionUtils.chooseGalleryFile(this, PICK_PHOTO_REQUEST));
        binding.imgSendAllData.setOnClickListener(v -> send());
        // Draws the preview and the button state for the restored photo, or for none.
        showPhoto();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public ViewState getViewState() {
        return viewState;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(PHOTO_KEY, photo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_PHOTO_REQUEST) {
            // A cancelled or empty pick keeps the earlier photo.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                photo = data.getData();
                showPhoto();
            }
            // The pick result is consumed here and not passed to the superclass.
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showPhoto() {
        // The result may arrive while there is no view; the photo stays in the field and is drawn
        // by the next onViewCreated.
        if (binding == null) {
            return;
        }
        if (photo == null) {
            binding.addedPhotoImage.setImageResource(R.drawable.ic_photo);
        } else {
            binding.addedPhotoImage.setImageURI(photo);
        }
        binding.imgSendAllData.setEnabled(photo != null);
        // The disabled button is dimmed to 40% opacity.
        binding.imgSendAllData.setAlpha(photo != null ? 1f : DISABLED_ALPHA);
    }

    private static final float DISABLED_ALPHA = 0.4f;

    private void send() {
        // Guards against a tap without a photo, or after the fragment has detached, since fileInfo
        // needs a context.
        if (photo == null || getContext() == null) {
            return;
        }
        UiUtils.hideKeyboard(getActivity());
        // A message of blank text becomes "", not null; it is null only when the field has no text
        // object.
        String message = binding.sendMessage.getText() == null ? null : binding.sendMessage.getText().toString().trim();
        // The request carries the file and the message, and SentListener handles its successful
        // result.
        sendRequest(new PhotoForBankRequest(fileInfo(photo), message).addListener(new SentListener(this)));
    }

    /** The photo's name and size as the content provider tells them. */
    private FileInfo fileInfo(Uri uri) {
        // Falls back to the Uri's last path segment when the provider gives no display name.
        String name = uri.getLastPathSegment();
        long size = 0;
        // try-with-resources closes the cursor. A null cursor or an empty result leaves the
        // fallbacks in place.
        try (Cursor cursor = requireContext().getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex returns -1 when the provider lacks a column, so each index is
                // checked before reading.
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (nameIndex >= 0 && !cursor.isNull(nameIndex)) {
                    name = cursor.getString(nameIndex);
                }
                if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                    size = cursor.getLong(sizeIndex);
                }
            }
        }
        // With no usable name the file goes as "photo.jpg"; an unknown size stays 0.
        return new FileInfo(TextUtils.isEmpty(name) ? "photo.jpg" : name, size, uri);
    }

    private static class SentListener extends OverContentRequestListener<PhotoForBankFragment> {

        SentListener(PhotoForBankFragment fragment) {
            super(fragment);
        }

        @Override
        public void setBundle(Bundle resultData) {
            // The result bundle is not read; success only puts FinalPhotoForBankFragment in place
            // through replaceLastFragment.
            fragment.replaceLastFragment(new FinalPhotoForBankFragment());
        }
    }

    /**
     * Creates the free document of the photo kind with the message, the photo going as the
     * document's file (multipart).
     */
    public static class PhotoForBankRequest extends ru.taltavia.faktura.multibank.api.datadroid.request.Request {

        public static final String URL = "json/createFreeDoc";

        public PhotoForBankRequest(FileInfo photo, @Nullable String message) {
            super(URL, NetworkConnection.Method.POST);
            // The bank is the one selected at the moment the request is built.
            appendParameter("bankId", BanksHelper.getSelectedBankId());
            appendParameter("docTypeId", PHOTO_DOC_TYPE_ID);
            // The message goes as the comment, and it is null when the field had no text.
            appendParameter("comment", message);
            file = photo;
            // UPLOAD_FILE, with the file set above, sends the photo alongside the parameters.
            addActions(UPLOAD_FILE);
        }

        @Override
        public Bundle parse(String output) throws JSONException, CustomRequestException {
            ErrorHandler.processErrors(output);
            // Nothing from the reply is kept; once processErrors has returned, an empty bundle
            // marks success.
            return new Bundle();
        }

        private PhotoForBankRequest(Parcel in) {
            super(in);
        }

        /**
         * Parcelable requires this static CREATOR, so a request can be restored from a Parcel.
         */
        public static final Parcelable.Creator<PhotoForBankRequest> CREATOR = new Parcelable.Creator<PhotoForBankRequest>() {
            @Override
            public PhotoForBankRequest createFromParcel(Parcel in) {
                return new PhotoForBankRequest(in);
            }

            @Override
            public PhotoForBankRequest[] newArray(int size) {
                return new PhotoForBankRequest[size];
            }
        };
    }
}
