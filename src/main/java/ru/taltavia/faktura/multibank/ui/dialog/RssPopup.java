/*
 * Shows RSS items as swipeable pages inside an AlertDialog. newInstance puts the items and the
 * start index into the arguments. onCreateDialog builds a ViewPager2 fed by PagesAdapter, and
 * onSaveInstanceState writes the current page back under the same position key, so a recreated
 * dialog reopens on the page the user reached rather than the one first passed in. Each page is a
 * PageHolder that binds one item's title, date, HTML description and link.
 */
package ru.taltavia.faktura.multibank.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.RSSItem;
import ru.taltavia.faktura.multibank.util.ActionUtils;
import ru.taltavia.faktura.multibank.util.UiUtils;

/**
 * The news, one a page, opened at the tapped one; the pages swipe to the other news. A news with
 * a link opens it in the browser.
 */
public class RssPopup extends DialogFragment {

    private static final String ITEMS_KEY = "rss_popup_items";
    private static final String POSITION_KEY = "rss_popup_position";

    public RssPopup() {
    }

    public static RssPopup newInstance(ArrayList<RSSItem> items, int position) {
        RssPopup popup = new RssPopup();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ITEMS_KEY, items);
        args.putInt(POSITION_KEY, position);
        popup.setArguments(args);
        return popup;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        ArrayList<RSSItem> items = args.getParcelableArrayList(ITEMS_KEY);
        // A saved page takes precedence over the argument. For example, with 5 items opened at
        // index 2 and swiped to 4, a rotation restores page 4.
        int position = savedInstanceState != null
                ? savedInstanceState.getInt(POSITION_KEY, 0) : args.getInt(POSITION_KEY, 0);

        ViewPager2 pager = new ViewPager2(requireContext());
        // The pager takes 60% of the screen height. On a display 2000 pixels tall that is
        // Math.round(1200.0) = 1200 pixels.
        int height = Math.round(requireContext().getResources().getDisplayMetrics().heightPixels * 0.6f);
        pager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // The id lets onSaveInstanceState find the pager again through the dialog.
        pager.setId(R.id.content);
        pager.setAdapter(new PagesAdapter(items));
        // A null list or an out-of-range index, such as 7 for 5 items, leaves the pager on its
        // first page and does not fail.
        if (items != null && position >= 0 && position < items.size()) {
            pager.setCurrentItem(position, false);
        }
        // The close button has a null listener, so a tap only dismisses the dialog.
        return new AlertDialog.Builder(requireActivity())
                .setView(pager)
                .setPositiveButton(R.string.close, null)
                .create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Dialog dialog = getDialog();
        // If there is no dialog or pager yet, nothing is saved, and a restore falls back to the
        // argument position.
        ViewPager2 pager = dialog == null ? null : dialog.findViewById(R.id.content);
        if (pager != null) {
            outState.putInt(POSITION_KEY, pager.getCurrentItem());
        }
    }

    private static class PagesAdapter extends RecyclerView.Adapter<PageHolder> {
        private final List<RSSItem> items;

        PagesAdapter(@Nullable List<RSSItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // A missing list shows no pages instead of failing.
            return items == null ? 0 : items.size();
        }

        @NonNull
        @Override
        public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rss_page, parent, false);
            // ViewPager2 requires each page to fill the pager, so the inflated layout params are
            // replaced with match_parent in both directions.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new PageHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PageHolder holder, int position) {
            holder.bind(items.get(position));
        }
    }

    private static class PageHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView date;
        final TextView description;
        final TextView link;

        PageHolder(View v) {
            super(v);
            title = v.findViewById(R.id.rss_title);
            date = v.findViewById(R.id.rss_date);
            description = v.findViewById(R.id.rss_description);
            link = v.findViewById(R.id.rss_link);
            // Set once per holder so that links inside the HTML description respond to taps.
            description.setMovementMethod(LinkMovementMethod.getInstance());
        }

        void bind(RSSItem item) {
            title.setText(item.getTitle());
            date.setText(item.getPubDate());
            // An empty or null date hides the line instead of leaving a blank gap.
            date.setVisibility(TextUtils.isEmpty(item.getPubDate()) ? View.GONE : View.VISIBLE);
            description.setText(UiUtils.getHtmlFromString(item.getDescription()));
            // The URL is captured per bind, so a recycled holder opens the current item's link. A
            // GONE view gets no taps, so only items that have a URL open the browser.
            final String url = item.getLink();
            link.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
            link.setOnClickListener(v -> ActionUtils.actionView(v.getContext(), url));
        }
    }
}
