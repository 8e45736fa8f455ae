/*
 * Turns R.layout.fragment_cashback_by_check into typed references to eleven of its views plus its
 * FrameLayout root. The inflate overloads build the tree and pass it to bind. bind looks up every
 * view before calling the private constructor, so no binding exists with a missing field. Callers
 * then read the public fields, and getRoot gives back the bound root itself.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.forms.CheckboxControl;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView;

public final class FragmentCashbackByCheckBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Found with a typed lookup, so the view with R.id.agreement must be a CheckboxControl, or
     * bind throws ClassCastException.
     */
    @NonNull
    public final CheckboxControl agreement;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final AppCompatButton btn;

    /**
     * In this layout R.id.content is a CoordinatorLayout. The other bindings here use the same ID
     * name with different view classes, and each binding checks the ID only against its own
     * layout.
     */
    @NonNull
    public final CoordinatorLayout content;

    @NonNull
    public final HideEmptyTextView helperText;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final RelativeLayout productsList;

    @NonNull
    public final LinearLayout promoPage;

    @NonNull
    public final LinearLayout promoProductsList;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Private: only bind calls it, after all eleven lookups have returned non-null views.
     */
    private FragmentCashbackByCheckBinding(@NonNull FrameLayout rootView,
            @NonNull CheckboxControl agreement, @NonNull AppBarLayout appbar,
            @NonNull AppCompatButton btn, @NonNull CoordinatorLayout content,
            @NonNull HideEmptyTextView helperText, @NonNull ImageView icon,
            @NonNull RelativeLayout productsList, @NonNull LinearLayout promoPage,
            @NonNull LinearLayout promoProductsList, @NonNull RecyclerView recycler,
            @NonNull SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.agreement = agreement;
        this.appbar = appbar;
        this.btn = btn;
        this.content = content;
        this.helperText = helperText;
        this.icon = icon;
        this.productsList = productsList;
        this.promoPage = promoPage;
        this.promoProductsList = promoProductsList;
        this.recycler = recycler;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Equivalent to inflate(inflater, null, false). There is no parent, so the root gets no parent
     * layout parameters and is not attached.
     */
    @NonNull
    public static FragmentCashbackByCheckBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent must be false when parent is null, or addView throws NullPointerException.
     * When a parent is given, inflation uses it only for layout parameters, and attaching happens
     * solely through addView.
     */
    @NonNull
    public static FragmentCashbackByCheckBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_cashback_by_check, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must contain all eleven IDs with matching view classes. It must also be a
     * FrameLayout itself, because the constructor call casts it.
     */
    @NonNull
    public static FragmentCashbackByCheckBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // Breaking out of this block skips the constructor. id then still holds the ID whose
        // lookup returned null.
        missingId: {
            id = R.id.agreement;
            CheckboxControl agreement = rootView.findViewById(R.id.agreement);
            if (agreement == null) {
                break missingId;
            }

            id = R.id.appbar;
            AppBarLayout appbar = rootView.findViewById(R.id.appbar);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.btn;
            AppCompatButton btn = rootView.findViewById(R.id.btn);
            if (btn == null) {
                break missingId;
            }

            id = R.id.content;
            CoordinatorLayout content = rootView.findViewById(R.id.content);
            if (content == null) {
                break missingId;
            }

            id = R.id.helper_text;
            HideEmptyTextView helperText = rootView.findViewById(R.id.helper_text);
            if (helperText == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = rootView.findViewById(R.id.icon);
            if (icon == null) {
                break missingId;
            }

            id = R.id.products_list;
            RelativeLayout productsList = rootView.findViewById(R.id.products_list);
            // Example: if products_list is missing, the first six lookups succeed, id becomes
            // R.id.products_list, and the thrown message ends with its resource name, such as
            // <package>:id/products_list.
            if (productsList == null) {
                break missingId;
            }

            id = R.id.promo_page;
            LinearLayout promoPage = rootView.findViewById(R.id.promo_page);
            if (promoPage == null) {
                break missingId;
            }

            id = R.id.promo_products_list;
            LinearLayout promoProductsList = rootView.findViewById(R.id.promo_products_list);
            if (promoProductsList == null) {
                break missingId;
            }

            id = R.id.recycler;
            RecyclerView recycler = rootView.findViewById(R.id.recycler);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SwipeRefreshLayout refreshLayout = rootView.findViewById(R.id.refresh_layout);
            if (refreshLayout == null) {
                break missingId;
            }

            return new FragmentCashbackByCheckBinding((FrameLayout) rootView, agreement, appbar, btn,
                    content, helperText, icon, productsList, promoPage, promoProductsList, recycler,
                    refreshLayout);
        }
        // Converts the integer ID into its package:type/entry resource name so the exception
        // message names the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
