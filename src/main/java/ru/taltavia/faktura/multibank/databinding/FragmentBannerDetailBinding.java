/*
 * Binds the banner detail layout, a RelativeLayout root with a button and a ViewPager, to typed
 * fields. inflate builds R.layout.fragment_banner_detail and passes the root to bind. bind looks
 * both views up and throws a NullPointerException naming the first one that is missing.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import ru.taltavia.faktura.multibank.R;

public final class FragmentBannerDetailBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatButton btn;

    @NonNull
    public final ViewPager pager;

    /**
     * Only bind constructs instances, so btn and pager are non-null whenever an instance exists.
     */
    private FragmentBannerDetailBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatButton btn, @NonNull ViewPager pager) {
        this.rootView = rootView;
        this.btn = btn;
        this.pager = pager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBannerDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBannerDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached so the layout root is returned. parent, if passed, only
        // shapes layout parameters, and attachToParent true needs it to be non-null.
        View root = inflater.inflate(R.layout.fragment_banner_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBannerDetailBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // btn resolves through the ru.taltavia.faktura.itb R class rather than the multibank one.
            id = ru.taltavia.faktura.itb.R.id.btn;
            AppCompatButton btn = rootView.findViewById(ru.taltavia.faktura.itb.R.id.btn);
            if (btn == null) {
                break missingId;
            }

            id = R.id.pager;
            // pager is looked up only after btn, so when both are missing, the error names btn.
            ViewPager pager = rootView.findViewById(R.id.pager);
            if (pager == null) {
                break missingId;
            }

            // rootView is cast to RelativeLayout last, so a root of another type fails with
            // ClassCastException after both lookups pass.
            return new FragmentBannerDetailBinding((RelativeLayout) rootView, btn, pager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
