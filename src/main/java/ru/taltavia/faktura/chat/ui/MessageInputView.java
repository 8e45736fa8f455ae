/*
 * Chat input bar built from an inflated layout with a text field, a send button and an attachment
 * button. The view registers itself as the click listener for both buttons and as the text watcher
 * of the field. The send button is enabled only while the field holds text. Pressing it hands the
 * text to an InputListener, whose return value decides whether the field is cleared. The
 * attachment button forwards to an AttachmentsListener and is hidden when that listener is set to
 * null.
 */
package ru.taltavia.faktura.chat.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import ru.taltavia.faktura.chat.R;

public class MessageInputView extends RelativeLayout
        implements View.OnClickListener, TextWatcher {

    protected ImageButton attachmentButton;
    protected ImageButton messageSendButton;
    protected EditText messageInput;

    private InputListener inputListener;
    private AttachmentsListener attachmentsListener;

    /**
     * Code-only constructor; it skips the attribute styling and the default padding that the other
     * two constructors apply.
     */
    public MessageInputView(Context context) {
        super(context);
        init(context);
    }

    public MessageInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MessageInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public String getInputText() {
        return messageInput.getText().toString();
    }

    public void setInputText(String text) {
        messageInput.setText(text);
    }

    /**
     * Inflates the layout into this view before looking up the children, so the findViewById calls
     * need the layout to contain these three ids.
     */
    private void init(Context context) {
        inflate(context, R.layout.chatui_view_message_input, this);
        messageInput = findViewById(R.id.message_input);
        messageSendButton = findViewById(R.id.message_send_button);
        attachmentButton = findViewById(R.id.attachment_button);
        messageSendButton.setOnClickListener(this);
        attachmentButton.setOnClickListener(this);
        messageInput.addTextChangedListener(this);
    }

    /**
     * Runs the plain init first so the buttons exist before the style is applied to them.
     */
    private void init(Context context, AttributeSet attrs) {
        init(context);
        MessageInputStyle style = MessageInputStyle.parse(context, attrs);

        attachmentButton.setImageDrawable(style.getAttachmentButtonIcon());
        attachmentButton.setBackground(style.getAttachmentButtonBackground());
        messageSendButton.setBackground(style.getInputButtonBackground());

        // Setting empty text fires onTextChanged with length 0, which starts the send button
        // disabled.
        messageInput.setText(null);

        // Default padding from resources is applied only when all four sides are zero, so any
        // padding set in XML on even one side is kept as is.
        if (getPaddingLeft() == 0
                && getPaddingRight() == 0
                && getPaddingTop() == 0
                && getPaddingBottom() == 0) {
            Resources res = context.getResources();
            setPadding(res.getDimensionPixelSize(R.dimen.chatui_input_padding_left),
                    res.getDimensionPixelSize(R.dimen.chatui_input_padding_top),
                    res.getDimensionPixelSize(R.dimen.chatui_input_padding_right),
                    res.getDimensionPixelSize(R.dimen.chatui_input_padding_bottom));
        }
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setAttachmentsListener(AttachmentsListener attachmentsListener) {
        this.attachmentsListener = attachmentsListener;
        // Passing null hides the button and removes it from the layout (GONE). Any non-null
        // listener shows it.
        attachmentButton.setVisibility(attachmentsListener == null ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.message_send_button) {
            // Short-circuits to false when no listener is set, so the text stays. The field is
            // cleared only when the listener returns true.
            boolean isCleared = inputListener != null && inputListener
                    .onSubmit(messageInput.getText());
            if(isCleared) messageInput.setText(null);
        } else if (id == R.id.attachment_button) {
            // Clicks arrive without a listener when the button is still visible but none has been
            // set; they are then ignored.
            if (attachmentsListener != null) attachmentsListener.onAddAttachments();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        //nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps the send button tied to the text length. Typing "a" enables it, and deleting back
        // to "" disables it.
        messageSendButton.setEnabled(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        //nothing
    }

    public interface InputListener {
        /**
         * Return true to have the input field cleared after submission.
         */
        boolean onSubmit(CharSequence input);
    }

    public interface AttachmentsListener {
        void onAddAttachments();
    }
}
