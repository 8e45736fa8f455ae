/*
 * Shows the user's notifications in a paged RecyclerView, using EndlessAdapter's trailing loading
 * row. It reads the list it is given directly, so the owner changes that list and then notifies
 * the adapter. Each row shows the date and title joined on one line, the text rendered as HTML
 * with tappable links, a fixed icon, and a divider under every row except the last message.
 */
package ru.taltavia.faktura.multibank.ui.adapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.Message;
import ru.taltavia.faktura.multibank.util.StringUtils;
import ru.taltavia.faktura.multibank.util.TimeUtils;
import ru.taltavia.faktura.multibank.util.UiUtils;

/**
 * The notifications sent to the user, page by page. Follows the list it is given: the owner
 * fills it and notifies the adapter.
 */
public class MessagesAdapter extends EndlessAdapter {

    private final LayoutInflater inflater;
    private final List<Message> messages;

    public MessagesAdapter(Context context, List<Message> messages) {
        // A null context leaves no inflater, and both counts below then report nothing, so
        // onCreateDataViewHolder is never reached.
        this.inflater = context == null ? null : LayoutInflater.from(context);
        this.messages = messages;
    }

    @Override
    protected int getDataCount() {
        // A null list counts as empty.
        return inflater == null || messages == null ? 0 : messages.size();
    }

    @Override
    public int getItemCount() {
        // Without an inflater even the loading row is hidden, since nothing could be inflated.
        return inflater == null ? 0 : super.getItemCount();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageHolder(inflater.inflate(R.layout.item_message, parent, false));
    }

    /**
     * The divider is shown when another message follows. For example, with 3 messages, rows 0 and
     * 1 get one and row 2 does not.
     */
    @Override
    protected void onBindDataViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MessageHolder) holder).bind(messages.get(position), position + 1 < messages.size());
    }

    public static class MessageHolder extends RecyclerView.ViewHolder {
        final TextView top;
        final TextView bottom;
        final ImageView logo;
        final View divider;

        MessageHolder(View v) {
            super(v);
            top = v.findViewById(R.id.top);
            bottom = v.findViewById(R.id.bottom);
            logo = v.findViewById(R.id.logo);
            divider = v.findViewById(R.id.divider);
            // links in the text open
            bottom.setMovementMethod(LinkMovementMethod.getInstance());
        }

        void bind(Message message, boolean withDivider) {
            String date = TimeUtils.formatHistoryDate(message.getDate(), itemView.getContext());
            // The date and title are joined by a middle dot, for example "date · title".
            top.setText(StringUtils.unite(" \u00b7 ", date, message.getTitle()));
            // The text is converted to HTML and then parsed into styled text.
            bottom.setText(UiUtils.getHtmlFromString(UiUtils.convertAsHtml(message.getText())));
            logo.setImageResource(R.drawable.ic_push);
            divider.setVisibility(withDivider ? View.VISIBLE : View.GONE);
        }
    }
}
