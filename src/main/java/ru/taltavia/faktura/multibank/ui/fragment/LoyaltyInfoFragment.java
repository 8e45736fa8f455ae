/*
 * Shows a loyalty programme's description, built in code into one container. onCreateView either
 * restores the LoyaltyInfo from saved state and shows it at once, or sends LoyaltyInfoRequest,
 * whose InfoListener calls showInfo. showInfo clears the container and adds, in order, the images
 * with their headers and bodies, the conditions table, the HTML text, the links and the
 * compensation table. The shown info is kept for onSaveInstanceState, so recreation needs no new
 * request.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.core.widget.TextViewCompat;

import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.LoyaltyInfoRequest;
import ru.taltavia.faktura.multibank.model.LoyaltyInfo;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.util.ActionUtils;
import ru.taltavia.faktura.multibank.util.image.ImageWorker;

/**
 * The description of a loyalty programme (json/loyaltyInfo): its images with their headers and
 * texts, the conditions table, the text, the links and the compensation table.
 */
public class LoyaltyInfoFragment extends DataDroidFragment {

    private static final String LOYALTY_ID_KEY = "loyalty_id";
    private static final String INFO_KEY = "loyalty_info";

    /**
     * The ImageWorker is created by the first image load and passed back into each later load, so
     * all images share it.
     */
    private ViewState viewState;
    private LinearLayout container;
    @Nullable
    private LoyaltyInfo info;
    @Nullable
    private ImageWorker imageWorker;

    public static LoyaltyInfoFragment newInstance(long loyaltyId) {
        LoyaltyInfoFragment fragment = new LoyaltyInfoFragment();
        Bundle args = new Bundle();
        args.putLong(LOYALTY_ID_KEY, loyaltyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loyalty_info, parent, false);
        container = view.findViewById(R.id.loyalty_info_container);
        viewState = new ViewState(view, savedInstanceState, true);
        // Saved info skips the network request entirely.
        info = savedInstanceState == null ? null : savedInstanceState.getParcelable(INFO_KEY);
        if (info != null) {
            showInfo(info);
        } else {
            Bundle args = getArguments();
            // Missing arguments send loyalty id 0.
            long loyaltyId = args == null ? 0 : args.getLong(LOYALTY_ID_KEY);
            sendRequest(new LoyaltyInfoRequest(loyaltyId).addListener(new InfoListener(this)));
        }
        return view;
    }

    @Override
    public void setTitle() {
        setTitle(R.string.bonus_program);
    }

    @Override
    public ViewState getViewState() {
        return viewState;
    }

    private void showInfo(@Nullable LoyaltyInfo loyaltyInfo) {
        // Stored before anything else so that onSaveInstanceState keeps what is shown, including
        // null.
        info = loyaltyInfo;
        // Cleared first so that a repeated call does not duplicate the views.
        container.removeAllViews();
        if (loyaltyInfo == null) {
            viewState.setEmptyShow(R.string.no_objects);
            return;
        }
        Context context = container.getContext();
        List<LoyaltyInfo.Image> images = loyaltyInfo.getImages();
        if (images != null) {
            for (LoyaltyInfo.Image image : images) {
                // An image view is added only for a non-empty path, but the header and body are
                // still added for every image.
                if (!TextUtils.isEmpty(image.getPath())) {
                    ImageView imageView = new ImageView(context);
                    imageView.setAdjustViewBounds(true);
                    container.addView(imageView, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    imageWorker = ImageWorker.loadLoyaltyIcon(imageWorker, image.getPath(), imageView);
                }
                addText(image.getHeader(), R.style.PrimaryText);
                addText(image.getBody(), 0);
            }
        }
        addTable(loyaltyInfo.getConditionalTable());
        if (!TextUtils.isEmpty(loyaltyInfo.getText())) {
            // The text is HTML, rendered in compact mode.
            addText(HtmlCompat.fromHtml(loyaltyInfo.getText(), HtmlCompat.FROM_HTML_MODE_COMPACT), 0);
        }
        List<LoyaltyInfo.Link> links = loyaltyInfo.getLinks();
        if (links != null) {
            for (LoyaltyInfo.Link link : links) {
                // A link without a title shows its URL. addText returns the view even when the
                // text is empty and the view is not added, so the colour and click calls always
                // have a view.
                TextView linkView = addText(TextUtils.isEmpty(link.getTitle()) ? link.getUrl() : link.getTitle(), 0);
                linkView.setTextColor(context.getResources().getColor(R.color.accent_color));
                linkView.setOnClickListener(v -> ActionUtils.actionView(getContext(), link.getUrl()));
            }
        }
        addTable(loyaltyInfo.getCompensationTable());
        // Content is shown even when every part was empty.
        viewState.setContentShow();
    }

    /** A table: its title, the header row and the rows, the cells of a row side by side. */
    private void addTable(@Nullable LoyaltyInfo.Table table) {
        if (table == null) {
            return;
        }
        // The title and the header row use the primary text style; rows that are null or empty are
        // skipped by addRow.
        addText(table.getTitle(), R.style.PrimaryText);
        addRow(table.getHeader(), true);
        if (table.getRows() != null) {
            for (LoyaltyInfo.Row row : table.getRows()) {
                addRow(row.getValues(), false);
            }
        }
    }

    private void addRow(@Nullable List<String> values, boolean header) {
        if (values == null || values.isEmpty()) {
            return;
        }
        Context context = container.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (String value : values) {
            TextView cell = new TextView(context);
            cell.setText(value);
            if (header) {
                TextViewCompat.setTextAppearance(cell, R.style.PrimaryText);
            }
            // A width of 0 with weight 1 splits the row equally, so three cells get a third of the
            // width each.
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        container.addView(row);
    }

    /** Adds a text line; an empty text adds a view that is not shown. */
    private TextView addText(@Nullable CharSequence text, int style) {
        TextView view = new TextView(container.getContext());
        // A style of 0 keeps the default text appearance.
        if (style != 0) {
            TextViewCompat.setTextAppearance(view, style);
        }
        view.setText(text);
        int padding = container.getResources().getDimensionPixelSize(R.dimen.padding_medium);
        // The medium padding is split evenly above and below, so a padding of 16 px gives 8 px on
        // each side.
        view.setPadding(0, padding / 2, 0, padding / 2);
        if (!TextUtils.isEmpty(text)) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null is saved too, and then the request is sent again on recreation.
        outState.putParcelable(INFO_KEY, info);
    }

    private static class InfoListener extends InsteadOfContentRequestListener<LoyaltyInfoFragment> {

        InfoListener(LoyaltyInfoFragment fragment) {
            super(fragment, null);
        }

        @Override
        public void setBundle(Bundle resultData) {
            // The result is dropped if the fragment is gone.
            if (isFragmentAlive()) {
                fragment.showInfo(resultData.getParcelable(LoyaltyInfoRequest.BUNDLE_EXTRA_RESPONSE));
            }
        }
    }
}
