/*
 * Wraps the fragment_photo_for_bank layout in an object that holds typed references to its views,
 * so callers reach them without their own findViewById calls. inflate builds the view tree and
 * hands its root to bind. bind looks up each required child by id and gives the results to the
 * private constructor, so a binding object exists only when every lookup succeeds. Otherwise bind
 * throws, naming the first id it could not find. getRoot returns the top ConstraintLayout, and
 * content holds that same object.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class FragmentPhotoForBankBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout addedPhotoFrame;

    @NonNull
    public final ImageView addedPhotoImage;

    @NonNull
    public final ImageView closePhotoForBankFragment;

    /**
     * Not a child view: bind fills it by casting the root, so content and getRoot() return the
     * same ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final FrameLayout frameInputText;

    @NonNull
    public final ImageView imgSendAllData;

    @NonNull
    public final ConstraintLayout sendAllDataConstraint;

    @NonNull
    public final EditText sendMessage;

    private FragmentPhotoForBankBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout addedPhotoFrame, @NonNull ImageView addedPhotoImage,
            @NonNull ImageView closePhotoForBankFragment, @NonNull ConstraintLayout content,
            @NonNull FrameLayout frameInputText, @NonNull ImageView imgSendAllData,
            @NonNull ConstraintLayout sendAllDataConstraint, @NonNull EditText sendMessage) {
        this.rootView = rootView;
        this.addedPhotoFrame = addedPhotoFrame;
        this.addedPhotoImage = addedPhotoImage;
        this.closePhotoForBankFragment = closePhotoForBankFragment;
        this.content = content;
        this.frameInputText = frameInputText;
        this.imgSendAllData = imgSendAllData;
        this.sendAllDataConstraint = sendAllDataConstraint;
        this.sendMessage = sendMessage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPhotoForBankBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPhotoForBankBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the inflater can build layout params for the root. The attach
        // flag is false here so that the caller's attachToParent alone decides whether the root is
        // added, in the step below.
        View root = inflater.inflate(R.layout.fragment_photo_for_bank, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPhotoForBankBinding bind(@NonNull View rootView) {
        // Always holds the id of the lookup being tried. If a lookup returns null, control falls
        // out of the missingId block with that id still set.
        int id;
        missingId: {
            // For example, if this frame is missing, id stays at added_photo_frame and none of the
            // later views are searched.
            id = ru.taltavia.faktura.itb.R.id.added_photo_frame;
            FrameLayout addedPhotoFrame = rootView.findViewById(ru.taltavia.faktura.itb.R.id.added_photo_frame);
            if (addedPhotoFrame != null) {
                id = ru.taltavia.faktura.itb.R.id.added_photo_image;
                ImageView addedPhotoImage = rootView.findViewById(ru.taltavia.faktura.itb.R.id.added_photo_image);
                if (addedPhotoImage != null) {
                    id = ru.taltavia.faktura.itb.R.id.close_photo_for_bank_fragment;
                    ImageView closePhotoForBankFragment = rootView.findViewById(ru.taltavia.faktura.itb.R.id.close_photo_for_bank_fragment);
                    if (closePhotoForBankFragment != null) {
                        // Needs no lookup because it is the root itself. The cast throws
                        // ClassCastException if the layout's top view is not a ConstraintLayout.
                        ConstraintLayout content = (ConstraintLayout) rootView;
                        id = R.id.frame_input_text;
                        FrameLayout frameInputText = rootView.findViewById(R.id.frame_input_text);
                        if (frameInputText != null) {
                            id = ru.taltavia.faktura.itb.R.id.img_send_all_data;
                            ImageView imgSendAllData = rootView.findViewById(ru.taltavia.faktura.itb.R.id.img_send_all_data);
                            if (imgSendAllData != null) {
                                id = ru.taltavia.faktura.itb.R.id.send_all_data_constraint;
                                ConstraintLayout sendAllDataConstraint = rootView.findViewById(ru.taltavia.faktura.itb.R.id.send_all_data_constraint);
                                if (sendAllDataConstraint != null) {
                                    id = ru.taltavia.faktura.itb.R.id.send_message;
                                    EditText sendMessage = rootView.findViewById(ru.taltavia.faktura.itb.R.id.send_message);
                                    if (sendMessage != null) {
                                        // The only return path, reached only when all seven
                                        // lookups found a view.
                                        return new FragmentPhotoForBankBinding((ConstraintLayout) rootView, addedPhotoFrame, addedPhotoImage, closePhotoForBankFragment, content, frameInputText, imgSendAllData, sendAllDataConstraint, sendMessage);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name of the first missing id. For
        // example, if only the input field is absent, the name ends in id/send_message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
