/*
 * Binds the banners pager layout's single ViewPager, held in a RelativeLayout root, to a typed
 * field. inflate builds R.layout.fragment_banners_pager, and bind finds the pager or throws.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import ru.taltavia.faktura.multibank.R;

public final class FragmentBannersPagerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ViewPager bannersPager;

    private FragmentBannersPagerBinding(@NonNull RelativeLayout rootView,
            @NonNull ViewPager bannersPager) {
        this.rootView = rootView;
        this.bannersPager = bannersPager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBannersPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBannersPagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that the root comes back rather than parent; attachToParent true
        // requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.fragment_banners_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBannersPagerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.banners_pager;
            // findViewById searches the root and its descendants, and its result is cast to
            // ViewPager on assignment. A view of another class under this id throws
            // ClassCastException here.
            ViewPager bannersPager = rootView.findViewById(R.id.banners_pager);
            if (bannersPager == null) {
                break missingId;
            }

            return new FragmentBannersPagerBinding((RelativeLayout) rootView, bannersPager);
        }
        // Reached only when the pager is missing, so id here is always R.id.banners_pager and the
        // message ends with that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
