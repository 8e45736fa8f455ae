/*
 * Turns R.layout.fragment_chat into typed references to five child views and its MotionLayout
 * root. inflate builds the tree and passes it to bind. bind finds the five children by ID, stops
 * at the first one that is absent, and then constructs the binding. The root fills two slots:
 * rootView, returned by getRoot, and the public motionChat field.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.chat.ui.MessageInputView;
import ru.taltavia.faktura.chat.ui.MessagesListView;
import ru.taltavia.faktura.multibank.R;

public final class FragmentChatBinding implements ViewBinding {
    @NonNull
    private final MotionLayout rootView;

    @NonNull
    public final FrameLayout chatFrame;

    @NonNull
    public final ConstraintLayout content;

    /**
     * Typed as plain View, so a view of any class with R.id.divider_chat is accepted.
     */
    @NonNull
    public final View dividerChat;

    @NonNull
    public final MessageInputView input;

    @NonNull
    public final MessagesListView messagesList;

    /**
     * Always the same object that getRoot returns, because bind passes the cast root as both
     * arguments.
     */
    @NonNull
    public final MotionLayout motionChat;

    private FragmentChatBinding(@NonNull MotionLayout rootView, @NonNull FrameLayout chatFrame,
            @NonNull ConstraintLayout content, @NonNull View dividerChat,
            @NonNull MessageInputView input, @NonNull MessagesListView messagesList,
            @NonNull MotionLayout motionChat) {
        this.rootView = rootView;
        this.chatFrame = chatFrame;
        this.content = content;
        this.dividerChat = dividerChat;
        this.input = input;
        this.messagesList = messagesList;
        this.motionChat = motionChat;
    }

    @Override
    @NonNull
    public MotionLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Only five IDs are searched. motionChat needs no lookup, so a root of the wrong class shows
     * up as a ClassCastException from the casts, not as the missing-view message.
     */
    @NonNull
    public static FragmentChatBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        missingId: {
            id = R.id.chat_frame;
            FrameLayout chatFrame = rootView.findViewById(R.id.chat_frame);
            if (chatFrame == null) {
                break missingId;
            }

            id = R.id.content;
            ConstraintLayout content = rootView.findViewById(R.id.content);
            if (content == null) {
                break missingId;
            }

            id = R.id.divider_chat;
            View dividerChat = rootView.findViewById(R.id.divider_chat);
            if (dividerChat == null) {
                break missingId;
            }

            id = R.id.input;
            MessageInputView input = rootView.findViewById(R.id.input);
            if (input == null) {
                break missingId;
            }

            id = R.id.messages_list;
            MessagesListView messagesList = rootView.findViewById(R.id.messages_list);
            if (messagesList == null) {
                break missingId;
            }

            // Casting here rather than calling findViewById ties motionChat to the root. If the
            // root is not a MotionLayout, this cast throws before the constructor runs.
            MotionLayout motionChat = (MotionLayout) rootView;

            return new FragmentChatBinding((MotionLayout) rootView, chatFrame, content, dividerChat,
                    input, messagesList, motionChat);
        }
        // Reached only after a break, so id names one of the five child lookups.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
