/*
 * BaseAdapter that shows three lists back to back as one sequence: categories first, then
 * services, then extra categories. Each position is resolved to an item by subtracting the sizes
 * of the earlier lists, and each cell's background colour comes from the item's subcategory.
 * Category cells use bundled icons. Service icons are loaded by one image worker that is kept in a
 * field and passed through every service bind.
 */
package ru.taltavia.faktura.multibank.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.CategoryType;
import ru.taltavia.faktura.multibank.model.Service;
import ru.taltavia.faktura.multibank.util.image.ImageWorker;

/**
 * Адаптер для списка ячеек категорий
 */
public class CategoryAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final int height;

    private List<CategoryType> categories;
    private List<Service> services;
    private List<CategoryType> extraCategories;
    /**
     * Sizes are captured in the constructor. getItem and getView use them to split positions,
     * while getCount reads the lists on each call.
     */
    private int categoriesSize;
    private int servicesSize;

    //data workers
    private ImageWorker pfmImageWorker;

    public CategoryAdapter(Context context, int height, List<CategoryType> categories, List<Service> services, List<CategoryType> extraCategories) {
        this.inflater = LayoutInflater.from(context);
        this.height = height;
        this.categories = categories;
        this.extraCategories = extraCategories;
        this.services = services;

        // A null list counts as empty.
        this.categoriesSize = categories == null ? 0 : categories.size();
        this.servicesSize = services == null ? 0 : services.size();
    }

    @Override
    public int getCount() {
        return (categories == null ? 0 : categories.size())
               + (services == null ? 0 : services.size())
               + (extraCategories == null ? 0 : extraCategories.size());
    }

    @Override
    public Object getItem(int position) {
        // With 2 categories, 3 services and 1 extra category: positions 0-1 are categories,
        // positions 2-4 are services at index position - 2, and position 5 is the extra category
        // at index 0.
        return position < categoriesSize
               ? categories.get(position)
               : position < categoriesSize + servicesSize
                 ? services.get(position - categoriesSize)
                 : extraCategories.get(position - categoriesSize - servicesSize);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_template, parent, false);
            // The background colour is set when the view is created, using the item at that
            // position, and set again below each time the view is bound to an item.
            convertView.setTag(new CategoryHolder(convertView, height, getColor(position)));
        }
        CategoryHolder holder = (CategoryHolder) convertView.getTag();
        holder.backgroundImage.setBackgroundColor(convertView.getContext().getResources().getColor(getColor(position)));
        if (position < categoriesSize) {
            holder.setCategoryType(categories.get(position));
        } else if (position < categoriesSize + servicesSize) {
            // Keeps the returned worker so that later service cells reuse it.
            pfmImageWorker = holder.setCategoryType(services.get(position - categoriesSize), pfmImageWorker);
        } else {
            holder.setCategoryType(extraCategories.get(position - categoriesSize - servicesSize));
        }
        return convertView;
    }

    private int getColor(int position) {
        //для элементов, не являющихся категориями, берется подкатегория 2
        Object category = getItem(position);
        int subcat = category instanceof CategoryType
                     ? ((CategoryType) category).getSubCategory()
                     : 2;
        // Returns a colour resource id, which callers resolve through Resources.getColor before
        // they apply it.
        return CategoryType.getColor(subcat);
    }

    protected static class CategoryHolder {
        ImageView image;
        ConstraintLayout backgroundImage;
        TextView name;

        CategoryHolder(View convertView, int height, int backgroundColor) {
            image = (ImageView) convertView.findViewById(com.airbnb.lottie.R.id.image);
            backgroundImage = (ConstraintLayout) convertView.findViewById(R.id.image_background);
            backgroundImage.setBackgroundColor(backgroundImage.getContext().getResources().getColor(backgroundColor));
            name = (TextView) convertView.findViewById(ru.taltavia.faktura.itb.R.id.name);
            // A height of 0 keeps the height given by the layout; any other value forces each cell
            // to that height.
            if (height != 0) convertView.getLayoutParams().height = height;
        }

        void setCategoryType(CategoryType category) {
            // FPS items clear the coloured background. getView restores it when the view is bound again.
            if (category == CategoryType.FPS || category == CategoryType.FPS_ME2ME) {
                backgroundImage.setBackgroundColor(backgroundImage.getContext().getResources().getColor(R.color.transparent_color));
            }
            // Category cells always take a bundled icon and name straight from the enum value.
            image.setImageResource(category.getIcon());
            name.setText(category.getName());
        }

        ImageWorker setCategoryType(Service service, ImageWorker cimageworker) {
            // A service without a PFM icon passes a null reference. The worker, which may be
            // created here, is returned so that the adapter can keep it.
            cimageworker = ImageWorker.loadCategoryIcon(cimageworker, service.getPfmIcon() == null ? null : service.getPfmIcon().getIcon(), image);
            name.setText(service.getName());
            return cimageworker;
        }
    }
}
