/*
 * Wraps the fragment_recycler_for_lite layout in an object that holds typed references to a
 * SwipeRefreshLayout and a RecyclerView. inflate creates the tree and calls bind, which looks up
 * both views and builds the object only if both are found. Otherwise it throws a
 * NullPointerException naming the missing id.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class FragmentRecyclerForLiteBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * A child found by id, separate from the RelativeLayout root.
     */
    @NonNull
    public final SwipeRefreshLayout content;

    @NonNull
    public final RecyclerView recycler;

    private FragmentRecyclerForLiteBinding(@NonNull RelativeLayout rootView,
            @NonNull SwipeRefreshLayout content, @NonNull RecyclerView recycler) {
        this.rootView = rootView;
        this.content = content;
        this.recycler = recycler;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRecyclerForLiteBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRecyclerForLiteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for the root's layout params. Attaching is left to the step below.
        View root = inflater.inflate(R.layout.fragment_recycler_for_lite, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRecyclerForLiteBinding bind(@NonNull View rootView) {
        // Holds the id being searched. For example, if only the RecyclerView is missing, id ends
        // as the recycler id and the exception names it.
        int id;
        missingId: {
            id = R.id.content;
            SwipeRefreshLayout content = rootView.findViewById(R.id.content);
            if (content != null) {
                id = ru.taltavia.faktura.itb.R.id.recycler;
                RecyclerView recycler = rootView.findViewById(ru.taltavia.faktura.itb.R.id.recycler);
                if (recycler != null) {
                    // The root cast throws ClassCastException unless the layout's top view is a
                    // RelativeLayout.
                    return new FragmentRecyclerForLiteBinding((RelativeLayout) rootView, content, recycler);
                }
            }
        }
        // Converts the failing id to its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
