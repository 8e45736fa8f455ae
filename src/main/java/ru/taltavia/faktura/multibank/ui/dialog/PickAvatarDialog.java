/*
 * Offers to pick an avatar from the gallery and, when one is saved, to delete it. Picking starts
 * an external image picker and hides the dialog, whose fragment stays alive to receive
 * onActivityResult. The picked image is decoded, cropped to a centred square, scaled to 512 and
 * 128 pixels and written as two JPEG files in the app's files directory. Other code reaches those
 * files through the static getters. The activity learns of a save or a deletion through
 * IPickResult.
 */
package ru.taltavia.faktura.multibank.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.utils.FakturaLog;

/**
 * Lets the user pick a photo for the avatar from the gallery, or delete it. The photo is kept in
 * the app's files in two sizes; the activity learns of a change through {@link IPickResult}.
 */
public class PickAvatarDialog extends DialogFragment {

    private static final String TAG = "PickAvatarDialog";
    /**
     * Lets onActivityResult ignore results meant for other requests.
     */
    private static final int REQUEST_GALLERY = 7301;
    private static final String AVATAR_FILE = "avatar.jpg";
    private static final String AVATAR_SMALL_FILE = "avatar_small.jpg";
    /**
     * Side lengths, in pixels, of the two square files.
     */
    private static final int AVATAR_SIZE = 512;
    private static final int AVATAR_SMALL_SIZE = 128;

    /** Told when the avatar was changed or deleted. */
    public interface IPickResult {
        void onImageResult();
    }

    public PickAvatarDialog() {
    }

    @NonNull
    public static File getAvatarFile(@Nullable Context context) {
        return new File(filesDir(context), AVATAR_FILE);
    }

    @NonNull
    public static File getAvatarSmallFile(@Nullable Context context) {
        return new File(filesDir(context), AVATAR_SMALL_FILE);
    }

    private static File filesDir(@Nullable Context context) {
        // A null context falls back to the application context, so the static helpers also work
        // where no screen is at hand.
        Context ctx = context != null ? context : FakturaApp.getContext();
        return ctx.getFilesDir();
    }

    /** Deletes both sizes of the saved avatar. */
    public static void deleteAvatar(@Nullable Context context) {
        File big = getAvatarFile(context);
        File small = getAvatarSmallFile(context);
        // A missing file is skipped; a failed delete is only logged, never thrown.
        if (big.exists() && !big.delete()) {
            FakturaLog.w(TAG, "avatar not deleted");
        }
        if (small.exists() && !small.delete()) {
            FakturaLog.w(TAG, "small avatar not deleted");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = requireActivity();
        // The small file decides whether delete is offered. The list then has either one row,
        // gallery, or two rows, gallery at 0 and delete at 1.
        boolean hasAvatar = getAvatarSmallFile(context).exists();
        String[] items = hasAvatar
                ? new String[]{getString(R.string.pick_avatar_gallery), getString(R.string.pick_avatar_delete)}
                : new String[]{getString(R.string.pick_avatar_gallery)};
        // a list of its own, so a tap does not dismiss the dialog before the gallery answers
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 0) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(intent, REQUEST_GALLERY);
                Dialog dialog = getDialog();
                if (dialog != null) {
                    // Hidden rather than dismissed, because dismissing would remove the fragment
                    // before the picker answers.
                    dialog.hide();
                }
            } else {
                deleteAvatar(getContext());
                notifyResult();
                dismissAllowingStateLoss();
            }
        });
        return new AlertDialog.Builder(context)
                .setView(list)
                .create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_GALLERY) {
            return;
        }
        // A cancelled pick or an empty answer saves nothing. The dialog is closed below in every
        // case.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            if (saveAvatar(requireContext(), data.getData())) {
                notifyResult();
            }
        }
        dismissAllowingStateLoss();
    }

    private void notifyResult() {
        Activity activity = getActivity();
        if (activity instanceof IPickResult) {
            ((IPickResult) activity).onImageResult();
        }
    }

    /** Saves the picked image in the two sizes. */
    private static boolean saveAvatar(Context context, Uri uri) {
        Bitmap source = null;
        // try-with-resources closes the stream. A null stream, a read error or data that is not an
        // image all leave source null.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in != null) {
                source = BitmapFactory.decodeStream(in);
            }
        } catch (IOException | SecurityException e) {
            FakturaLog.w(TAG, "avatar not read: " + e.getMessage());
        }
        if (source == null) {
            return false;
        }
        Bitmap square = cropSquare(source);
        // The small file is written only when the large one was. If either write fails, both files
        // are deleted, so a failed save leaves no avatar rather than a mismatched pair.
        boolean saved = write(Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true),
                getAvatarFile(context))
                && write(Bitmap.createScaledBitmap(square, AVATAR_SMALL_SIZE, AVATAR_SMALL_SIZE, true),
                getAvatarSmallFile(context));
        if (!saved) {
            deleteAvatar(context);
        }
        return saved;
    }

    private static Bitmap cropSquare(Bitmap source) {
        // Crops the centre: a 1200 x 800 image gives size 800, x 200 and y 0, cutting 200 px from
        // each side.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        return Bitmap.createBitmap(source, x, y, size, size);
    }

    private static boolean write(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            // Writes JPEG at quality 90. A false return from compress counts as a failed save.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            FakturaLog.w(TAG, "avatar not saved: " + e.getMessage());
            return false;
        }
    }
}
