/*
 * Backs an expandable list of bank contacts with one group per bank, plus one trailing group that
 * has no bank and no children; each bank's contacts are its children. Groups come in two view
 * types. A bank that is not a main branch and has a network gets a header with the bank name, and
 * every other group, including the trailing one, gets a bare divider view. Each contact row shows
 * notes and a phone number, carries the phone as a keyed tag, and sends it to the listener's phone
 * callback when clicked.
 */
package ru.taltavia.faktura.multibank.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.BankContact;
import ru.taltavia.faktura.multibank.model.BankInfo;

/**
 * Адаптер для контактов {@link ru.taltavia.faktura.multibank.model.BankInfo}
 */
public class ContactsAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    private ClickListener listener;
    private LayoutInflater inflater;
    private List<BankInfo> banks;

    /**
     * Слушатель контакта
     */
    public interface ClickListener {
        void onPhoneClick(String phoneNumber);

        Context getContext();
    }

    /**
     * If the listener or its context is null, every field stays null. getGroupCount then returns
     * 0, so no other method reads the list.
     */
    public ContactsAdapter(ClickListener listener, List<BankInfo> banks) {
        if (listener != null && listener.getContext() != null) {
            this.inflater = LayoutInflater.from(listener.getContext());
            this.listener = listener;
            this.banks = banks;
        }
    }

    @Override
    public int getGroupCount() {
        // Returns one more group than there are banks: 2 banks give 3 groups, and index 2 is the
        // trailing group. An empty list gives no groups at all.
        return banks == null || banks.isEmpty() ? 0 : banks.size() + 1;
    }

    /**
     * Количество контактов для банка по позиции
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // The trailing group at index banks.size() has no children.
        return groupPosition == banks.size()
                ? 0
                : banks.get(groupPosition).getContacts().size();
    }

    @Override
    public BankInfo getGroup(int groupPosition) {
        // Null marks the trailing group, which getGroupType maps to the divider type.
        return groupPosition == banks.size() ? null : banks.get(groupPosition);
    }

    @Override
    public BankContact getChild(int groupPosition, int childPosition) {
        return banks.get(groupPosition).getContacts().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, and hasStableIds reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Заголовок с названием банка (если это не головной банк и у него есть сеть) или разделитель
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Type 0 views are plain Views and type 1 views are inflated headers. getGroupTypeCount
        // tells the list to recycle views per type, so a convertView passed here matches the
        // branch taken.
        if (getGroupType(groupPosition) == 0) {
            if (convertView == null) {
                convertView = new View(parent.getContext());
                convertView.setBackgroundResource(R.drawable.divider);
            }
        } else {
            HeaderListItem holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_spinner, parent, false);
                holder = new HeaderListItem(convertView);
                convertView.setTag(holder);
            } else {
                holder = (HeaderListItem) convertView.getTag();
            }
            // Not null here, because only a bank can produce type 1.
            BankInfo network = getGroup(groupPosition);
            holder.name.setText(network.getName());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildListItem holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_call, parent, false);
            // The ChildListItem constructor stores the holder as the view's plain tag, which the
            // else branch reads back.
            holder = new ChildListItem(convertView);
        } else {
            holder = (ChildListItem) convertView.getTag();
        }

        BankContact contact = getChild(groupPosition, childPosition);
        holder.description.setText(contact.getNotes());
        holder.phone.setText(contact.getPhone());

        // Kept under its own key so the holder tag is left untouched; onClick reads it back as a
        // string.
        convertView.setTag(R.id.tag_position, contact.getPhone());
        convertView.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        listener.onPhoneClick(v.getTag(R.id.tag_position).toString());
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public int getGroupType(int groupPosition) {
        BankInfo group = getGroup(groupPosition);

        // A main-branch bank, or a bank whose network is null, gets a divider; a non-main bank
        // with a network gets a header.
        return group == null || group.isMainBranch() || group.getNetwork() == null
                ? 0
                : 1;
    }

    protected static class HeaderListItem {
        TextView name;

        HeaderListItem(View convertView) {
            name = (TextView) convertView.findViewById(android.R.id.text1);
        }
    }

    public static class ChildListItem {
        TextView description;
        TextView phone;
        View divider;
        View itemView;

        public ChildListItem(View convertView) {
            itemView = convertView;
            description = (TextView) convertView.findViewById(ru.taltavia.faktura.itb.R.id.left_top);
            phone = (TextView) convertView.findViewById(ru.taltavia.faktura.itb.R.id.left_bottom);
            divider = convertView.findViewById(com.warkiz.widget.R.id.divider);
            convertView.setTag(this);
        }

        /**
         * Turns the row into a chat entry: chat icon, a fixed label in the phone field, no divider
         * and a selectable border background.
         */
        public void setChatMode() {
            ((ImageView) itemView.findViewById(ru.taltavia.faktura.itb.R.id.logo)).setImageResource(R.drawable.ic_chat);
            divider.setVisibility(View.GONE);
            phone.setText(R.string.chat);
            itemView.setBackgroundResource(R.drawable.selectable_border_bg);
        }

        /**
         * Works like setChatMode but uses the callback icon and the book-callback label.
         */
        public void setCallBackMode() {
            ((ImageView) itemView.findViewById(ru.taltavia.faktura.itb.R.id.logo)).setImageResource(R.drawable.ic_callback);
            divider.setVisibility(View.GONE);
            phone.setText(R.string.book_callback);
            itemView.setBackgroundResource(R.drawable.selectable_border_bg);
        }
    }
}
