/*
 * Wraps the view tree inflated from fragment_order_card and exposes its required views as typed
 * final fields, so callers do not look them up again. Both inflate methods build the tree and pass
 * its root to bind. bind looks up each required view in a fixed order, stops at the first one that
 * is absent and throws with that id's name. When every view is present, bind casts the root to
 * ConstraintLayout and calls the private constructor. Only bind calls the constructor, so each
 * field holds the view found at bind time.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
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

public final class FragmentOrderCardBinding implements ViewBinding {
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ImageView imageAddCard;

    @NonNull
    public final ImageButton orderCardBackButton;

    /**
     * Found under the itb R id recycler_order_card. Like every field here it is non-null, because
     * bind throws before construction when the view is absent.
     */
    @NonNull
    public final RecyclerView recyclerOrderCard;

    @NonNull
    public final RobotoTextView robotoTextView;

    @NonNull
    public final TextView textAddCard;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Only stores views that bind has already found; it does no lookups or checks of its own.
     */
    private FragmentOrderCardBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull AppBarLayout appBar,
                                    @NonNull ImageView imageAddCard,
                                    @NonNull ImageButton orderCardBackButton,
                                    @NonNull RecyclerView recyclerOrderCard,
                                    @NonNull RobotoTextView robotoTextView,
                                    @NonNull TextView textAddCard,
                                    @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.imageAddCard = imageAddCard;
        this.orderCardBackButton = orderCardBackButton;
        this.recyclerOrderCard = recyclerOrderCard;
        this.robotoTextView = robotoTextView;
        this.textAddCard = textAddCard;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * getRoot returns this same instance on every call.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Inflates with no parent, so no container supplies layout params for the root and nothing is
     * attached.
     */
    @NonNull
    public static FragmentOrderCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOrderCardBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater derive layout params from
        // parent without adding the view, so attaching stays under the flag below.
        View root = inflater.inflate(R.layout.fragment_order_card, parent, false);
        // A true attachToParent requires a non-null parent, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOrderCardBinding bind(@NonNull View rootView) {
        // Remembers the id being looked up so a missing view can be reported by its resource name.
        int id;
        // Each lookup writes its id before searching, so a break leaves id on the missing view.
        // For example, with appBar present but image_add_card absent, the second check breaks and
        // the message names image_add_card.
        missingId: {
            id = R.id.appBar;
            final AppBarLayout appBar = rootView.findViewById(R.id.appBar);
            if (appBar == null) {
                break missingId;
            }
            // Some ids come from the ru.taltavia.faktura.itb R class and others from the module's own
            // R, so each must exist in whichever layout is inflated.
            id = ru.taltavia.faktura.itb.R.id.image_add_card;
            final ImageView imageAddCard = rootView.findViewById(ru.taltavia.faktura.itb.R.id.image_add_card);
            if (imageAddCard == null) {
                break missingId;
            }
            id = ru.taltavia.faktura.itb.R.id.orderCardBackButton;
            final ImageButton orderCardBackButton = rootView.findViewById(ru.taltavia.faktura.itb.R.id.orderCardBackButton);
            if (orderCardBackButton == null) {
                break missingId;
            }
            id = ru.taltavia.faktura.itb.R.id.recycler_order_card;
            final RecyclerView recyclerOrderCard = rootView.findViewById(ru.taltavia.faktura.itb.R.id.recycler_order_card);
            if (recyclerOrderCard == null) {
                break missingId;
            }
            id = ru.taltavia.faktura.itb.R.id.robotoTextView;
            final RobotoTextView robotoTextView = rootView.findViewById(ru.taltavia.faktura.itb.R.id.robotoTextView);
            if (robotoTextView == null) {
                break missingId;
            }
            id = ru.taltavia.faktura.itb.R.id.text_add_card;
            final TextView textAddCard = rootView.findViewById(ru.taltavia.faktura.itb.R.id.text_add_card);
            if (textAddCard == null) {
                break missingId;
            }
            id = R.id.toolbar;
            final Toolbar toolbar = rootView.findViewById(R.id.toolbar);
            if (toolbar == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout; any other root type fails here
            // with a ClassCastException, even after all lookups succeed.
            return new FragmentOrderCardBinding((ConstraintLayout) rootView, appBar, imageAddCard,
                    orderCardBackButton, recyclerOrderCard, robotoTextView, textAddCard, toolbar);
        }
        // getResourceName yields the id in full package:type/name form, which is appended to the
        // fixed message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
