/*
 * Binds the partners layout, whose root must be a ConstraintLayout holding a RecyclerView under
 * the itb R id linksList. Inflating goes through bind, which finds that single view or throws
 * naming its id, then builds the binding around the root.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class FragmentPartnersBinding implements ViewBinding {
    @NonNull
    public final RecyclerView linksList;

    private FragmentPartnersBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull RecyclerView linksList) {
        this.rootView = rootView;
        this.linksList = linksList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public static FragmentPartnersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPartnersBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching happens below when attachToParent
        // is set, and then parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_partners, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPartnersBinding bind(@NonNull View rootView) {
        // Remembers the id being looked up so a missing view can be reported by its resource name.
        int id;
        // With a single required view, id can only hold linksList when a break reaches the throw
        // below.
        missingId: {
            id = ru.taltavia.faktura.itb.R.id.linksList;
            final RecyclerView linksList = rootView.findViewById(ru.taltavia.faktura.itb.R.id.linksList);
            if (linksList == null) {
                break missingId;
            }

            // Throws a ClassCastException if the root is not a ConstraintLayout, even when
            // linksList was found.
            return new FragmentPartnersBinding((ConstraintLayout) rootView, linksList);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
