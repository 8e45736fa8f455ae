/*
 * Feeds an expandable list with groups of document types, optionally preceded by a headerless
 * pseudo-group for the bank-document request. Every group position passes through offset(): with
 * the request on, position 0 maps to null and position n maps to groups[n - 1]. A null group then
 * drives everything else: it has no children, its own group view type, and a plain text row
 * instead of a header with an arrow. Lite mode switches the text colour to white for the dark
 * page.
 */
package ru.taltavia.faktura.multibank.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.Item;
import ru.taltavia.faktura.multibank.model.freedoc.FreeDocTypeGroup;
import ru.taltavia.faktura.multibank.util.UiUtils;

/**
 * The types of documents a user can send to the bank, by groups. In the express application the
 * list opened without a type starts with a group of its own, without a header, that asks the
 * bank for a document (it has no types). In lite mode the text is light on the dark page.
 */
public class FreeDocTypesAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    private final List<FreeDocTypeGroup> groups;
    // the first group is the request of a document from the bank
    private final boolean withBankDocument;
    private final boolean inverse;

    public FreeDocTypesAdapter(Context context, List<FreeDocTypeGroup> groups, boolean isExpress,
                               boolean isLiteMode, boolean byType) {
        // Without a context there is no inflater, and getGroupCount then reports no groups, so no
        // view is ever requested.
        this.inflater = context == null ? null : LayoutInflater.from(context);
        this.groups = groups;
        // The request group appears only in the express application when the list was opened
        // without a type.
        this.withBankDocument = isExpress && !byType;
        this.inverse = isLiteMode;
    }

    /**
     * Shifts positions past the request row. For example, with the row on, group position 3 reads
     * groups[2].
     */
    private int offset() {
        return withBankDocument ? 1 : 0;
    }

    @Override
    public int getGroupCount() {
        if (inflater == null) {
            return 0;
        }
        // A null list counts as empty, but the request row is still counted. For example, 4 groups
        // plus the request row gives 5.
        return (groups == null ? 0 : groups.size()) + offset();
    }

    /** The group at the position; null for the request of a bank document. */
    @Override
    @Nullable
    public FreeDocTypeGroup getGroup(int groupPosition) {
        int index = groupPosition - offset();
        // Only the request row gives a negative index, so it alone maps to null.
        return index < 0 ? null : groups.get(index);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        FreeDocTypeGroup group = getGroup(groupPosition);
        // The request row and groups without types both report no children, so the list never asks
        // getChild for them.
        return group == null || group.getTypes() == null ? 0 : group.getTypes().size();
    }

    @Override
    public Item getChild(int groupPosition, int childPosition) {
        // Relies on getChildrenCount: children are requested only for groups that have types.
        return getGroup(groupPosition).getTypes().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves and are not stable, which matches hasStableIds
        // returning false.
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
    public int getGroupTypeCount() {
        // Two group layouts, a header and a plain row, so the list recycles each only into its own
        // kind.
        return 2;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Type 1 is the request row and type 0 a real header, following the same null test as
        // getGroupView.
        return getGroup(groupPosition) == null ? 1 : 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FreeDocTypeGroup group = getGroup(groupPosition);
        if (group == null) {
            // a plain row: the list opens the request when it is tapped (no header tag)
            TextView view = convertView instanceof TextView ? (TextView) convertView
                    : (TextView) inflater.inflate(R.layout.simple_list_item, parent, false);
            view.setText(R.string.get_bank_document_title);
            view.setTextColor(inverse ? Color.WHITE : UiUtils.ACCENT_COLOR);
            // Clearing the tag keeps this plain row from being read as a HeaderItem if it is
            // offered back as a header's convertView.
            view.setTag(null);
            return view;
        }
        View view = convertView;
        HeaderItem header;
        // A view without a HeaderItem tag, such as the plain request row, is not reused as a
        // header.
        if (view == null || !(view.getTag() instanceof HeaderItem)) {
            view = inflater.inflate(R.layout.item_expandable_group, parent, false);
            header = new HeaderItem(view);
            view.setTag(header);
        } else {
            header = (HeaderItem) view.getTag();
        }
        header.name.setText(group.getName());
        header.name.setTextColor(inverse ? Color.WHITE : UiUtils.PRIMARY_TEXT);
        // Stops any arrow animation left on a recycled header and sets the final angle directly:
        // 180 when expanded, 0 when collapsed.
        header.arrow.animate().cancel();
        header.arrow.setRotation(isExpanded ? 180f : 0f);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Child rows share one layout, so any TextView can be reused.
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) inflater.inflate(R.layout.simple_list_item, parent, false);
        view.setText(getChild(groupPosition, childPosition).getName());
        view.setTextColor(inverse ? Color.WHITE : UiUtils.PRIMARY_TEXT);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /** The header of a group; the list turns its arrow when the group opens or closes. */
    public static class HeaderItem {
        public final TextView name;
        public final ImageView arrow;

        HeaderItem(View view) {
            // Both views are looked up once, and the holder is kept as the view's tag for reuse.
            name = view.findViewById(R.id.expandable_group_name);
            arrow = view.findViewById(R.id.expandable_group_arrow);
        }
    }
}
