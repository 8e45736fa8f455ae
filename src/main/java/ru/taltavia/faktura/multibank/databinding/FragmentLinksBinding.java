/*
 * Holds typed references to the views of the fragment_links layout, so callers reach them without
 * their own id lookups. The inflate overloads build the view tree and hand its root to bind. bind
 * finds each required child by id in a fixed order, then either builds the binding or throws,
 * naming the first view it could not find. The root serves as both getRoot and bottomSheetLayout,
 * and no reference changes after construction.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class FragmentLinksBinding implements ViewBinding {
    /**
     * The inflated root; bind passes this same ConstraintLayout again as bottomSheetLayout, so the
     * two fields refer to one view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout bottomSheetLayout;

    @NonNull
    public final CardView ebsButton;

    @NonNull
    public final TextView linkDescribe;

    @NonNull
    public final ImageView linkIcon;

    @NonNull
    public final ImageView linkIconFon;

    @NonNull
    public final FrameLayout linkIconFrame;

    @NonNull
    public final ImageView linksArrow;

    @NonNull
    public final TextView linksFragmentText;

    @NonNull
    public final RecyclerView linksList;

    @NonNull
    public final ConstraintLayout peekContainer;

    @NonNull
    public final TextView title;

    /**
     * Private, so instances come only from bind, which has already checked that each argument was
     * found.
     */
    private FragmentLinksBinding(@NonNull ConstraintLayout rootView,
        @NonNull ConstraintLayout bottomSheetLayout, @NonNull CardView ebsButton,
        @NonNull TextView linkDescribe, @NonNull ImageView linkIcon,
        @NonNull ImageView linkIconFon, @NonNull FrameLayout linkIconFrame,
        @NonNull ImageView linksArrow, @NonNull TextView linksFragmentText,
        @NonNull RecyclerView linksList, @NonNull ConstraintLayout peekContainer,
        @NonNull TextView title) {
        this.rootView = rootView;
        this.bottomSheetLayout = bottomSheetLayout;
        this.ebsButton = ebsButton;
        this.linkDescribe = linkDescribe;
        this.linkIcon = linkIcon;
        this.linkIconFon = linkIconFon;
        this.linkIconFrame = linkIconFrame;
        this.linksArrow = linksArrow;
        this.linksFragmentText = linksFragmentText;
        this.linksList = linksList;
        this.peekContainer = peekContainer;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and stays
     * detached.
     */
    @NonNull
    public static FragmentLinksBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLinksBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so it only uses parent to create layout
        // params; attaching is done by hand below, and parent must be non-null when attachToParent
        // is true because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_links, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Checking the fresh tree here makes a layout that lacks a required id fail at inflation
        // rather than at first use.
        return bind(root);
    }

    @NonNull
    public static FragmentLinksBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // A break out of this labeled block skips the return and falls through to the error path
        // below, with id still holding the lookup that failed.
        missingId: {
            // The root is reused as bottomSheetLayout rather than looked up; a root of another
            // class throws ClassCastException here, before any lookup runs.
            ConstraintLayout bottomSheetLayout = (ConstraintLayout) rootView;

            // Ids are read from several R classes; findViewById searches the root and its
            // descendants and returns null when the id is absent.
            id = ru.taltavia.faktura.itb.R.id.ebsButton;
            CardView ebsButton = rootView.findViewById(id);
            if (ebsButton == null) {
                break missingId;
            }

            id = ru.taltavia.faktura.itb.R.id.link_describe;
            TextView linkDescribe = rootView.findViewById(id);
            if (linkDescribe == null) {
                break missingId;
            }

            id = ru.taltavia.faktura.itb.R.id.link_icon;
            ImageView linkIcon = rootView.findViewById(id);
            if (linkIcon == null) {
                break missingId;
            }

            id = R.id.link_icon_fon;
            ImageView linkIconFon = rootView.findViewById(id);
            if (linkIconFon == null) {
                break missingId;
            }

            id = R.id.link_icon_frame;
            FrameLayout linkIconFrame = rootView.findViewById(id);
            if (linkIconFrame == null) {
                break missingId;
            }

            id = ru.taltavia.faktura.itb.R.id.linksArrow;
            ImageView linksArrow = rootView.findViewById(id);
            if (linksArrow == null) {
                break missingId;
            }

            id = ru.taltavia.faktura.itb.R.id.linksFragmentText;
            TextView linksFragmentText = rootView.findViewById(id);
            if (linksFragmentText == null) {
                break missingId;
            }

            id = ru.taltavia.faktura.itb.R.id.linksList;
            RecyclerView linksList = rootView.findViewById(id);
            if (linksList == null) {
                break missingId;
            }

            id = ru.taltavia.faktura.itb.R.id.peekContainer;
            ConstraintLayout peekContainer = rootView.findViewById(id);
            if (peekContainer == null) {
                break missingId;
            }

            id = ru.taltavia.faktura.R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // Reached only when all ten lookups returned non-null.
            return new FragmentLinksBinding((ConstraintLayout) rootView, bottomSheetLayout,
                    ebsButton, linkDescribe, linkIcon, linkIconFon, linkIconFrame, linksArrow,
                    linksFragmentText, linksList, peekContainer, title);
        }
        // Lookups stop at the first null, so only that view is reported; for example, if link_icon
        // is absent, id was last set at that step and getResourceName yields a name of the form
        // package:id/link_icon.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
