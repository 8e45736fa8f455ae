/*
 * Binds the side menu's items to rows and reports taps through Callback. Hidden items keep their
 * rows, collapsed to nothing, so adapter positions stay equal to indices in items and to
 * currentSelectedPos. Every change of items, selection or login state rebinds the whole list.
 */
package ru.taltavia.faktura.multibank.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.databinding.DrawerListItemBinding;
import ru.taltavia.faktura.multibank.ui.DrawerMenuItem;

/**
 * The items of the side menu, the selected one marked. Items without a name are not shown.
 */
public class DrawerMenuAdapter extends RecyclerView.Adapter<DrawerMenuAdapter.Holder> {

    public interface Callback {
        void selectItem(DrawerMenuItem selectItem);
    }

    private final Callback callback;
    private final List<DrawerMenuItem> items = new ArrayList<>();
    /**
     * An index into items; it starts at 0, so the first item is marked until told otherwise.
     */
    private int currentSelectedPos;
    private boolean logged;

    public DrawerMenuAdapter(Callback callback) {
        this.callback = callback;
    }

    public List<DrawerMenuItem> getItems() {
        return items;
    }

    public void setItems(List<DrawerMenuItem> items) {
        this.items.clear();
        // Copied into the adapter's own list, so later changes to the passed list are not seen.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public int getCurrentSelectedPos() {
        return currentSelectedPos;
    }

    public void setCurrentSelectedPos(int currentSelectedPos) {
        this.currentSelectedPos = currentSelectedPos;
        notifyDataSetChanged();
    }

    public boolean isLogged() {
        return logged;
    }

    /** Before login only the entry item (the last one) is offered. */
    public void setLogged(boolean logged) {
        this.logged = logged;
        notifyDataSetChanged();
    }

    private boolean isShown(int position) {
        DrawerMenuItem item = items.get(position);
        // With five items before login, only position 4 can show, and only if it is visible.
        return item.isVisible() && (logged || position == items.size() - 1);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(DrawerListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DrawerMenuItem item = items.get(position);
        boolean shown = isShown(position);
        holder.itemView.setVisibility(shown ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null) {
            // Height 0 as well as GONE, so a hidden row takes no space whatever layout params it
            // has.
            lp.height = shown ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            holder.itemView.setLayoutParams(lp);
        }
        if (!shown) {
            // Otherwise a recycled holder would keep the click of the item it showed before.
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.binding.drawerText.setText(item.getName());
        if (item.getIcon() != 0) {
            holder.binding.drawerImage.setImageResource(item.getIcon());
        } else {
            // Icon 0 means none; clearing the image keeps a recycled row from showing an old icon.
            holder.binding.drawerImage.setImageDrawable(null);
        }
        boolean selected = position == currentSelectedPos;
        holder.binding.selectedMark.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setSelected(selected);
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time, because the captured position may be stale after changes.
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // The selection is updated before the callback runs.
            setCurrentSelectedPos(pos);
            callback.selectItem(items.get(pos));
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final DrawerListItemBinding binding;

        Holder(DrawerListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
