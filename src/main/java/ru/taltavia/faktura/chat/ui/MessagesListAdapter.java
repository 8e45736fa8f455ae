/*
 * RecyclerView adapter for a chat history held as one list of wrappers. Each wrapper holds either
 * a message or a Date used as a day header. Index 0 is the newest entry, and a day's header sits
 * right after that day's messages in index order. addToStart inserts new messages at the front,
 * addToEnd appends older pages with generated headers, and updateByLocalId fixes ids, dates and
 * headers once a locally created message is confirmed. Selection state lives in the wrappers and
 * in a static mode flag. setConfiguration must run before adding or clearing, because the scroll
 * listener it supplies is used without a null check.
 */
package ru.taltavia.faktura.chat.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import ru.taltavia.faktura.chat.R;
import ru.taltavia.faktura.chat.models.Message;
import ru.taltavia.faktura.chat.models.MessageContentType;
import ru.taltavia.faktura.chat.utils.ChatDateFormatter;
import ru.taltavia.faktura.chat.utils.ChatUtils;
import ru.taltavia.faktura.chat.utils.ImageLoader;
import ru.taltavia.faktura.chat.utils.LinksBehaviour;

public class MessagesListAdapter<MESSAGE extends Message>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements RecyclerScrollMoreListener.OnLoadMoreListener,
        View.OnClickListener, View.OnLongClickListener {
    /**
     * View types are positive for incoming items; getItemViewType negates them for outgoing
     * messages, so each message kind uses two ids.
     */
    private static final short VIEW_TYPE_DATE_HEADER = 130;
    private static final short VIEW_TYPE_TEXT_MESSAGE = 131;
    private static final short VIEW_TYPE_IMAGE_MESSAGE = 132;
    /**
     * Static, so selection mode is shared by all instances; every new adapter resets it to false.
     */
    public static boolean isSelectionModeEnabled;
    private ImageLoader imageLoader;
    private MessagesListStyle messagesListStyle;
    private LinksBehaviour linksBehaviour;
    private LinearLayoutManager layoutManager;
    private List<Wrapper> items;
    private OnLoadMoreListener loadMoreListener;
    private RecyclerScrollMoreListener scrollMoreListener;
    private SelectionListener selectionListener;
    private int selectedItemsCount;
    /**
     * Offset in milliseconds between the device clock and a server timestamp. It is passed to
     * getCreatedAt everywhere dates are compared or shown, and it stays 0 until
     * defineTimeDifference succeeds.
     */
    private long timeDifference;

    public MessagesListAdapter(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        this.items = new ArrayList<>();
        isSelectionModeEnabled = false;
    }


    public void defineTimeDifference(String msgDate)
    {
        // When parsing fails the previous offset is kept. For example, if a server date is 2000 ms
        // behind the device clock, the offset becomes 2000.
        Date date = ChatDateFormatter.parseDateFromServer(msgDate, 0);
        if (date != null) {
            timeDifference = System.currentTimeMillis() - date.getTime();
        }
    }

    public long getTimeDifference()
    {
        return timeDifference;
    }

    public void clearAllMesage() {
        items.clear();
        // Resets the lazy-loading count together with the list so that paging restarts from an
        // empty list.
        scrollMoreListener.clearPreviousTotalItemCount();
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case VIEW_TYPE_TEXT_MESSAGE:
                holder = new MessageHolders.IncomingTextMessageViewHolder(
                        inflater.inflate(R.layout.chatui_item_incoming_text_message, parent, false),
                        messagesListStyle, imageLoader, linksBehaviour, this, this);
                break;
            // Outgoing text messages use a different holder class from incoming ones, while both
            // image variants share one class and differ only by layout.
            case -1 * VIEW_TYPE_TEXT_MESSAGE:
                holder = new MessageHolders.TextMessageViewHolder(
                        inflater.inflate(R.layout.chatui_item_outcoming_text_message, parent, false),
                        messagesListStyle, true, imageLoader, linksBehaviour, this, this);
                break;

            case VIEW_TYPE_IMAGE_MESSAGE:
                holder = new MessageHolders.ImageMessageViewHolder(
                        inflater.inflate(R.layout.chatui_item_incoming_image_message, parent, false),
                        imageLoader, linksBehaviour, this, this);
                break;
            case -1 * VIEW_TYPE_IMAGE_MESSAGE:
                holder = new MessageHolders.ImageMessageViewHolder(
                        inflater.inflate(R.layout.chatui_item_outcoming_image_message, parent, false),
                        imageLoader, linksBehaviour, this, this);
                break;
            case VIEW_TYPE_DATE_HEADER:
                holder = new MessageHolders.DateHeaderViewHolder(
                        inflater.inflate(R.layout.chatui_item_date_header, parent, false));
                break;

            default:
                // Any view type not produced by getItemViewType yields a null holder.
                holder = null;
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Wrapper wrapper = items.get(position);
        if (holder instanceof MessageHolders.BaseMessageViewHolder) {
            MESSAGE message = (MESSAGE) wrapper.item;
            ((MessageHolders.BaseMessageViewHolder) holder).onBind(
                    messagesListStyle, wrapper, timeDifference, isNextSameAuthor(message, position),
                    isPreviousSameAuthor(message, position));
            // Stores the wrapper on the row view so that onClick can toggle its selection from the
            // view alone.
            holder.itemView.setTag(R.id.wrapper_data, wrapper);
        } else if (holder instanceof MessageHolders.DateHeaderViewHolder) {
            ((MessageHolders.DateHeaderViewHolder) holder).onBind((Date) wrapper.item);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position).item;
        boolean isOutgoing = false;
        int type = VIEW_TYPE_DATE_HEADER;

        if (item instanceof Message) {
            Message message = (Message) item;
            isOutgoing = message.isOutgoing();
            if (message instanceof MessageContentType.Image &&
                    ((MessageContentType.Image) message).getImageUrl() != null) {
                type = VIEW_TYPE_IMAGE_MESSAGE;
            } else {
                type = VIEW_TYPE_TEXT_MESSAGE;
            }
        }

        // For example, an outgoing message with a non-null image URL gives -132, and an incoming
        // text message gives 131.
        return isOutgoing ? type * -1 : type;
    }


    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(page, totalItemsCount);
        }
    }

    @SuppressWarnings("unchecked")
    public void addToStart(List<MESSAGE> messages) {
        if (messages == null || messages.isEmpty()) return;
        // Checked before inserting: only a user who was already at the newest item is brought back
        // to position 0 afterwards.
        boolean needScroll = layoutManager != null &&
                layoutManager.findFirstVisibleItemPosition() == 0;
        for (MESSAGE message : messages) {
                // Each message is treated as incoming, so duplicates are skipped or reconciled by
                // local id instead of being inserted twice.
                addToStart(message, false);
        }

        if (needScroll) layoutManager.scrollToPosition(0);

    }
    @SuppressWarnings("unchecked")
    public void addToStart(MESSAGE message, boolean isOutgoing) {
        // Outgoing messages skip the duplicate scan. An incoming duplicate is not inserted; it
        // only updates the stored message when it carries both a local id and a server id.
        if (!isOutgoing && messageAlreadyInHistory(message)) {
            if(message.getLocalId() != null && message.getId() != null)
                this.updateByLocalId(message.getLocalId(), message.getId(), message.getDate());
            return;
        }
        // A header is needed unless index 0 is a message from the same day. An empty list or a
        // header at index 0 both lead to a new header.
        boolean isNeedHeader = !isPreviousSameDate(0, message.getCreatedAt(timeDifference));
        if (isNeedHeader) {
            scrollMoreListener.incrementTotalItemCount(); //для ленивой загрузки
            // The header is inserted first, and the message is then inserted in front of it, so it
            // ends up at index 1, right after its day's message.
            items.add(0, new Wrapper(message.getCreatedAt(timeDifference)));
        }

        scrollMoreListener.incrementTotalItemCount(); //для ленивой загрузки
        items.add(0, new Wrapper(message));

        // Reports one or two inserted rows at the top, matching whether a header was added.
        notifyItemRangeInserted(0, isNeedHeader ? 2 : 1);


        if (layoutManager != null && isOutgoing)  layoutManager.scrollToPosition(0);
        // Rebinds the row at index 1 so that its author-grouping look is recomputed against the
        // new neighbour.
        if (isNextSameAuthor(message, 1)) notifyItemChanged(1);
    }

    @SuppressWarnings("unchecked")
    public void addToEnd(List<MESSAGE> messages, boolean reverse) {
        // Skips the batch only when every message is already present; a partly new batch goes
        // through, and duplicates are filtered in generateDateHeaders.
        if (messages == null || messages.isEmpty() || messagesAlreadyInHistory(messages)) return;
        // Reverses the caller's list in place, so the caller sees the new order too.
        if (reverse) Collections.reverse(messages);

        if (!items.isEmpty()) {
            int lastElementIndex = items.size() - 1;
            Wrapper lastItem = items.get(lastElementIndex);

            Date date = null;
            if (lastItem.item instanceof Date) {
                date = (Date) lastItem.item;
            }

            // If the list ends with a header from the same day as the first incoming message, that
            // header is removed. Its messages and the new ones then share the header that
            // generateDateHeaders appends later.
            if (ChatDateFormatter.isSameDay(messages.get(0).getCreatedAt(timeDifference), date)) {
                items.remove(lastElementIndex);
                notifyItemRemoved(lastElementIndex);
            }
        }

        int messagesAddedCount = items.size();
        generateDateHeaders(messages);
        // Counts rows by the change in list size, so it includes headers as well as messages.
        messagesAddedCount = items.size() - messagesAddedCount;
        notifyItemRangeInserted(items.size() - messagesAddedCount, messagesAddedCount);
    }

    private boolean messagesAlreadyInHistory(List<MESSAGE> messages) {
        // Null counts as already present, and so does an empty list, because the loop finds no new
        // message.
        if(messages == null) return true;
        for(MESSAGE msg:messages)
            if(messageAlreadyInHistory(msg) == false) return false;
        return true;
    }

    /**
     * Linear scan using Message.equals over every wrapper, so each check costs the full list
     * length.
     */
    private boolean messageAlreadyInHistory(MESSAGE msg) {

        int lastVisibleItem = 0;
        while (lastVisibleItem < items.size()) {
            Wrapper curMsg = items.get(lastVisibleItem);
            if (curMsg.item instanceof Message) {
                if(((Message) curMsg.item).equals(msg)) return true;
            }
            lastVisibleItem++;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private void generateDateHeaders(List<MESSAGE> messages) {
        // A header follows a message when the next, older message is from another day, or when it
        // is the last message of the batch. Null messages are skipped. An already-present message is
        // not added again, but still gets its header when it is the last item of the list.
        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);
            if(message != null)
            {
                boolean isNew = messageAlreadyInHistory((MESSAGE) message) == false;
                if (isNew) items.add(new Wrapper(message));
                // Right after a new message is added this is that message. For a message already
                // present, the check passes only if it is the last item in the list.
                Object lastItem = items.get(items.size() - 1).item;
                if(isNew || (lastItem instanceof Message && ((Message) lastItem).equals(message)))
                {
                    if (messages.size() > i + 1) { //сравнение дат сообщения с следующим за ним (0 - самое свежее) и предыдущим (0 - самое свежее)
                        Message previousMessage = messages.get(i + 1);
                        // The next index holds the older message; a day change between the two
                        // places a header after the current one.
                        if (!ChatDateFormatter.isSameDay(message.getCreatedAt(timeDifference), previousMessage.getCreatedAt(timeDifference))) {
                            items.add(new Wrapper(message.getCreatedAt(timeDifference)));
                        }
                    } else {
                        items.add(new Wrapper(message.getCreatedAt(timeDifference)));
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void updateByLocalId(long localId, long msgId, String date) {
        // Обновляет локальный список объектов
        // Update local objects list

        int position = -1;
        // Only the first message with a matching local id is updated.
        for (int i=0; i < items.size(); i++)
        {
            final Wrapper wrapper = items.get(i);
            if(!(wrapper.item instanceof Message)) {
                continue;
            }
            Message msg = (Message) wrapper.item;
            Long localIdCur = msg.getLocalId();
            if (localIdCur != null && localIdCur == localId) {
                // синхронизация идентификаторов сообщений
                // mess id synchronization
                msg.setId(msgId);
                msg.setDate(date);
                position = i;
                break;
            }
        }

        if (position >= 0)
        {
            // Обновление разметки сообщения
            // mess view update
            notifyItemChanged(position);

            // обрабатываем разметку для группировки сообщений по дате
            // date grouping mess markup update
            if (items.size() > ++position)
            {
                Wrapper dataWrapper = items.get(position);

                Date date2 = ChatDateFormatter.parseDateFromServer(date, timeDifference);
                if (dataWrapper.item instanceof Date)
                {
                    // Looks past the header. If the message after it is on the same day as the new
                    // date, the header no longer splits anything and is removed.
                    if (isPreviousSameDate(position+1, date2))
                    {
                        scrollMoreListener.decrementTotalItemCount(); //для ленивой загрузки
                        items.remove(position);
                        notifyItemRemoved(position);
                        // After the removal the following message has moved up into this position,
                        // so it is rebound.
                        notifyItemChanged(position); //Перепривязывает сообщение
                    }
                    else
                    {
                        // Otherwise the header is kept but now shows the confirmed date.
                        dataWrapper.item = date2;
                        notifyItemChanged(position);
                    }
                }
                else if (!isPreviousSameDate(position, date2))
                {
                    scrollMoreListener.incrementTotalItemCount(); //для ленивой загрузки
                    items.add(position, new Wrapper(date2));
                    notifyItemInserted(position);
                    notifyItemChanged(++position); // Перепривязываем сообщение
                }
            }
        }
    }

    public void setLinksBehaviour(LinksBehaviour linksBehaviour) {
        this.linksBehaviour = linksBehaviour;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        if (selectionListener == null) {
            // Clearing the listener first clears all selections, while the old listener still
            // receives the change.
            unselectAllItems();
        }
        this.selectionListener = selectionListener;
    }


    @SuppressWarnings("unchecked")
    public ArrayList<Message> getSelectedMessages() {
        ArrayList<Message> selectedMessages = new ArrayList<>();
        for (Wrapper wrapper : items) {
            if (wrapper.item instanceof Message && wrapper.isSelected) {
                selectedMessages.add((Message) wrapper.item);
            }
        }
        return selectedMessages;
    }


    /**
     * Scans from the highest index, so it returns the oldest message held and skips trailing
     * headers. It returns null when the list holds no messages.
     */
    public Message getLastMessage() {
        for (int i = items.size()-1; i >= 0; --i)
        {
            Wrapper item1 = items.get(i);
            if(item1.item instanceof Message) return (Message)item1.item;
        }
        return null;
    }



    /**
     * Copy selected messages text to clipboard and return it
     *
     * @param context         context for copy to clipboard
     * @param reverse         if <b>true</b> reverse message list
     * @return                copied text
     */

    public String copySelectedMessagesText(Context context, boolean reverse) {
        String text = getSelectedText(reverse);
        ChatUtils.copyToClipboard(context, text);
        // Selection is cleared after copying, which also leaves selection mode.
        unselectAllItems();
        return text;

    }

    public void unselectAllItems() {
        Wrapper item;
        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            if (item.isSelected) {
                item.isSelected = false;
                notifyItemChanged(i);
            }
        }
        changeSelectedItemsCount(0);
    }

    private boolean isPreviousSameDate(int position, Date dateToCompare) {
        // Returns false when the position is out of range or holds a header, so callers treat
        // those cases as a new day.
        if (items.size() <= position) return false;
        else if (items.get(position).item instanceof Message) {
            Date previousPositionDate = ((Message) items.get(position).item).getCreatedAt(timeDifference);
            return ChatDateFormatter.isSameDay(dateToCompare, previousPositionDate);
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private boolean isNextSameAuthor(MESSAGE message, int position) {
        // The lower index holds the newer neighbour; an index out of range or a header gives null
        // to isSameAuthor.
        Message nextMessage =
                position - 1 < 0 || !(items.get(position - 1).item instanceof Message) ? null :
                        (Message) items.get(position - 1).item;
        return message.isSameAuthor(nextMessage);
    }

    @SuppressWarnings("unchecked")
    private boolean isPreviousSameAuthor(MESSAGE message, int position) {
        // The higher index holds the older neighbour; the end of the list or a header gives null.
        Message previousMessage =
                position + 1 >= items.size() || !(items.get(position + 1).item instanceof Message) ? null :
                        (Message) items.get(position + 1).item;
        return message.isSameAuthor(previousMessage);
    }


    @Override
    public void onClick(View v) {
        // Outside selection mode, or with no selection listener, clicks do not change selection.
        if (selectionListener != null && isSelectionModeEnabled) {
            Wrapper wrapper = (Wrapper) v.getTag(R.id.wrapper_data);
            wrapper.isSelected = !wrapper.isSelected;
            // Keeps the count in step with the toggle: selecting adds one, deselecting subtracts
            // one.
            selectedItemsCount = wrapper.isSelected ? ++selectedItemsCount : --selectedItemsCount;
            changeSelectedItemsCount(selectedItemsCount);
            // The row position comes from the view's layout params, not from the wrapper.
            notifyItemChanged(((RecyclerView.LayoutParams)v.getLayoutParams()).getViewAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (selectionListener != null) {
            isSelectionModeEnabled = true;
            // Selection mode is turned on first so that the view's click listener, when it is this
            // adapter, toggles this row as the first selection. The long press is always consumed.
            v.callOnClick();
        }
        return true;
    }

    private void changeSelectedItemsCount(int count) {
        selectedItemsCount = count;
        // Selection mode stays on only while something is selected, so deselecting the last row
        // turns it off.
        isSelectionModeEnabled = count > 0;
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
    }

    @SuppressWarnings("unchecked")
    private String getSelectedText(boolean reverse) {
        ArrayList<Message> selectedMessages = getSelectedMessages();
        if (reverse) Collections.reverse(selectedMessages);
        StringBuilder builder = new StringBuilder();
        for (Message message : selectedMessages) {
            builder.append(message.toString())
                    .append("\n\n");
        }
        // Drops the trailing separator. Messages whose toString gives "a" and "b" produce
        // "a\n\nb", and no selection gives "".
        if (builder.length() >= 2) {
            builder.replace(builder.length() - 2, builder.length(), "");
        }
        return builder.toString();
    }

    /**
     * Must run before addToStart, addToEnd or clearAllMesage, which dereference the scroll
     * listener without checking it.
     */
    void setConfiguration(MessagesListStyle messagesListStyle, LinearLayoutManager layoutManager,
                          RecyclerScrollMoreListener scrollMoreListener) {
        this.messagesListStyle = messagesListStyle;
        this.layoutManager = layoutManager;
        this.scrollMoreListener = scrollMoreListener;
    }

    public class Wrapper<DATA> {
        /**
         * Either a message or a Date header; the adapter decides which by checking the type at
         * runtime.
         */
        DATA item;
        boolean isSelected;

        Wrapper(DATA item) {
            this.item = item;
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount);

    }

    public interface SelectionListener {
        void onSelectionChanged();
    }


}
