/*
 * Stores the news list as one entry under a fixed key in the rss table of CacheDbHelper.
 */
package ru.taltavia.faktura.multibank.api.db;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.model.RSSItem;

/**
 * The bank's news (RSS) loaded from the server.
 */
public final class RssDbHelper {

    private static final String T = CacheDbHelper.TABLE_RSS;
    private static final String MESSAGES = "messages";

    private static final RssDbHelper INSTANCE = new RssDbHelper();

    private RssDbHelper() {
    }

    public static RssDbHelper getInstance() {
        return INSTANCE;
    }

    /**
     * @return the stored news, or an empty list
     */
    public ArrayList<RSSItem> getMessages() {
        // getList gives null for a missing or unreadable entry; that null is turned into an empty
        // list, so callers never get null.
        ArrayList<RSSItem> items = CacheDbHelper.getInstance().getList(T, MESSAGES);
        return items == null ? new ArrayList<RSSItem>() : items;
    }

    public void saveMessages(List<RSSItem> items) {
        // Saving null deletes the entry, and getMessages then returns an empty list.
        CacheDbHelper.getInstance().putList(T, MESSAGES, items);
    }

    public void clear() {
        CacheDbHelper.getInstance().clear(T);
    }
}
