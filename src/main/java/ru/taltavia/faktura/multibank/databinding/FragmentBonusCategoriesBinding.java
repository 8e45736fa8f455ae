/*
 * Binds the bonus categories layout to typed fields: a NestedScrollView under id content, a helper
 * TextView and a RecyclerView, all within a RelativeLayout root. inflate builds
 * R.layout.fragment_bonus_categories, and bind looks the three views up in order. An instance is
 * built only when all three are found.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class FragmentBonusCategoriesBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final NestedScrollView content;

    @NonNull
    public final TextView helperText;

    @NonNull
    public final RecyclerView recycler;

    /**
     * Private; bind's null checks guarantee every argument is present.
     */
    private FragmentBonusCategoriesBinding(@NonNull RelativeLayout rootView,
            @NonNull NestedScrollView content, @NonNull TextView helperText,
            @NonNull RecyclerView recycler) {
        this.rootView = rootView;
        this.content = content;
        this.helperText = helperText;
        this.recycler = recycler;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBonusCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBonusCategoriesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the layout root is returned. When attachToParent is true, the
        // next line adds the root and parent must not be null.
        View root = inflater.inflate(R.layout.fragment_bonus_categories, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBonusCategoriesBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.content;
            // R.id.content is cast to NestedScrollView here. A view of another class under this id
            // throws ClassCastException instead of the missing-view error.
            NestedScrollView content = rootView.findViewById(R.id.content);
            if (content == null) {
                break missingId;
            }

            id = R.id.helper_text;
            TextView helperText = rootView.findViewById(R.id.helper_text);
            if (helperText == null) {
                break missingId;
            }

            // recycler is looked up through the ru.taltavia.faktura.itb R class, not the multibank one.
            id = ru.taltavia.faktura.itb.R.id.recycler;
            RecyclerView recycler = rootView.findViewById(ru.taltavia.faktura.itb.R.id.recycler);
            if (recycler == null) {
                break missingId;
            }

            // The RelativeLayout cast runs only after all three lookups succeed.
            return new FragmentBonusCategoriesBinding((RelativeLayout) rootView, content, helperText,
                    recycler);
        }
        // Example: if only helperText is missing, content is found, id stays R.id.helper_text and
        // recycler is never looked up. The message then names the helper_text resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
