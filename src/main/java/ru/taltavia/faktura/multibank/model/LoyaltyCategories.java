/*
 * Builds the loyalty-category model from a JSON object and carries it between Android components
 * as a Parcelable. LoyaltyCategories holds an optional hint and three CategoryList groups, read
 * from the activeCategories, changedCategories and forChooseCategories arrays. Each group is a
 * list of Category items and also acts as an ExpandableGroup, reporting its size through
 * getChildCount. A group that is missing, or that yields no categories, is stored as null, so
 * callers test for null rather than for emptiness. Each class reads its parcel fields in the same
 * fixed order it writes them, so both sides must be changed together.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.ui.inner.expandablerecyclerview.models.ExpandableGroup;

public class LoyaltyCategories implements Parcelable {

    private String hint;
    @Nullable
    private CategoryList activeCategories;
    @Nullable
    private CategoryList changedCategories;
    @Nullable
    private CategoryList forChooseCategories;

    /**
     * Never returns null in practice. A null object gives an empty instance whose three groups are
     * null, and isEnabled reports false for it.
     */
    @Nullable
    public static LoyaltyCategories parse(@Nullable JSONObject json) {
        if (json == null) {
            return new LoyaltyCategories();
        }
        return new LoyaltyCategories(json);
    }

    /**
     * Only the active group gets the active flag, and only the choosable group gets canActivate.
     * The changed group gets neither flag.
     */
    private LoyaltyCategories(@NonNull JSONObject json) {
        hint = JsonParser.getNullableString(json, "hint");
        activeCategories = CategoryList.parse(json.optJSONArray("activeCategories"), true, false);
        changedCategories = CategoryList.parse(json.optJSONArray("changedCategories"), false, false);
        forChooseCategories = CategoryList.parse(json.optJSONArray("forChooseCategories"), false, true);
    }

    public LoyaltyCategories() {
    }

    /**
     * True when at least one group survived parsing. For example, JSON with activeCategories as an
     * empty array and the other keys absent gives false, because CategoryList.parse turns the
     * empty array into null.
     */
    public boolean isEnabled() {
        return activeCategories != null || changedCategories != null || forChooseCategories != null;
    }

    @Nullable
    public String getHint() {
        return hint;
    }

    @Nullable
    public CategoryList getActiveCategories() {
        return activeCategories;
    }

    /**
     * True only when the active group exists and holds at least one category.
     */
    public boolean hasActiveCategories() {
        return activeCategories != null && activeCategories.getChildCount() > 0;
    }

    @Nullable
    public CategoryList getChangedCategories() {
        return changedCategories;
    }

    @Nullable
    public CategoryList getForChooseCategories() {
        return forChooseCategories;
    }

    public static final Creator<LoyaltyCategories> CREATOR = new Creator<LoyaltyCategories>() {
        @Override
        public LoyaltyCategories createFromParcel(Parcel in) {
            return new LoyaltyCategories(in);
        }

        @Override
        public LoyaltyCategories[] newArray(int size) {
            return new LoyaltyCategories[size];
        }
    };

    /**
     * Reads fields in the exact order writeToParcel writes them: hint, then the active, changed
     * and choosable groups. Any of the groups may be null.
     */
    protected LoyaltyCategories(Parcel in) {
        hint = in.readString();
        activeCategories = in.readParcelable(CategoryList.class.getClassLoader());
        changedCategories = in.readParcelable(CategoryList.class.getClassLoader());
        forChooseCategories = in.readParcelable(CategoryList.class.getClassLoader());
    }

    /**
     * writeParcelable accepts a null group and records it so that readParcelable returns null for
     * it. The field order must stay the same as in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hint);
        dest.writeParcelable(activeCategories, flags);
        dest.writeParcelable(changedCategories, flags);
        dest.writeParcelable(forChooseCategories, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One expandable group of categories. The active and canActivate flags are supplied by the
     * caller rather than read from JSON.
     */
    public static class CategoryList implements Parcelable, ExpandableGroup {
        private boolean active;
        private boolean canActivate;
        private ArrayList<Category> categories;

        /**
         * Returns null both for a missing array and for one that produced no categories. Examples
         * are [] or an array whose first element is not an object.
         */
        @Nullable
        public static CategoryList parse(@Nullable JSONArray categories, boolean active, boolean canActivate) {
            if (categories == null) {
                return null;
            }
            CategoryList list = new CategoryList(categories, active, canActivate);
            return list.getChildCount() == 0 ? null : list;
        }

        /**
         * Reads elements in order and stops at the first one that is not a JSON object, keeping
         * those read before it; for example, [obj, 5, obj] yields one category. The list is
         * created on the first success with the array length as its capacity, so it stays null
         * when nothing is read.
         */
        private CategoryList(@NonNull JSONArray json, boolean active, boolean canActivate) {
            final int length = json.length();
            for (int i = 0; i < length; i++) {
                Category category = Category.parse(json.optJSONObject(i));
                if (category == null) {
                    return;
                }
                if (categories == null) {
                    categories = new ArrayList<>(length);
                }
                categories.add(category);
            }
            this.active = active;
            this.canActivate = canActivate;
        }

        public boolean isActive() {
            return active;
        }

        public boolean isCanActivate() {
            return canActivate;
        }

        @Nullable
        public ArrayList<Category> getCategories() {
            return categories;
        }

        /**
         * Counts a null list as zero children. parse relies on this to discard empty groups.
         */
        @Override
        public int getChildCount() {
            return categories == null ? 0 : categories.size();
        }

        /**
         * Reads the two flags as single bytes and then the typed list, in the order writeToParcel
         * uses.
         */
        protected CategoryList(@NonNull Parcel in) {
            active = in.readByte() != 0;
            canActivate = in.readByte() != 0;
            categories = in.createTypedArrayList(Category.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Booleans are written as byte 1 or 0. The reader treats any nonzero byte as true.
            dest.writeByte((byte) (active ? 1 : 0));
            dest.writeByte((byte) (canActivate ? 1 : 0));
            dest.writeTypedList(categories);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CategoryList> CREATOR = new Creator<CategoryList>() {
            @Override
            public CategoryList createFromParcel(Parcel in) {
                return new CategoryList(in);
            }

            @Override
            public CategoryList[] newArray(int size) {
                return new CategoryList[size];
            }
        };
    }

    /**
     * One category entry. All text fields stay as strings, including startDate and endDate, which
     * are not converted to dates here.
     */
    public static class Category implements Parcelable {
        private String code;
        private String name;
        private PfmIcon icon;
        private String description;
        private String startDate;
        private String endDate;

        @Nullable
        public static Category parse(@Nullable JSONObject json) {
            if (json == null) {
                return null;
            }
            return new Category(json);
        }

        /**
         * optJSONObject passes null to PfmIcon.parse when the icon key is absent or is not an
         * object.
         */
        private Category(@NonNull JSONObject json) {
            code = JsonParser.getNullableString(json, "code");
            name = JsonParser.getNullableString(json, "name");
            icon = PfmIcon.parse(json.optJSONObject("icon"));
            description = JsonParser.getNullableString(json, "description");
            startDate = JsonParser.getNullableString(json, "startDate");
            endDate = JsonParser.getNullableString(json, "endDate");
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public PfmIcon getIcon() {
            return icon;
        }

        public String getDescription() {
            return description;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        /**
         * Field order must mirror writeToParcel: code, name, icon, description, startDate,
         * endDate.
         */
        protected Category(Parcel in) {
            code = in.readString();
            name = in.readString();
            icon = in.readParcelable(PfmIcon.class.getClassLoader());
            description = in.readString();
            startDate = in.readString();
            endDate = in.readString();
        }

        public static final Creator<Category> CREATOR = new Creator<Category>() {
            @Override
            public Category createFromParcel(Parcel in) {
                return new Category(in);
            }

            @Override
            public Category[] newArray(int size) {
                return new Category[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(code);
            dest.writeString(name);
            dest.writeParcelable(icon, flags);
            dest.writeString(description);
            dest.writeString(startDate);
            dest.writeString(endDate);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
