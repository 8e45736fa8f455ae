/*
 * Wraps the fragment_recycler_with_btn layout in an object that holds typed references to a
 * button, a ConstraintLayout and a RecyclerView under a RelativeLayout root. inflate creates the
 * view tree and hands it to bind. bind checks the three ids in order and builds the object only
 * when all three views exist. Otherwise it throws with the resource name of the first one missing.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class FragmentRecyclerWithBtnBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatButton btn;

    /**
     * Found by id inside the root, so it is a different object from getRoot().
     */
    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final RecyclerView recycler;

    private FragmentRecyclerWithBtnBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatButton btn, @NonNull ConstraintLayout content,
            @NonNull RecyclerView recycler) {
        this.rootView = rootView;
        this.btn = btn;
        this.content = content;
        this.recycler = recycler;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRecyclerWithBtnBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the tree unattached because no parent is given.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRecyclerWithBtnBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only. The attach, if requested, happens below.
        View root = inflater.inflate(R.layout.fragment_recycler_with_btn, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRecyclerWithBtnBinding bind(@NonNull View rootView) {
        // Always holds the id whose lookup is in progress, so a null result leaves exactly that id
        // for the error message.
        int id;
        missingId: {
            // Order matters for reporting. For example, if both the button and the recycler are
            // absent, only the button's id is named.
            id = ru.taltavia.faktura.itb.R.id.btn;
            AppCompatButton btn = rootView.findViewById(ru.taltavia.faktura.itb.R.id.btn);
            if (btn != null) {
                id = R.id.content;
                ConstraintLayout content = rootView.findViewById(R.id.content);
                if (content != null) {
                    id = ru.taltavia.faktura.itb.R.id.recycler;
                    RecyclerView recycler = rootView.findViewById(ru.taltavia.faktura.itb.R.id.recycler);
                    if (recycler != null) {
                        // Reached only when all three views are found. The root cast throws
                        // ClassCastException unless the top view is a RelativeLayout.
                        return new FragmentRecyclerWithBtnBinding((RelativeLayout) rootView, btn, content, recycler);
                    }
                }
            }
        }
        // Resolves the missing id to its package:id/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
