package ru.taltavia.faktura.multibank.model.forms;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.TypedValue;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.util.ActionUtils;

/**
 * File row. In download mode (setDownloadMode) it shows an attached file of a document, and a click
 * asks the host (IDownloadListener) to download it once the storage permission is granted. In a
 * form it attaches a file: a click opens the file picker, setFile takes the picked file and the
 * value sent is its content in Base64.
 */
public class FileControl extends ValidateControl {

    /** The host downloads the file after checking the permission, then calls action(). */
    public interface IDownloadListener {
        void download(FileControl control);
    }

    protected TextView fileView;
    private boolean downloadMode;
    private String docKind;
    private String fileName;
    private long docId;
    private int fileIndex;
    private String content;

    public FileControl(Context context) {
        super(context);
    }

    public FileControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void createInput(Context context) {
        fileView = new TextView(context);
        fileView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        fileView.setPadding(0, dp(8), 0, dp(8));
        fileView.setText(R.string.forms_choose_file);
        addView(fileView);
        setOnClickListener(v -> onClick());
        fileView.setOnClickListener(v -> onClick());
        if (getId() == NO_ID) {
            setId(generateViewId());
        }
    }

    /**
     * Shows the file number index of the document docId of the kind docKind (e.g. "FREE_DOC"); a
     * click downloads it.
     */
    public void setDownloadMode(String docKind, String fileName, long docId, int index) {
        this.downloadMode = true;
        this.docKind = docKind;
        this.fileName = fileName;
        this.docId = docId;
        this.fileIndex = index;
        fileView.setText(fileName);
    }

    private void onClick() {
        if (readOnly) {
            return;
        }
        if (downloadMode) {
            if (fragment instanceof IDownloadListener) {
                ((IDownloadListener) fragment).download(this);
            } else {
                action();
            }
        } else {
            action();
        }
    }

    /** The permission the action needs. */
    public String getPermission() {
        return downloadMode ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    /** Text shown when the permission is denied. */
    public int getDeniedText() {
        return downloadMode ? R.string.need_permision_write_storage : R.string.forms_need_permission_read_storage;
    }

    /** Downloads the file, or opens the file picker in a form. */
    public void action() {
        if (downloadMode) {
            Map<String, String> params = new HashMap<>();
            params.put("type", docKind);
            params.put("docId", String.valueOf(docId));
            params.put("fileIndex", String.valueOf(fileIndex));
            ActionUtils.downloadFile(fragment == null ? null : fragment.getActivity(), fileName, params);
        } else if (fragment != null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("*/*")
                    .addCategory(Intent.CATEGORY_OPENABLE);
            // The host hands the picked file back through setFile; the request code is this view's id.
            fragment.startActivityForResult(Intent.createChooser(intent, getContext().getString(R.string.forms_choose_file)),
                    getId() & 0xFFFF);
        }
    }

    /** Takes the picked file: its name is shown and its content becomes the value. */
    public void setFile(Uri uri) {
        content = null;
        fileName = null;
        if (uri != null) {
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                if (in != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    content = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
                    fileName = queryName(uri);
                }
            } catch (IOException | SecurityException e) {
                setError(getContext().getString(R.string.forms_file_error));
            }
        }
        fileView.setText(TextUtils.isEmpty(fileName) ? getContext().getString(R.string.forms_choose_file) : fileName);
        if (content != null) {
            setError(null);
            onValueChanged();
        }
    }

    private String queryName(Uri uri) {
        try (Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (column >= 0) {
                    return cursor.getString(column);
                }
            }
        } catch (RuntimeException e) {
            // no name: the last path segment is shown
        }
        return uri.getLastPathSegment();
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public String getValue() {
        return downloadMode ? null : content;
    }

    @Override
    protected void applyValue(String value) {
        content = TextUtils.isEmpty(value) ? null : value;
    }

    @Override
    public FieldToServer getFieldToServer() {
        return downloadMode ? null : super.getFieldToServer();
    }
}
