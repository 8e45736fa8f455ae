/*
 * Maps a flat RecyclerView position onto a group and a child inside it. Each group counts its
 * header and, while expanded, its children. Subclasses create and bind the two kinds of rows; this
 * class picks the kind, casts the holder and passes on the group and child index. Header holders
 * report taps back through onGroupClick, which flips the group's flag and notifies the inserted or
 * removed child range.
 */
package ru.taltavia.faktura.multibank.ui.inner.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.ui.inner.expandablerecyclerview.models.ExpandableGroup;
import ru.taltavia.faktura.multibank.ui.inner.expandablerecyclerview.viewholders.GroupViewHolder;

/**
 * A list of groups, each a header followed by its children while expanded (all are at first).
 * Empty (null) groups are left out. A tap on a header expands or collapses its group.
 */
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GroupViewHolder.OnGroupClickListener {

    private static final int TYPE_GROUP = 1;
    private static final int TYPE_CHILD = 2;

    private final List<ExpandableGroup> groups = new ArrayList<>();
    /**
     * Parallel to groups: entry i is the state of group i, so both lists must keep the same
     * length.
     */
    private final List<Boolean> expanded = new ArrayList<>();

    protected ExpandableRecyclerViewAdapter(@Nullable List<? extends ExpandableGroup> groups) {
        if (groups != null) {
            for (ExpandableGroup group : groups) {
                if (group != null) {
                    this.groups.add(group);
                    expanded.add(true);
                }
            }
        }
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public List<ExpandableGroup> getGroups() {
        // The live list; adding or removing groups through it would leave expanded out of step.
        return groups;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            // Groups of 2 and 3 children, with the first collapsed, give 1 + (1 + 3) = 5.
            count += 1 + (expanded.get(i) ? groups.get(i).getChildCount() : 0);
        }
        return count;
    }

    /** {group index, child index or -1 for the header} of a flat position. */
    private int[] unflatten(int flatPosition) {
        int position = flatPosition;
        // With groups of 2 and 3 children, both expanded, flat 2 gives {0, 1} and flat 3 gives {1,
        // -1}, the second header. Each call walks the groups from the start.
        for (int i = 0; i < groups.size(); i++) {
            if (position == 0) {
                return new int[]{i, -1};
            }
            position--;
            int children = expanded.get(i) ? groups.get(i).getChildCount() : 0;
            if (position < children) {
                return new int[]{i, position};
            }
            position -= children;
        }
        // Reached for a position at or past getItemCount.
        throw new IndexOutOfBoundsException("position " + flatPosition);
    }

    @Override
    public int getItemViewType(int position) {
        return unflatten(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is TYPE_GROUP or TYPE_CHILD and is passed on unchanged to the subclass.
        if (viewType == TYPE_GROUP) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.setOnGroupClickListener(this);
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The casts hold because each type's holders come from the matching create method.
        int[] index = unflatten(position);
        ExpandableGroup group = groups.get(index[0]);
        if (index[1] < 0) {
            onBindGroupViewHolder((GVH) holder, position, group);
        } else {
            onBindChildViewHolder((CVH) holder, position, group, index[1]);
        }
    }

    @Override
    public void onGroupClick(int flatPosition) {
        int[] index = unflatten(flatPosition);
        if (index[1] >= 0) {
            return;
        }
        int group = index[0];
        int children = groups.get(group).getChildCount();
        boolean wasExpanded = expanded.get(group);
        expanded.set(group, !wasExpanded);
        // A group without children only flips its flag; otherwise its children sit right after the
        // header, at flatPosition + 1.
        if (children > 0) {
            if (wasExpanded) {
                notifyItemRangeRemoved(flatPosition + 1, children);
            } else {
                notifyItemRangeInserted(flatPosition + 1, children);
            }
        }
    }

    public boolean isGroupExpanded(int groupIndex) {
        // Takes a group index, not a flat position.
        return expanded.get(groupIndex);
    }
}
