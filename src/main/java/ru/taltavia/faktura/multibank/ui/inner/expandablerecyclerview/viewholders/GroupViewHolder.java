/*
 * A header row that listens for taps on its whole view and passes its current adapter position to
 * a listener. ExpandableRecyclerViewAdapter sets itself as that listener when it creates the
 * holder.
 */
package ru.taltavia.faktura.multibank.ui.inner.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The header row of a group; a tap on it expands or collapses the group.
 */
public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /** Told of taps on a header, by its flat position. */
    public interface OnGroupClickListener {
        void onGroupClick(int flatPosition);
    }

    @Nullable
    private OnGroupClickListener listener;

    public GroupViewHolder(@NonNull View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public void setOnGroupClickListener(@Nullable OnGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int position = getBindingAdapterPosition();
        // The position is NO_POSITION while the holder is unbound or being removed; such taps are
        // dropped, as are taps with no listener set.
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onGroupClick(position);
        }
    }
}
