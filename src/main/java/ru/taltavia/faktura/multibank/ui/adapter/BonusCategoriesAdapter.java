/*
 * Shows loyalty categories as an expandable list whose groups are built from the active, changed
 * and choosable category lists, in that order, each group being a header followed by its
 * categories. The superclass handles the groups and their expansion; this class picks the header
 * text from the group's state and binds each child through CategoryHolder. Rows in groups whose
 * categories can be activated are clickable, and a click passes the category code stored on the
 * row to the listener's activation callback. One image worker is threaded through every child bind
 * and kept in a field, so later binds reuse it.
 */
package ru.taltavia.faktura.multibank.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.LoyaltyCategories;
import ru.taltavia.faktura.multibank.model.PfmIcon;
import ru.taltavia.faktura.multibank.ui.inner.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import ru.taltavia.faktura.multibank.ui.inner.expandablerecyclerview.models.ExpandableGroup;
import ru.taltavia.faktura.multibank.ui.inner.expandablerecyclerview.viewholders.GroupViewHolder;
import ru.taltavia.faktura.multibank.ui.view.PfmImageView;
import ru.taltavia.faktura.multibank.util.CollectionUtils;
import ru.taltavia.faktura.multibank.util.StringUtils;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.image.ImageWorker;

/**
 * Адаптер для отображения категорий
 */
public class BonusCategoriesAdapter extends ExpandableRecyclerViewAdapter<BonusCategoriesAdapter.TitleHolder, BonusCategoriesAdapter.CategoryHolder> implements View.OnClickListener {
    private final OnActionListener listener;
    private final LayoutInflater inflater;
    private LoyaltyCategories loyaltyCategories;

    //data workers
    private ImageWorker imageWorker;

    /**
     * A null LoyaltyCategories passes null to the superclass, and getItemCount then reports 0, so
     * no group is read.
     */
    public BonusCategoriesAdapter(OnActionListener listener, LoyaltyCategories loyaltyCategories) {
        super(loyaltyCategories == null
              ? null
              : CollectionUtils.generateList(new LoyaltyCategories.CategoryList[]{
                      loyaltyCategories.getActiveCategories(),
                      loyaltyCategories.getChangedCategories(),
                      loyaltyCategories.getForChooseCategories()}));
        this.listener = listener;
        // Null when there is no context. getItemCount checks this, so no holder is created with a
        // null inflater.
        this.inflater = listener.getContext() != null ? LayoutInflater.from(listener.getContext()) : null;
        this.loyaltyCategories = loyaltyCategories;
    }

    @Override
    public int getItemCount() {
        // Empty when either the inflater or the categories are missing; otherwise the count comes
        // from the superclass.
        return inflater == null || loyaltyCategories == null
                ? 0
                : super.getItemCount();
    }

    @Override
    public TitleHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return new TitleHolder(inflater, parent);
    }

    @Override
    public void onBindGroupViewHolder(TitleHolder holder, int flatPosition, ExpandableGroup group) {
        LoyaltyCategories.CategoryList categoryList = (LoyaltyCategories.CategoryList) group;

        // Active groups get a fixed label, groups that can be activated show the hint from the
        // categories object, and any other group gets the changed-categories label.
        if (categoryList.isActive()) holder.name.setText(R.string.activated_category);
        else if (categoryList.isCanActivate()) holder.name.setText(loyaltyCategories.getHint());
        else holder.name.setText(R.string.changed_category);
    }

    @Override
    public CategoryHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(inflater, parent);
    }

    @Override
    public void onBindChildViewHolder(CategoryHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        LoyaltyCategories.CategoryList categoryList = (LoyaltyCategories.CategoryList) group;
        // The top divider shows only above the first child and the bottom divider only below the
        // last. In a group of 3, child 0 gets the top one and child 2 the bottom one, and a single
        // child gets both. Both are set on every bind because holders are reused.
        holder.divider.setVisibility(childIndex == 0 ? View.VISIBLE : View.GONE);
        holder.bottomDivider.setVisibility(childIndex + 1 == categoryList.getChildCount() ? View.VISIBLE : View.GONE);
        LoyaltyCategories.Category category = categoryList.getCategories().get(childIndex);
        // The returned worker is kept so that the next bind passes it in instead of null.
        imageWorker = holder.onBind(imageWorker, category, true);
        // Setting null here matters for a recycled row that was clickable while it showed a
        // category that could be activated.
        holder.itemView.setOnClickListener(categoryList.isCanActivate() ? this : null);
        holder.itemView.setBackgroundResource(categoryList.isCanActivate() ? R.drawable.selectable_item_bg : R.drawable.item_bg);
    }

    @Override
    public void onClick(View v) {
        // Reads the category code that CategoryHolder.onBind stored on the row under tag_req_key.
        String key = (String) UiUtils.getTagByView(v, R.id.tag_req_key);
        listener.onOActivate(key);
    }

    protected static class TitleHolder extends GroupViewHolder {
        TextView name;

        TitleHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.header_toolbar, parent, false));
            name = (TextView) itemView.findViewById(R.id.header_name);
        }
    }

    public static class CategoryHolder extends RecyclerView.ViewHolder {
        PfmImageView imageView;
        TextView title;
        TextView subtitle;
        TextView hint;
        View divider, bottomDivider;

        public CategoryHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_category, parent, false));
            imageView = (PfmImageView) itemView.findViewById(ru.taltavia.faktura.itb.R.id.pfm_image);
            title = (TextView) itemView.findViewById(ru.taltavia.faktura.R.id.title);
            hint = (TextView) itemView.findViewById(R.id.hint);
            subtitle = (TextView) itemView.findViewById(ru.taltavia.faktura.itb.R.id.subtitle);
            divider = itemView.findViewById(com.warkiz.widget.R.id.divider);
            bottomDivider = itemView.findViewById(R.id.bottom_divider);
        }

        /**
         * Binds a category row and returns the image worker to keep. With forActivate false, the
         * description and both dividers are cleared and no code tag is written; this adapter
         * always passes true.
         */
        public ImageWorker onBind(ImageWorker imageWorker, LoyaltyCategories.Category category, boolean forActivate) {
            PfmIcon icon = category.getIcon();
            // Passes in the current worker, which may be null, and takes back the one to keep. A
            // category without an icon passes a null reference.
            imageWorker = ImageWorker.loadPfmIcon(imageWorker, icon == null ? null : icon.getIcon(), imageView);
            imageView.updateBg(null);
            title.setText(category.getName());
            Context context = itemView.getContext();
            String startEnd = StringUtils.generateFromTo(context, category.getStartDate(), category.getEndDate());
            // The hint is cleared when the date range text is empty; otherwise the range is
            // formatted into the validity string.
            hint.setText(TextUtils.isEmpty(startEnd) ? null : context.getString(R.string.valid, startEnd));
            if (forActivate) {
                subtitle.setText(category.getDescription() == null ? null : UiUtils.getHtmlFromString(category.getDescription()));
                // Overwritten on each bind, so a recycled row carries the code of the category it
                // now shows.
                itemView.setTag(R.id.tag_req_key, category.getCode());
            } else {
                subtitle.setText(null);
                divider.setVisibility(View.GONE);
                bottomDivider.setVisibility(View.GONE);
            }
            return imageWorker;
        }
    }

    public interface OnActionListener {
        Context getContext();

        void onOActivate(String categoryCode);
    }
}
