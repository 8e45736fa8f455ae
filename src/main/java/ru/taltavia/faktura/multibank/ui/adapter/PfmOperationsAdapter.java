/*
 * Shows PFM operations in a paged RecyclerView, either under day headers or with the day inside
 * each row. Every time the count is asked for, buildRows rebuilds a flat rows list from the
 * current operations. The view type, binding and last-row padding all read that list, so they
 * always follow the last count. The owner sets or changes the operation list and must notify the
 * adapter itself. A tap on a row opens the operation's detail fragment through the owning
 * fragment.
 */
package ru.taltavia.faktura.multibank.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.OperationsByDate;
import ru.taltavia.faktura.multibank.model.PfmOperation;
import ru.taltavia.faktura.multibank.ui.fragment.BaseFragment;
import ru.taltavia.faktura.multibank.ui.fragment.PfmOperationDetailFragment;
import ru.taltavia.faktura.multibank.ui.view.PfmImageView;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;
import ru.taltavia.faktura.multibank.util.TimeUtils;
import ru.taltavia.faktura.multibank.util.image.ImageWorker;

/**
 * The history of operations (PFM): the operations, grouped under their days or with the day in
 * each row; a tap opens the operation. Follows the list it is given: the owner changes it and
 * notifies the adapter.
 */
public class PfmOperationsAdapter extends EndlessAdapter implements View.OnClickListener {

    /**
     * Both types differ from EndlessAdapter's TYPE_PROGRESS.
     */
    private static final int TYPE_DATE = 1;
    private static final int TYPE_OPERATION = 2;

    /**
     * Used to open details and to check that the screen is still attached.
     */
    private final BaseFragment fragment;
    @Nullable
    private List<PfmOperation> operations;
    // order of the operations inside a day; null keeps the order of the list
    @Nullable
    private final Comparator<PfmOperation> order;
    /**
     * When true, rows are grouped by OperationsByDate with a header before each new day; when
     * false, the list is flat.
     */
    private final boolean groupByDate;
    private final boolean dayInRow;
    private final boolean clickable;
    @Nullable
    private final PfmOperationDetailFragment.Host host;
    /**
     * Read at bind time, so a change shows only on rows bound afterwards.
     */
    private boolean paddingUnderLastOperation;
    /**
     * Carried from bind to bind, so all operation rows share one image loader.
     */
    private ImageWorker imageWorker;
    // the rows of the last count: a day (String) or an operation
    private final List<Object> rows = new ArrayList<>();

    /** The full history: grouped by days, the rows open the operation. */
    public PfmOperationsAdapter(BaseFragment fragment, @Nullable List<PfmOperation> operations) {
        // The fragment also serves as host when it implements PfmOperationDetailFragment.Host;
        // otherwise details have no host.
        this(fragment, operations, null, true, false, true,
                fragment instanceof PfmOperationDetailFragment.Host ? (PfmOperationDetailFragment.Host) fragment : null);
    }

    /**
     * @param groupByDate a header row for every day
     * @param dayInRow    the day shown in each operation row (for a list without headers)
     * @param clickable   a tap opens the operation's details, which report changes to the host
     */
    public PfmOperationsAdapter(BaseFragment fragment, @Nullable List<PfmOperation> operations,
                                @Nullable Comparator<PfmOperation> order, boolean groupByDate,
                                boolean dayInRow, boolean clickable,
                                @Nullable PfmOperationDetailFragment.Host host) {
        this.fragment = fragment;
        this.operations = operations;
        this.order = order;
        this.groupByDate = groupByDate;
        this.dayInRow = dayInRow;
        this.clickable = clickable;
        this.host = host;
        // the owner turns the loading row on while it loads pages
        setNeedProgress(false);
    }

    /**
     * Does not notify the adapter; the new list takes effect on the next count.
     */
    public void setDataList(@Nullable List<PfmOperation> operations) {
        this.operations = operations;
    }

    /** Room under the last row, so that floating buttons don't cover it. */
    public void setPaddingUnderLastOperation(boolean paddingUnderLastOperation) {
        this.paddingUnderLastOperation = paddingUnderLastOperation;
    }

    /**
     * Clears first, so a null list leaves no rows behind.
     */
    private void buildRows() {
        rows.clear();
        if (operations == null) {
            return;
        }
        if (!groupByDate) {
            for (PfmOperation operation : operations) {
                // Null entries are skipped in both modes.
                if (operation != null) rows.add(operation);
            }
            return;
        }
        List<OperationsByDate> byDates = new ArrayList<>();
        for (PfmOperation operation : operations) {
            // Operations are gathered by day, with order deciding their order inside a day.
            if (operation != null) OperationsByDate.addOperation(byDates, operation, order);
        }
        // The day of the last header added, used to start a new header only when the day changes.
        String day = null;
        for (OperationsByDate operation : byDates) {
            // A header is added before the first entry and whenever the day differs from the
            // previous one, with two null days counting as equal. For example, days A, A, B give
            // "A", entry, entry, "B", entry.
            if (rows.isEmpty() || (operation.getDay() == null ? day != null : !operation.getDay().equals(day))) {
                day = operation.getDay();
                // A null day is stored as "", and that empty string is what the header row later
                // formats.
                rows.add(day == null ? "" : day);
            }
            rows.add(operation);
        }
    }

    @Override
    protected int getDataCount() {
        // The rows are rebuilt on every count, so they match the operations list at the moment
        // RecyclerView asks.
        buildRows();
        return rows.size();
    }

    @Override
    protected int getDataViewType(int position) {
        // Anything that is not a PfmOperation is treated as a day header.
        return rows.get(position) instanceof PfmOperation ? TYPE_OPERATION : TYPE_DATE;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_DATE) {
            return new DateHolder(inflater.inflate(R.layout.header_toolbar, parent, false));
        }
        // Without clickable, rows get no listener and are not clickable.
        return new OperationHolder(inflater.inflate(R.layout.item_recent_operation, parent, false),
                clickable ? this : null);
    }

    @Override
    protected void onBindDataViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (holder instanceof DateHolder) {
            TextView name = ((DateHolder) holder).name;
            // Header rows hold the day text, which is formatted for display here.
            name.setText(TimeUtils.formatHistoryDate((String) row, name.getContext()));
        } else if (holder instanceof OperationHolder) {
            OperationHolder operationHolder = (OperationHolder) holder;
            // bind returns the loader to keep, and the next bind receives it.
            imageWorker = operationHolder.bind((PfmOperation) row, imageWorker, dayInRow);
            boolean last = position == rows.size() - 1;
            // The bottom padding is set on every bind, to 64dp on the last row and to 0 elsewhere,
            // so a recycled holder that was last does not keep the extra room.
            int bottom = paddingUnderLastOperation && last
                    ? holder.itemView.getResources().getDimensionPixelSize(R.dimen.margin_64dp) : 0;
            holder.itemView.setPadding(holder.itemView.getPaddingLeft(), holder.itemView.getPaddingTop(),
                    holder.itemView.getPaddingRight(), bottom);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag was set in OperationHolder.bind to the row's operation.
        Object operation = v.getTag(R.id.tag_req_key);
        // Taps are ignored unless the tag holds an operation and the fragment is still attached.
        if (operation instanceof PfmOperation && fragment != null && fragment.isAdded()) {
            fragment.innerClick(PfmOperationDetailFragment.newInstance((PfmOperation) operation, host));
        }
    }

    public static class DateHolder extends RecyclerView.ViewHolder {
        final TextView name;

        DateHolder(View v) {
            super(v);
            // The header reuses the header_name view of header_toolbar.
            name = v.findViewById(R.id.header_name);
        }
    }

    public static class OperationHolder extends RecyclerView.ViewHolder {
        final View card;
        final PfmImageView logo;
        final TextView name;
        final SumTextView sum;

        OperationHolder(View v, @Nullable View.OnClickListener listener) {
            super(v);
            card = v.findViewById(R.id.card_recent);
            logo = v.findViewById(R.id.logo);
            name = v.findViewById(R.id.recentOperationName);
            sum = v.findViewById(R.id.recentOperationSum);
            // the placeholders of the loading skeleton are not part of a loaded row
            hide(v.findViewById(R.id.shimmer_recent_op));
            hide(v.findViewById(R.id.shimmer_recent_horizont));
            hide(v.findViewById(R.id.feature_icon_template));
            // A null listener also turns off clickability, so the row gives no tap feedback.
            v.setOnClickListener(listener);
            v.setClickable(listener != null);
        }

        private static void hide(@Nullable View view) {
            if (view != null) view.setVisibility(View.GONE);
        }

        /**
         * Returns the loader given by loadPfmIcon, which the adapter passes to the next bind.
         */
        ImageWorker bind(PfmOperation operation, ImageWorker imageWorker, boolean dayInRow) {
            itemView.setTag(R.id.tag_req_key, operation);
            String description = operation.getDescription();
            // With the day in the row, it goes on a second line under the description; with no
            // description, the day alone is shown.
            if (dayInRow && operation.getDay() != null) {
                String day = TimeUtils.formatHistoryDate(operation.getDay(), itemView.getContext());
                description = description == null ? day : description + "\n" + day;
            }
            name.setText(description);
            sum.setSum(operation.getAmount(), operation.getCurrency());
            imageWorker = ImageWorker.loadPfmIcon(imageWorker, operation.getPfmCategory(), logo);
            // Operations pass no PfmIcon here, so a null background is used.
            logo.updateBg(null);
            return imageWorker;
        }
    }
}
