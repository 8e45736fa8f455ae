/*
 * Fetches an RSS 2.0 feed with GET, pulls out each item's title, link, description and pubDate
 * with an XmlPullParser, and hands the list to RssDbHelper to store. parse returns an empty
 * Bundle, so readers get the items from the database, not from the result. XML and read errors
 * come out as DataException. The address is read from resources once, when the class loads.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.db.RssDbHelper;
import ru.taltavia.faktura.multibank.model.RSSItem;
import ru.taltavia.faktura.network.exception.DataException;
import ru.taltavia.faktura.network.impl.NetworkConnection;
import ru.taltavia.faktura.utils.CoreApp;

/**
 * Loads the news feed (RSS) of the bank from its own address and keeps the items in the RSS
 * database. The address is the rss_url resource, a path on the bank server (the base URL of the
 * app's URL setting and the protocol version before it); empty means there is no feed.
 */
public class RssRequest extends Request {

    /**
     * Resolved in a static initializer, so CoreApp.getAppContext() must already return a context
     * the first time the class is touched. The value then stays fixed for the life of the process.
     */
    public static final String URL = CoreApp.getAppContext().getString(R.string.rss_url);

    public RssRequest() {
        super(URL, NetworkConnection.Method.GET);
    }

    @Override
    public Bundle parse(String output) throws DataException {
        ArrayList<RSSItem> items;
        try {
            // Parser and read failures are wrapped with the error_data message and keep the cause,
            // so parse declares only DataException.
            items = parseItems(output);
        } catch (XmlPullParserException | IOException e) {
            throw new DataException(ru.taltavia.faktura.R.string.error_data, e);
        }
        // Also runs when the list is empty, for example for a null body or a feed without item
        // elements.
        RssDbHelper.getInstance().saveMessages(items);
        return new Bundle();
    }

    /** The items of an RSS 2.0 document: title, link, description and date of each item. */
    private static ArrayList<RSSItem> parseItems(String xml) throws XmlPullParserException, IOException {
        ArrayList<RSSItem> items = new ArrayList<>();
        // A null body gives an empty list rather than a parser error.
        if (xml == null) return items;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        String title = null, link = null, description = null, pubDate = null;
        // inItem keeps channel-level tags out of the items: the feed's own title, met before any
        // item, is skipped.
        boolean inItem = false;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("item".equals(name)) {
                    inItem = true;
                    // Clears the four fields so that a tag missing from this item stays null
                    // instead of carrying over from the previous item.
                    title = link = description = pubDate = null;
                } else if (inItem) {
                    // nextText reads the element's text and leaves the parser on its END_TAG, so
                    // the loop's next() moves past it. An element that holds child tags makes
                    // nextText throw, which ends in a DataException.
                    if ("title".equals(name)) title = parser.nextText();
                    else if ("link".equals(name)) link = parser.nextText();
                    else if ("description".equals(name)) description = parser.nextText();
                    else if ("pubDate".equals(name)) pubDate = parser.nextText();
                }
            } else if (event == XmlPullParser.END_TAG && "item".equals(parser.getName())) {
                inItem = false;
                // An item is added only on its closing tag, and one still open at the end of the
                // document is dropped. For example, two complete items followed by a cut-off third
                // yield a list of two.
                items.add(new RSSItem(title, link, description, pubDate));
            }
        }
        return items;
    }

    public static final Parcelable.Creator<RssRequest> CREATOR = new Parcelable.Creator<RssRequest>() {
        @Override
        public RssRequest createFromParcel(final Parcel in) { return new RssRequest(in); }

        @Override
        public RssRequest[] newArray(final int size) { return new RssRequest[size]; }
    };

    private RssRequest(final Parcel in) { super(in); }
}
