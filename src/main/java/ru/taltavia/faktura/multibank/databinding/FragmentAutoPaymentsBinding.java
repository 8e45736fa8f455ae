/*
 * Binds the auto-payments layout, a FrameLayout root holding a SwipeRefreshLayout and a
 * RecyclerView, to typed fields. inflate builds R.layout.fragment_auto_payments, and bind looks
 * both views up, throwing if either is absent.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class FragmentAutoPaymentsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final SwipeRefreshLayout content;

    @NonNull
    public final RecyclerView recycler;

    /**
     * Private; bind calls it only after both lookups return non-null views.
     */
    private FragmentAutoPaymentsBinding(@NonNull FrameLayout rootView,
            @NonNull SwipeRefreshLayout content, @NonNull RecyclerView recycler) {
        this.rootView = rootView;
        this.content = content;
        this.recycler = recycler;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAutoPaymentsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAutoPaymentsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that this returns the layout root. Attaching, when asked for,
        // happens on the next line and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_auto_payments, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAutoPaymentsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.content;
            // R.id.content is cast to SwipeRefreshLayout here, although other layouts bind the
            // same id as other types. The lookup searches only this tree, and a view of another
            // class under the id throws ClassCastException.
            SwipeRefreshLayout content = rootView.findViewById(R.id.content);
            if (content == null) {
                break missingId;
            }

            // recycler uses the id from the ru.taltavia.faktura.itb R class.
            id = ru.taltavia.faktura.itb.R.id.recycler;
            RecyclerView recycler = rootView.findViewById(ru.taltavia.faktura.itb.R.id.recycler);
            if (recycler == null) {
                break missingId;
            }

            return new FragmentAutoPaymentsBinding((FrameLayout) rootView, content, recycler);
        }
        // If content is missing, id is still R.id.content and the recycler lookup never runs; the
        // message then names content's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
