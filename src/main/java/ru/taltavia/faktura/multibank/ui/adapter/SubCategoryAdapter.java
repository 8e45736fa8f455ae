/*
 * Feeds an expandable list with payment subcategories as groups and their services as children.
 * The data can be replaced through updateData, which refreshes the list. Headers keep a HeaderItem
 * in their tag and set the arrow's angle on every bind, while animateRotation can turn that arrow
 * during an open or close. Service icons load through one shared ImageWorker that is passed from
 * call to call.
 */
package ru.taltavia.faktura.multibank.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.PfmIcon;
import ru.taltavia.faktura.multibank.model.Service;
import ru.taltavia.faktura.multibank.model.SubCategory;
import ru.taltavia.faktura.multibank.ui.view.PfmImageView;
import ru.taltavia.faktura.multibank.ui.animation.AnimUtils;
import ru.taltavia.faktura.multibank.util.image.ImageWorker;

/**
 * The services of a payment category by their subcategories: a subcategory is a group with an
 * expand arrow, a service shows its icon, name and description.
 */
public class SubCategoryAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    @Nullable
    private List<SubCategory> subCategories;
    private ImageWorker imageWorker;

    public SubCategoryAdapter(Context context, @Nullable List<SubCategory> subCategories) {
        // A null context leaves no inflater, and getGroupCount then reports nothing, so no view is
        // inflated.
        this.inflater = context == null ? null : LayoutInflater.from(context);
        this.subCategories = subCategories;
    }

    public void updateData(@Nullable List<SubCategory> subCategories) {
        this.subCategories = subCategories;
        // Refreshes right away, unlike the constructor.
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // No inflater or a null list both mean no groups.
        return inflater == null || subCategories == null ? 0 : subCategories.size();
    }

    @Override
    public SubCategory getGroup(int groupPosition) {
        // Called only for positions below getGroupCount, which is 0 for a null list.
        return subCategories.get(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<Service> services = getGroup(groupPosition).getServiceList();
        // A subcategory without a service list reports no children.
        return services == null ? 0 : services.size();
    }

    @Override
    public Service getChild(int groupPosition, int childPosition) {
        // Relies on getChildrenCount: children are asked for only when the service list exists.
        return getGroup(groupPosition).getServiceList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).getId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        HeaderItem header;
        // A view without a HeaderItem tag is inflated fresh rather than reused as a header.
        if (view == null || !(view.getTag() instanceof HeaderItem)) {
            view = inflater.inflate(R.layout.item_expandable_group, parent, false);
            header = new HeaderItem(view);
            view.setTag(header);
        } else {
            header = (HeaderItem) view.getTag();
        }
        header.name.setText(getGroup(groupPosition).getName());
        // Stops an animation left by animateRotation on a recycled header and sets the final
        // angle: 180 when expanded, 0 when collapsed.
        header.arrow.animate().cancel();
        header.arrow.setRotation(isExpanded ? 180f : 0f);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Every child uses the item_service layout, so any convertView is reused, and the views
        // are looked up again on each call.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_service, parent, false);
        Service service = getChild(groupPosition, childPosition);
        PfmImageView image = view.findViewById(R.id.pfm_image);
        TextView title = view.findViewById(R.id.title);
        TextView subtitle = view.findViewById(R.id.subtitle);
        title.setText(service.getName());
        subtitle.setText(service.getDescribe());
        // A null or empty description hides the subtitle.
        subtitle.setVisibility(service.getDescribe() == null || service.getDescribe().isEmpty() ? View.GONE : View.VISIBLE);
        PfmIcon icon = service.getPfmIcon();
        // The worker returned by loadPfmIcon is kept for the next row. A service without a PfmIcon
        // loads a null icon.
        imageWorker = ImageWorker.loadPfmIcon(imageWorker, icon == null ? null : icon.getIcon(), image);
        // The background is set from the same PfmIcon, or from null when there is none.
        image.updateBg(icon);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /** The header of a subcategory. */
    public static class HeaderItem {
        final TextView name;
        final ImageView arrow;

        HeaderItem(View view) {
            name = view.findViewById(R.id.expandable_group_name);
            arrow = view.findViewById(R.id.expandable_group_arrow);
        }

        /** Turns the arrow to show the group opening (expanded) or closing. */
        public void animateRotation(boolean expanded) {
            // Uses AnimUtils' short duration.
            AnimUtils.rotate(arrow, expanded, AnimUtils.SHORT_DURATION);
        }
    }
}
