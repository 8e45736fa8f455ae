/*
 * Adds one trailing loading row after the rows a subclass supplies, so that a paged list can show
 * that more pages may still come. Subclasses report only their data count, data view types and
 * data holders. The base class counts, types, creates and binds the extra row itself and passes
 * every other position to the subclass. The row exists exactly while needProgress is true, and
 * setNeedProgress refreshes the whole list whenever that flag changes.
 */
package ru.taltavia.faktura.multibank.ui.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list loaded page by page: after the data it shows a progress row while more pages may come.
 * An empty page from the server turns the row off ({@link #setNeedProgress(boolean)}).
 */
public abstract class EndlessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Integer.MIN_VALUE keeps the loading type apart from small subclass types such as 0, 1 or 2,
     * so onCreateViewHolder can tell the two kinds apart by the type alone.
     */
    protected static final int TYPE_PROGRESS = Integer.MIN_VALUE;

    /**
     * Starts true, so a new list shows the loading row until its owner turns it off.
     */
    private boolean needProgress = true;

    /** The number of data rows (the progress row not counted). */
    protected abstract int getDataCount();

    @NonNull
    protected abstract RecyclerView.ViewHolder onCreateDataViewHolder(@NonNull ViewGroup parent, int viewType);

    protected abstract void onBindDataViewHolder(@NonNull RecyclerView.ViewHolder holder, int position);

    /** The type of a data row; must not be {@link #TYPE_PROGRESS}. */
    protected int getDataViewType(int position) {
        return 0;
    }

    /**
     * Only a real change triggers the full refresh, so setting the same value again costs nothing.
     */
    public void setNeedProgress(boolean needProgress) {
        if (this.needProgress != needProgress) {
            this.needProgress = needProgress;
            notifyDataSetChanged();
        }
    }

    /** Whether the progress row is shown, that is more data may still come. */
    public boolean isShowProgress() {
        return needProgress;
    }

    @Override
    public int getItemCount() {
        // For example, 5 data rows with the flag on give 6 items, and position 5 is the loading
        // row.
        return getDataCount() + (needProgress ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The loading row always takes the position equal to the data count, one past the last
        // data row. With the flag off, every position goes to the subclass.
        return needProgress && position == getDataCount() ? TYPE_PROGRESS : getDataViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every other type comes from getDataViewType, so the subclass creates holders only for
        // its own rows.
        if (viewType == TYPE_PROGRESS) {
            return new ProgressHolder(parent);
        }
        return onCreateDataViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The loading row has nothing to bind, so the subclass is never handed its position.
        if (!(holder instanceof ProgressHolder)) {
            onBindDataViewHolder(holder, position);
        }
    }

    public static class ProgressHolder extends RecyclerView.ViewHolder {

        ProgressHolder(ViewGroup parent) {
            super(createView(parent));
        }

        private static View createView(ViewGroup parent) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // 8dp is turned into pixels by the screen density. For example, a density of 2.0 gives
            // 16px on every side.
            int padding = Math.round(8 * parent.getResources().getDisplayMetrics().density);
            frame.setPadding(padding, padding, padding, padding);
            ProgressBar progress = new ProgressBar(parent.getContext());
            progress.setIndeterminate(true);
            frame.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return frame;
        }
    }
}
