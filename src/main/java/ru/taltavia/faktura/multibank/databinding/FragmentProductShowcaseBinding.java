/*
 * Wraps the fragment_product_showcase layout in an object that holds typed references to its app
 * bar, toolbar, two RecyclerViews, text views and the back button. inflate creates the tree from
 * the layout and passes its root to bind. bind searches the root for eleven ids in a fixed order
 * and builds the object only when all eleven are found. Otherwise it throws a NullPointerException
 * that names the first id missing. Unlike some sibling bindings, content is a ScrollView found
 * inside the root, not the root itself.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.RobotoTextView;

public final class FragmentProductShowcaseBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final RecyclerView applicationList;

    /**
     * A child found by id, separate from rootView. Code that needs the top ConstraintLayout should
     * use getRoot.
     */
    @NonNull
    public final ScrollView content;

    @NonNull
    public final ImageView imageAddCard;

    @NonNull
    public final ImageButton productShowCaseBackButton;

    @NonNull
    public final RobotoTextView productShowcaseAllCards;

    @NonNull
    public final RecyclerView recyclerCardIssue;

    @NonNull
    public final RobotoTextView robotoTextView;

    @NonNull
    public final TextView textAddCard;

    @NonNull
    public final TextView textView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private, so the only way to get an instance is through bind or the inflate overloads, which
     * all validate every view first.
     */
    private FragmentProductShowcaseBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppBarLayout appBar, @NonNull RecyclerView applicationList,
            @NonNull ScrollView content, @NonNull ImageView imageAddCard,
            @NonNull ImageButton productShowCaseBackButton,
            @NonNull RobotoTextView productShowcaseAllCards,
            @NonNull RecyclerView recyclerCardIssue, @NonNull RobotoTextView robotoTextView,
            @NonNull TextView textAddCard, @NonNull TextView textView,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.applicationList = applicationList;
        this.content = content;
        this.imageAddCard = imageAddCard;
        this.productShowCaseBackButton = productShowCaseBackButton;
        this.productShowcaseAllCards = productShowcaseAllCards;
        this.recyclerCardIssue = recyclerCardIssue;
        this.robotoTextView = robotoTextView;
        this.textAddCard = textAddCard;
        this.textView = textView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentProductShowcaseBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the new tree without a parent. The caller must add getRoot() to a container
        // before it is shown.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProductShowcaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent lets the inflater build layout params that fit the container. attachToParent is
        // false in this call so that adding the view happens only in the step below, and only on
        // request.
        View root = inflater.inflate(R.layout.fragment_product_showcase, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true, since addView is called
            // on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProductShowcaseBinding bind(@NonNull View rootView) {
        // Tracks the id currently being looked up. The exception after the block then reports
        // exactly the view whose lookup failed.
        int id;
        missingId: {
            // Each step sets id before the lookup, so a null result leaves the failing id in
            // place. For example, if the toolbar is absent, ten lookups succeed and id ends as the
            // toolbar id.
            id = R.id.appBar;
            AppBarLayout appBar = rootView.findViewById(R.id.appBar);
            if (appBar != null) {
                id = ru.taltavia.faktura.itb.R.id.application_list;
                RecyclerView applicationList = rootView.findViewById(ru.taltavia.faktura.itb.R.id.application_list);
                if (applicationList != null) {
                    id = R.id.content;
                    // findViewById checks only the integer id. A view found under this id that is
                    // not a ScrollView makes the assignment throw ClassCastException.
                    ScrollView content = rootView.findViewById(R.id.content);
                    if (content != null) {
                        id = ru.taltavia.faktura.itb.R.id.image_add_card;
                        ImageView imageAddCard = rootView.findViewById(ru.taltavia.faktura.itb.R.id.image_add_card);
                        if (imageAddCard != null) {
                            id = ru.taltavia.faktura.itb.R.id.productShowCaseBackButton;
                            ImageButton productShowCaseBackButton = rootView.findViewById(ru.taltavia.faktura.itb.R.id.productShowCaseBackButton);
                            if (productShowCaseBackButton != null) {
                                id = ru.taltavia.faktura.itb.R.id.product_showcase_all_cards;
                                RobotoTextView productShowcaseAllCards = rootView.findViewById(ru.taltavia.faktura.itb.R.id.product_showcase_all_cards);
                                if (productShowcaseAllCards != null) {
                                    id = ru.taltavia.faktura.itb.R.id.recycler_card_issue;
                                    RecyclerView recyclerCardIssue = rootView.findViewById(ru.taltavia.faktura.itb.R.id.recycler_card_issue);
                                    if (recyclerCardIssue != null) {
                                        id = ru.taltavia.faktura.itb.R.id.robotoTextView;
                                        RobotoTextView robotoTextView = rootView.findViewById(ru.taltavia.faktura.itb.R.id.robotoTextView);
                                        if (robotoTextView != null) {
                                            id = ru.taltavia.faktura.itb.R.id.text_add_card;
                                            TextView textAddCard = rootView.findViewById(ru.taltavia.faktura.itb.R.id.text_add_card);
                                            if (textAddCard != null) {
                                                id = R.id.textView;
                                                TextView textView = rootView.findViewById(R.id.textView);
                                                if (textView != null) {
                                                    id = R.id.toolbar;
                                                    Toolbar toolbar = rootView.findViewById(R.id.toolbar);
                                                    if (toolbar != null) {
                                                        // Reached only when all eleven views are non-null.
                                                        // The root cast throws ClassCastException if the
                                                        // layout's top view is not a ConstraintLayout.
                                                        return new FragmentProductShowcaseBinding((ConstraintLayout) rootView, appBar, applicationList, content, imageAddCard, productShowCaseBackButton, productShowcaseAllCards, recyclerCardIssue, robotoTextView, textAddCard, textView, toolbar);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the integer id into its full resource name for the message, in the form
        // package:id/name.
        String missingId = rootView.getResources().getResourceName(id);
        // Missing views are reported as NullPointerException, so callers that catch only other
        // exception types will not intercept it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
