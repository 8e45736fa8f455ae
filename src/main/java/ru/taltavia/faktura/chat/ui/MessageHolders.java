/*
 * Binds Message rows and day headers of the chat list to their views. BaseMessageViewHolder
 * handles the selection, time, avatar and group spacing shared by all rows. The text holder adds
 * styled, linkified text and routes link taps, and the image holder loads the picture and opens it
 * on tap. Each holder takes the adapter's click listeners so selection works on the whole row. Any
 * view id lookup may give null, so every step checks its view first.
 */
package ru.taltavia.faktura.chat.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;

import ru.taltavia.faktura.chat.R;
import ru.taltavia.faktura.chat.models.Message;
import ru.taltavia.faktura.chat.utils.ChatDateFormatter;
import ru.taltavia.faktura.chat.utils.ImageLoader;
import ru.taltavia.faktura.chat.utils.LinksBehaviour;

/**
 * View holders of MessagesListAdapter, bound to the chatui_item_* layouts (ids bubble,
 * messageText, messageTime, image, imageOverlay, messageUserAvatar).
 */
public class MessageHolders {

    /** The colour over a selected picture. */
    private static final int IMAGE_SELECTED_OVERLAY = 0x66000000;

    /**
     * Only a container for the holder classes; it is never instantiated.
     */
    private MessageHolders() {
    }

    /**
     * A message row. Clicks and long clicks of the row go to the adapter (selection).
     */
    public abstract static class BaseMessageViewHolder extends RecyclerView.ViewHolder {

        @Nullable
        protected final View bubble;
        @Nullable
        protected final TextView time;
        @Nullable
        protected final ImageView userAvatar;
        @Nullable
        protected final LinksBehaviour linksBehaviour;
        private final int groupSpacing;

        BaseMessageViewHolder(View itemView, @Nullable LinksBehaviour linksBehaviour,
                              View.OnClickListener onClickListener,
                              View.OnLongClickListener onLongClickListener) {
            super(itemView);
            this.linksBehaviour = linksBehaviour;
            bubble = itemView.findViewById(R.id.bubble);
            time = itemView.findViewById(R.id.messageTime);
            userAvatar = itemView.findViewById(R.id.messageUserAvatar);
            // 8 dp in pixels, which is 16 px on a density-2 screen. A row that follows one from
            // the same side gets a quarter of it, 4 px.
            groupSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    itemView.getResources().getDisplayMetrics());
            // The listeners go on the whole row, so a tap anywhere outside a child that handles it
            // reaches the adapter.
            itemView.setOnClickListener(onClickListener);
            itemView.setOnLongClickListener(onLongClickListener);
        }

        /**
         * @param isNextSameAuthor     the newer neighbour is from the same side
         * @param isPreviousSameAuthor the older neighbour is from the same side
         */
        public void onBind(MessagesListStyle style, MessagesListAdapter.Wrapper wrapper,
                           long timeDifference, boolean isNextSameAuthor,
                           boolean isPreviousSameAuthor) {
            // The wrapper carries the item and its selection. Only Message items may reach these
            // holders, or the cast fails.
            Message message = (Message) wrapper.item;
            if (bubble != null) {
                // The selected state switches the bubble drawable to its selected colour (see
                // MessagesListStyle).
                bubble.setSelected(wrapper.isSelected);
            }
            if (time != null) {
                // a message of the user the server has not dated yet is still being sent
                time.setText(message.isOutgoing() && message.getDate() == null
                        ? time.getResources().getString(R.string.chat_message_sending)
                        : ChatDateFormatter.format(message.getCreatedAt(timeDifference),
                        ChatDateFormatter.TIME_FORMAT));
            }
            // The bank's avatar is shown once per group of messages, beside the newest one.
            if (userAvatar != null) {
                // GONE when there is no avatar frees its space. INVISIBLE keeps the space, so the
                // bubbles of a group stay aligned.
                Drawable avatar = style == null ? null : style.getIncomingAvatar();
                userAvatar.setImageDrawable(avatar);
                userAvatar.setVisibility(avatar == null ? View.GONE
                        : isNextSameAuthor ? View.INVISIBLE : View.VISIBLE);
            }
            // Messages of one side stick together; a new side starts after a gap.
            itemView.setPadding(itemView.getPaddingLeft(),
                    isPreviousSameAuthor ? groupSpacing / 4 : groupSpacing,
                    itemView.getPaddingRight(), itemView.getPaddingBottom());
        }

        /** Hands the link to linksBehaviour; returns false when it does not take it. */
        protected boolean onLinkClick(String url) {
            // Without linksBehaviour this returns false and the caller falls back to its own
            // handling.
            return linksBehaviour != null && linksBehaviour.onLinkClick(url);
        }
    }

    /**
     * A message shown as text; links in it (web, phone, e-mail) are tappable.
     */
    public static class TextMessageViewHolder extends BaseMessageViewHolder {

        @Nullable
        protected final TextView text;

        public TextMessageViewHolder(View itemView, MessagesListStyle style, boolean isOutgoing,
                                     ImageLoader imageLoader, @Nullable LinksBehaviour linksBehaviour,
                                     View.OnClickListener onClickListener,
                                     View.OnLongClickListener onLongClickListener) {
            super(itemView, linksBehaviour, onClickListener, onLongClickListener);
            text = itemView.findViewById(R.id.messageText);
            // The colours depend on the side, which is fixed for each holder, so the style is
            // applied once here rather than at each bind.
            applyStyle(style, isOutgoing);
            if (text != null) {
                // Link taps are found by hand in onTextTouch, and other touches fall through to
                // the row.
                text.setOnTouchListener(this::onTextTouch);
            }
        }

        private void applyStyle(@Nullable MessagesListStyle style, boolean isOutgoing) {
            if (style == null) {
                return;
            }
            if (bubble != null) {
                // Each holder gets its own drawable from the style, since a drawable's state
                // belongs to one view.
                bubble.setBackground(isOutgoing ? style.getOutcomingBubbleDrawable()
                        : style.getIncomingBubbleDrawable());
                int padding = style.getBubblePadding();
                bubble.setPadding(padding, padding, padding, padding);
            }
            if (text != null) {
                int color = isOutgoing ? style.getOutcomingTextColor() : style.getIncomingTextColor();
                text.setTextColor(color);
                // Links keep the text colour instead of the theme's link colour.
                text.setLinkTextColor(color);
                // The style's sizes are already in pixels, hence COMPLEX_UNIT_PX.
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());
            }
            if (time != null) {
                time.setTextColor(isOutgoing ? style.getOutcomingTimeTextColor()
                        : style.getIncomingTimeTextColor());
                time.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTimeTextSize());
            }
        }

        @Override
        public void onBind(MessagesListStyle style, MessagesListAdapter.Wrapper wrapper,
                           long timeDifference, boolean isNextSameAuthor,
                           boolean isPreviousSameAuthor) {
            super.onBind(style, wrapper, timeDifference, isNextSameAuthor, isPreviousSameAuthor);
            if (text != null) {
                Message message = (Message) wrapper.item;
                // Spans are added to a copy, so no movement method takes the row's touches.
                SpannableString spannable = new SpannableString(message.toString());
                // Web addresses, phone numbers and e-mail addresses become URLSpans with http, tel
                // and mailto targets.
                Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS
                        | Linkify.EMAIL_ADDRESSES);
                text.setText(spannable);
            }
        }

        /**
         * Takes a tap on a link; any other touch (and every touch in selection mode) goes on to
         * the row.
         */
        private boolean onTextTouch(View v, MotionEvent event) {
            int action = event.getActionMasked();
            // Only DOWN and UP are examined; MOVE and CANCEL fall through.
            if (MessagesListAdapter.isSelectionModeEnabled
                    || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP)) {
                return false;
            }
            TextView widget = (TextView) v;
            Layout layout = widget.getLayout();
            // Before the first layout, or for text without spans, there is nothing to hit.
            if (layout == null || !(widget.getText() instanceof Spanned)) {
                return false;
            }
            // Turns view coordinates into layout coordinates: a tap at x = 50 with 20 px of left
            // padding and no scroll lands 30 px into the text.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            // Collects the spans covering the character under the finger. An empty array means the
            // tap missed every link.
            ClickableSpan[] links = ((Spanned) widget.getText())
                    .getSpans(offset, offset, ClickableSpan.class);
            if (links.length == 0) {
                return false;
            }
            // DOWN is consumed as well, so the gesture stays with this view and the matching UP
            // arrives here. The link acts only on UP.
            if (action == MotionEvent.ACTION_UP) {
                ClickableSpan link = links[0];
                // linksBehaviour gets URL links first. A non-URL span, or a URL that
                // linksBehaviour declines, gets its own onClick, which for a URLSpan opens the
                // address.
                if (!(link instanceof URLSpan) || !onLinkClick(((URLSpan) link).getURL())) {
                    link.onClick(widget);
                }
            }
            return true;
        }
    }

    /**
     * An incoming text message, with the bank's avatar beside it.
     */
    public static class IncomingTextMessageViewHolder extends TextMessageViewHolder {

        public IncomingTextMessageViewHolder(View itemView, MessagesListStyle style,
                                             ImageLoader imageLoader,
                                             @Nullable LinksBehaviour linksBehaviour,
                                             View.OnClickListener onClickListener,
                                             View.OnLongClickListener onLongClickListener) {
            // Always the incoming side, so it takes the incoming colours.
            super(itemView, style, false, imageLoader, linksBehaviour, onClickListener,
                    onLongClickListener);
        }
    }

    /**
     * A message with a picture, loaded by the ImageLoader. A tap on the picture opens it (see
     * LinksBehaviour), except in selection mode.
     */
    public static class ImageMessageViewHolder extends BaseMessageViewHolder {

        @Nullable
        private final ImageLoader imageLoader;
        @Nullable
        protected final ImageView image;
        @Nullable
        protected final View imageOverlay;
        @Nullable
        private String imageUrl;

        public ImageMessageViewHolder(View itemView, @Nullable ImageLoader imageLoader,
                                      @Nullable LinksBehaviour linksBehaviour,
                                      View.OnClickListener onClickListener,
                                      View.OnLongClickListener onLongClickListener) {
            super(itemView, linksBehaviour, onClickListener, onLongClickListener);
            this.imageLoader = imageLoader;
            image = itemView.findViewById(R.id.image);
            imageOverlay = itemView.findViewById(R.id.imageOverlay);
            if (image != null) {
                // A click listener makes the picture clickable, so its taps no longer reach the
                // row. onImageClick passes them on in selection mode.
                image.setOnClickListener(v -> onImageClick());
                // The long click is reported as the row's, so the adapter starts selection the
                // same way as for text rows.
                image.setOnLongClickListener(v -> onLongClickListener.onLongClick(this.itemView));
            }
        }

        private void onImageClick() {
            if (MessagesListAdapter.isSelectionModeEnabled) {
                // Runs the row's click listener, so a tap on the picture toggles selection.
                itemView.performClick();
                return;
            }
            // An empty URL has nothing to open, and a URL taken by linksBehaviour is not opened a
            // second time.
            if (TextUtils.isEmpty(imageUrl) || onLinkClick(imageUrl)) {
                return;
            }
            try {
                // Otherwise the URL is opened by whatever app can view it.
                itemView.getContext().startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(imageUrl)));
            } catch (ActivityNotFoundException e) {
                // nothing can show it
            }
        }

        @Override
        public void onBind(MessagesListStyle style, MessagesListAdapter.Wrapper wrapper,
                           long timeDifference, boolean isNextSameAuthor,
                           boolean isPreviousSameAuthor) {
            super.onBind(style, wrapper, timeDifference, isNextSameAuthor, isPreviousSameAuthor);
            Message message = (Message) wrapper.item;
            // Kept for onImageClick, which reads the URL of the message last bound.
            imageUrl = message.getImageUrl();
            if (image != null && imageLoader != null && imageUrl != null) {
                imageLoader.loadImage(image, imageUrl);
            }
            if (imageOverlay != null) {
                // Transparent when not selected, so a reused row loses an earlier tint.
                imageOverlay.setBackgroundColor(wrapper.isSelected ? IMAGE_SELECTED_OVERLAY
                        : Color.TRANSPARENT);
            }
            if (time != null && style != null) {
                // The time lies over the picture.
                time.setTextColor(Color.WHITE);
                // This holder never runs applyStyle, so the time size is set here on each bind.
                time.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTimeTextSize());
            }
        }
    }

    /**
     * The day above that day's messages.
     */
    public static class DateHeaderViewHolder extends RecyclerView.ViewHolder {

        @Nullable
        private final TextView text;

        public DateHeaderViewHolder(View itemView) {
            super(itemView);
            // The header reuses the messageText id to show the day.
            text = itemView.findViewById(R.id.messageText);
        }

        public void onBind(Date date) {
            if (text != null) {
                text.setText(ChatDateFormatter.format(date, ChatDateFormatter.DAY_FORMAT));
            }
        }
    }
}
