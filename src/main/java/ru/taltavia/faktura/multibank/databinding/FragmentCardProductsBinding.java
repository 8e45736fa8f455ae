/*
 * Turns the layout R.layout.fragment_card_products into an object holding typed references to
 * twenty of its views plus the FrameLayout root. Either inflate overload builds the view tree and
 * then hands it to bind, and a tree built elsewhere can also go straight to bind. bind resolves
 * every view by ID before anything is constructed, so a binding either has all fields set or is
 * not created at all. After construction nothing is reassigned: callers read the public fields and
 * getRoot, which all point into the one tree that was bound.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.CirclePageIndicator;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView;

/**
 * Holding an instance keeps the whole bound view tree reachable, because every field references a
 * view inside it.
 */
public final class FragmentCardProductsBinding implements ViewBinding {
    /**
     * Root returned by getRoot. bind casts the incoming view to FrameLayout, so a layout whose
     * top-level view has another class fails with ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView blur;

    @NonNull
    public final AppCompatButton btn;

    @NonNull
    public final CardView cardNewProduct;

    @NonNull
    public final ImageButton cardProductBackButton;

    @NonNull
    public final ConstraintLayout constaintCardBackground;

    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final RecyclerView currencies;

    @NonNull
    public final TextView currencyTitle;

    @NonNull
    public final HideEmptyTextView description;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ImageView imageGradientCardFon;

    @NonNull
    public final ImageView imageView9;

    @NonNull
    public final CirclePageIndicator indicator;

    @NonNull
    public final TextView paymentSystemTitle;

    @NonNull
    public final RecyclerView paymentSystems;

    @NonNull
    public final TextView textCardName;

    @NonNull
    public final TextView textName;

    @NonNull
    public final TextView typeTitle;

    @NonNull
    public final RecyclerView types;

    @NonNull
    public final TextView url;

    /**
     * Private, so instances come only from bind, which has already checked each argument for null.
     * The constructor stores the arguments without checking them again.
     */
    private FragmentCardProductsBinding(@NonNull FrameLayout rootView, @NonNull ImageView blur,
            @NonNull AppCompatButton btn, @NonNull CardView cardNewProduct,
            @NonNull ImageButton cardProductBackButton, @NonNull ConstraintLayout constaintCardBackground,
            @NonNull ConstraintLayout content, @NonNull RecyclerView currencies,
            @NonNull TextView currencyTitle, @NonNull HideEmptyTextView description,
            @NonNull ImageView image, @NonNull ImageView imageGradientCardFon,
            @NonNull ImageView imageView9, @NonNull CirclePageIndicator indicator,
            @NonNull TextView paymentSystemTitle, @NonNull RecyclerView paymentSystems,
            @NonNull TextView textCardName, @NonNull TextView textName, @NonNull TextView typeTitle,
            @NonNull RecyclerView types, @NonNull TextView url) {
        this.rootView = rootView;
        this.blur = blur;
        this.btn = btn;
        this.cardNewProduct = cardNewProduct;
        this.cardProductBackButton = cardProductBackButton;
        this.constaintCardBackground = constaintCardBackground;
        this.content = content;
        this.currencies = currencies;
        this.currencyTitle = currencyTitle;
        this.description = description;
        this.image = image;
        this.imageGradientCardFon = imageGradientCardFon;
        this.imageView9 = imageView9;
        this.indicator = indicator;
        this.paymentSystemTitle = paymentSystemTitle;
        this.paymentSystems = paymentSystems;
        this.textCardName = textCardName;
        this.textName = textName;
        this.typeTitle = typeTitle;
        this.types = types;
        this.url = url;
    }

    /**
     * Returns the same view that was passed to bind, not a child of it.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): with no parent, the root gets no parent layout
     * parameters and is not attached anywhere.
     */
    @NonNull
    public static FragmentCardProductsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only gives the inflater something to build matching layout parameters from,
     * because the inflater is told not to attach. Attaching happens through addView and only when
     * attachToParent is true. Passing true with a null parent throws NullPointerException at
     * addView.
     */
    @NonNull
    public static FragmentCardProductsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_card_products, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Precondition: every one of the twenty IDs must exist under rootView with a matching view
     * class. Each findViewById result is assigned to a typed local, so a view with the right ID
     * but the wrong class throws ClassCastException at that line instead of being reported as
     * missing.
     */
    @NonNull
    public static FragmentCardProductsBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // Breaking out of this labeled block skips the constructor call and jumps to the error
        // path. Because id is set just before each lookup, after a break it names the view that
        // was not found.
        missingId: {
            id = R.id.blur;
            ImageView blur = rootView.findViewById(R.id.blur);
            // Example: if the tree has no R.id.blur, id still equals R.id.blur when the break
            // runs, so the message ends with that ID's resource name, such as <package>:id/blur.
            if (blur == null) {
                break missingId;
            }

            id = R.id.btn;
            AppCompatButton btn = rootView.findViewById(R.id.btn);
            if (btn == null) {
                break missingId;
            }

            id = R.id.card_new_product;
            CardView cardNewProduct = rootView.findViewById(R.id.card_new_product);
            if (cardNewProduct == null) {
                break missingId;
            }

            id = R.id.cardProductBackButton;
            ImageButton cardProductBackButton = rootView.findViewById(R.id.cardProductBackButton);
            if (cardProductBackButton == null) {
                break missingId;
            }

            id = R.id.constaint_card_background;
            ConstraintLayout constaintCardBackground = rootView.findViewById(R.id.constaint_card_background);
            if (constaintCardBackground == null) {
                break missingId;
            }

            // If more than one view carried R.id.content, findViewById would return whichever one
            // its search reached first, and any others would be ignored.
            id = R.id.content;
            ConstraintLayout content = rootView.findViewById(R.id.content);
            if (content == null) {
                break missingId;
            }

            id = R.id.currencies;
            RecyclerView currencies = rootView.findViewById(R.id.currencies);
            if (currencies == null) {
                break missingId;
            }

            id = R.id.currency_title;
            TextView currencyTitle = rootView.findViewById(R.id.currency_title);
            if (currencyTitle == null) {
                break missingId;
            }

            id = R.id.description;
            HideEmptyTextView description = rootView.findViewById(R.id.description);
            if (description == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = rootView.findViewById(R.id.image);
            if (image == null) {
                break missingId;
            }

            id = R.id.image_gradient_card_fon;
            ImageView imageGradientCardFon = rootView.findViewById(R.id.image_gradient_card_fon);
            if (imageGradientCardFon == null) {
                break missingId;
            }

            id = R.id.imageView9;
            ImageView imageView9 = rootView.findViewById(R.id.imageView9);
            if (imageView9 == null) {
                break missingId;
            }

            id = R.id.indicator;
            CirclePageIndicator indicator = rootView.findViewById(R.id.indicator);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.payment_system_title;
            TextView paymentSystemTitle = rootView.findViewById(R.id.payment_system_title);
            if (paymentSystemTitle == null) {
                break missingId;
            }

            id = R.id.payment_systems;
            RecyclerView paymentSystems = rootView.findViewById(R.id.payment_systems);
            if (paymentSystems == null) {
                break missingId;
            }

            id = R.id.text_card_name;
            TextView textCardName = rootView.findViewById(R.id.text_card_name);
            if (textCardName == null) {
                break missingId;
            }

            id = R.id.text_name;
            TextView textName = rootView.findViewById(R.id.text_name);
            if (textName == null) {
                break missingId;
            }

            id = R.id.type_title;
            TextView typeTitle = rootView.findViewById(R.id.type_title);
            if (typeTitle == null) {
                break missingId;
            }

            id = R.id.types;
            RecyclerView types = rootView.findViewById(R.id.types);
            if (types == null) {
                break missingId;
            }

            id = R.id.url;
            TextView url = rootView.findViewById(R.id.url);
            if (url == null) {
                break missingId;
            }

            // Reached only when all twenty lookups succeeded. The cast throws ClassCastException
            // if the root is not a FrameLayout.
            return new FragmentCardProductsBinding((FrameLayout) rootView, blur, btn, cardNewProduct,
                    cardProductBackButton, constaintCardBackground, content, currencies, currencyTitle,
                    description, image, imageGradientCardFon, imageView9, indicator, paymentSystemTitle,
                    paymentSystems, textCardName, textName, typeTitle, types, url);
        }
        // getResourceName turns the integer ID into its package:type/entry name so the message can
        // be read. If these Resources do not know the ID, it throws Resources.NotFoundException
        // instead.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here instead of returning null means callers never receive a partly filled
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
