/*
 * Hosts the chat messages in a RecyclerView: the style is read from XML attributes once at
 * construction, and when a MessagesListAdapter is attached the view builds a vertical
 * LinearLayoutManager, an item animator without change animations and a paging scroll listener. It
 * hands all three, with the style, to the adapter and then attaches it. Any other adapter is
 * attached as a plain RecyclerView would attach it.
 */
package ru.taltavia.faktura.chat.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of chat messages: a RecyclerView laid out bottom up (newest at the bottom), styled
 * from its XML attributes, that asks its MessagesListAdapter for older messages on scrolling up.
 */
public class MessagesListView extends RecyclerView {

    private MessagesListStyle messagesListStyle;

    public MessagesListView(Context context) {
        super(context);
        init(context, null);
    }

    public MessagesListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MessagesListView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        // Runs in every constructor, so the style exists before any setAdapter call; views built
        // in code pass null attrs.
        messagesListStyle = MessagesListStyle.parse(context, attrs);
    }

    /** A MessagesListAdapter is set up as by setAdapter(MessagesListAdapter). */
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (adapter instanceof MessagesListAdapter) {
            // The one-argument form always chooses the reversed layout.
            setAdapter((MessagesListAdapter<?>) adapter, true);
        } else {
            super.setAdapter(adapter);
        }
    }

    /**
     * @param reverseLayout true to have item 0 (the newest message) at the bottom
     */
    public void setAdapter(MessagesListAdapter<?> adapter, boolean reverseLayout) {
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Without change animations, an item updated in place is rebound directly instead of
        // cross-faded between two holders.
        itemAnimator.setSupportsChangeAnimations(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, reverseLayout);
        RecyclerScrollMoreListener scrollMoreListener =
                new RecyclerScrollMoreListener(layoutManager, adapter);

        setItemAnimator(itemAnimator);
        setLayoutManager(layoutManager);
        // The adapter gets its style, layout manager and paging listener before it is attached, so
        // they are in place before any item is bound.
        adapter.setConfiguration(messagesListStyle, layoutManager, scrollMoreListener);
        addOnScrollListener(scrollMoreListener);
        super.setAdapter(adapter);
    }
}
