/*
 * Shows the bank's news items, each with its title and, when present, its publication date. One
 * adapter instance is the click listener of every row. Each bind stores the row's position in the
 * row's tag, and a tap reads that position back, takes the item at it from the list and passes
 * both to ClickListener.
 */
package ru.taltavia.faktura.multibank.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.RSSItem;

/**
 * The news of the bank: the title and the date of each; a tap opens the news.
 */
public class RssAdapter extends RecyclerView.Adapter<RssAdapter.RssHolder> implements View.OnClickListener {

    private final List<RSSItem> items;
    private final ClickListener listener;

    public RssAdapter(List<RSSItem> items, ClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RssHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false);
        // Set once when the view is created; later binds only change the tag.
        view.setOnClickListener(this);
        return new RssHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RssHolder holder, int position) {
        RSSItem item = items.get(position);
        // The position is stored as a boxed Integer, which onClick checks before using.
        holder.itemView.setTag(R.id.tag_req_key, position);
        holder.title.setText(item.getTitle());
        holder.subtitle.setText(item.getPubDate());
        // An empty or null date hides the subtitle.
        holder.subtitle.setVisibility(TextUtils.isEmpty(item.getPubDate()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        Object position = v.getTag(R.id.tag_req_key);
        // Taps are ignored without a listener, and also when the tag is no longer below the
        // current count. For example, tag 5 with 3 items does nothing.
        if (listener != null && position instanceof Integer && (Integer) position < getItemCount()) {
            listener.onRssClick(items.get((Integer) position), (Integer) position);
        }
    }

    public static class RssHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        RssHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            subtitle = v.findViewById(R.id.subtitle);
        }
    }

    /**
     * Receives the tapped item together with its position in the list.
     */
    public interface ClickListener {
        void onRssClick(RSSItem rssItem, int position);
    }
}
