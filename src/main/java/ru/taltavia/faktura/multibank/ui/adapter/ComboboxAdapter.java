/*
 * Adapter for a drop-down list whose items supply a name, an id and an address; an item with an
 * empty id is treated as a hint rather than a real choice. getView draws the closed field and
 * getDropDownView draws the open list. Both go through getCustomView, which reuses the row and its
 * holder and styles the row by its hint status and by which of the two views it is drawing. The
 * nested interfaces describe the item types and a container for the selected item.
 */
package ru.taltavia.faktura.multibank.ui.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.util.UiUtils;

/**
 * Адаптер выпадающего списка
 */
public class ComboboxAdapter<T extends ComboboxAdapter.IItem> extends BaseAdapter {
    private LayoutInflater inflater;
    private List<T> valueRows;

    //контейнер с выбранным элементом
    public interface ItemsContainer {
        IItem getSelectItem();
    }

    //предоставляет стандартные поля имени, идентификатора и адреса
    public interface IItem extends Parcelable {
        String getName();
        String getId();
        String getAddress();
    }

    //для отображения подсказки в DropDown списке
    public interface HintItem extends IItem {
        String getHint();
    }

    /**
     * отображение подсказки для шаблонных строк форм
     */
    public interface FormHintItem extends IItem {
        String getFormHint();
    }

    public ComboboxAdapter(Context context, List<T> items) {
        inflater = LayoutInflater.from(context);
        this.valueRows = items;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // если первый пункт без идентификатора, убираем у родителя верхний отступ
        if (position == 0 && valueRows != null && !valueRows.isEmpty() && TextUtils.isEmpty(valueRows.get(0).getId())) {
            parent.setPadding(parent.getPaddingLeft(), 0, parent.getPaddingRight(), parent.getPaddingBottom());
        }
        return getCustomView(position, convertView, parent, false);
    }

    @Override
    public int getCount() {
        // A null list gives 0 items, so getItem and getCustomView are not asked for any position.
        return valueRows != null ? valueRows.size() : 0;
    }

    @Override
    public IItem getItem(int position) {
        return valueRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = getCustomView(position, convertView, parent, true);
        // обнуляем паддинг данной ячейки
        view.setPadding(0, 0, 0, 0);
        return view;
    }

    protected static class ViewHolder {
        TextView name;
    }

    private View getCustomView(int position, View convertView, ViewGroup parent, boolean isInner) {
        ViewHolder viewHolder;
        IItem rowValue = valueRows.get(position);

        // A new row stores its holder as the tag, which recycled rows read back in the else
        // branch.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.simple_list_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.text1);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(rowValue.getName());
        // An empty or null id marks a hint, which is drawn in the secondary text colour.
        boolean isHint = TextUtils.isEmpty(rowValue.getId());
        viewHolder.name.setTextColor(isHint ? UiUtils.SECONDARY_TEXT : UiUtils.PRIMARY_TEXT);
        // The closed field shows one ellipsized line, while drop-down rows wrap onto several
        // lines.
        if (isInner) {
            viewHolder.name.setSingleLine(true);
            viewHolder.name.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            viewHolder.name.setSingleLine(false);
        }

        // Only a hint in the first drop-down row gets the header background. Every other row has
        // its background cleared, which also removes the header style when such a row is recycled.
        if (isHint && !isInner && position == 0) {
            UiUtils.setBackgroundResource(convertView, R.drawable.header_bg);
        } else {
            UiUtils.setBackgroundCompat(convertView, null);
        }

        return convertView;
    }
}
