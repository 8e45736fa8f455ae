/*
 * Binds the views of the account-opening form layout to typed public fields so callers reach them
 * without their own lookups. Both inflate overloads build the tree from
 * R.layout.fragment_account_open_form and pass its root to bind. bind finds twenty-one child views
 * by id and hands them, with the root, to the private constructor. A null from any lookup makes
 * bind throw instead, so every instance has all of its fields non-null. Code that already holds
 * the inflated tree can call bind directly. The instance keeps strong references to every bound
 * view for as long as it is reachable.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.forms.AccountsControl;
import ru.taltavia.faktura.multibank.model.forms.CheckboxControl;
import ru.taltavia.faktura.multibank.model.forms.ComboboxControl;
import ru.taltavia.faktura.multibank.model.forms.FormLayout;
import ru.taltavia.faktura.multibank.model.forms.FreeDocFormLayout;
import ru.taltavia.faktura.multibank.model.forms.TransferTextboxControl;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView;

public final class FragmentAccountOpenFormBinding implements ViewBinding {
    /**
     * Root of the layout, kept private and exposed through getRoot; its type is fixed by the cast
     * in bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * account is the first view bind looks up, so when it and other views are missing together,
     * the error names account.
     */
    @NonNull
    public final AccountsControl account;

    @NonNull
    public final LinearLayout additionalTerms;

    @NonNull
    public final TextView additionalTermsTitle;

    @NonNull
    public final CheckboxControl agreement;

    @NonNull
    public final TransferTextboxControl amount;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final LinearLayout attachContainer;

    @NonNull
    public final ComboboxControl bankBranch;

    @NonNull
    public final AppCompatButton btn;

    @NonNull
    public final RelativeLayout content;

    @NonNull
    public final RecyclerView currenciesList;

    @NonNull
    public final HideEmptyTextView description;

    @NonNull
    public final Space descriptionSpace;

    @NonNull
    public final FreeDocFormLayout formLayout;

    @NonNull
    public final ImageButton fragmentAccountOpenFormBackButton;

    @NonNull
    public final ImageView fragmentAccountOpenFormDecorator;

    @NonNull
    public final ImageView fragmentAccountOpenFormImage;

    @NonNull
    public final TextView fragmentAccountOpenFormTitleAccount;

    @NonNull
    public final FormLayout replenishBlock;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView url;

    /**
     * Private, so bind is its only caller and the only place that checks for null; the constructor
     * just stores its arguments. Several parameters share a type: three are TextView, two are
     * ImageView and two are LinearLayout. Arguments passed in the wrong order would still compile
     * and would bind views to the wrong fields.
     */
    private FragmentAccountOpenFormBinding(@NonNull ConstraintLayout rootView,
            @NonNull AccountsControl account, @NonNull LinearLayout additionalTerms,
            @NonNull TextView additionalTermsTitle, @NonNull CheckboxControl agreement,
            @NonNull TransferTextboxControl amount, @NonNull AppBarLayout appBar,
            @NonNull LinearLayout attachContainer, @NonNull ComboboxControl bankBranch,
            @NonNull AppCompatButton btn, @NonNull RelativeLayout content,
            @NonNull RecyclerView currenciesList, @NonNull HideEmptyTextView description,
            @NonNull Space descriptionSpace, @NonNull FreeDocFormLayout formLayout,
            @NonNull ImageButton fragmentAccountOpenFormBackButton,
            @NonNull ImageView fragmentAccountOpenFormDecorator,
            @NonNull ImageView fragmentAccountOpenFormImage,
            @NonNull TextView fragmentAccountOpenFormTitleAccount,
            @NonNull FormLayout replenishBlock, @NonNull Toolbar toolbar, @NonNull TextView url) {
        this.rootView = rootView;
        this.account = account;
        this.additionalTerms = additionalTerms;
        this.additionalTermsTitle = additionalTermsTitle;
        this.agreement = agreement;
        this.amount = amount;
        this.appBar = appBar;
        this.attachContainer = attachContainer;
        this.bankBranch = bankBranch;
        this.btn = btn;
        this.content = content;
        this.currenciesList = currenciesList;
        this.description = description;
        this.descriptionSpace = descriptionSpace;
        this.formLayout = formLayout;
        this.fragmentAccountOpenFormBackButton = fragmentAccountOpenFormBackButton;
        this.fragmentAccountOpenFormDecorator = fragmentAccountOpenFormDecorator;
        this.fragmentAccountOpenFormImage = fragmentAccountOpenFormImage;
        this.fragmentAccountOpenFormTitleAccount = fragmentAccountOpenFormTitleAccount;
        this.replenishBlock = replenishBlock;
        this.toolbar = toolbar;
        this.url = url;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the view given to bind, narrowed to ConstraintLayout so callers need no cast;
        // the ViewBinding contract types it only as View.
        return rootView;
    }

    @NonNull
    public static FragmentAccountOpenFormBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent, so the root's layout_ attributes have no container to
        // resolve against, and the view comes back unattached for the caller to place.
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent lets the inflater build layout parameters for that container without
     * attaching to it. Passing attachToParent true with a null parent fails with
     * NullPointerException at parent.addView.
     */
    @NonNull
    public static FragmentAccountOpenFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here because LayoutInflater would otherwise return parent
        // instead of the layout root, and bind needs the root.
        View root = inflater.inflate(R.layout.fragment_account_open_form, parent, false);
        if (attachToParent) {
            // Attaching happens before bind, so if bind then throws, root stays added to parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAccountOpenFormBinding bind(@NonNull View rootView) {
        // Set before each lookup and read only after a break, so it always names the view whose
        // lookup just returned null.
        int id;
        // Leaving this labelled block by break skips the constructor and falls through to the
        // error path; the return at its end is the only exit that does not throw.
        missingId: {
            // The account and btn ids come from the ru.taltavia.faktura.itb R class, not the multibank
            // one. Changing the import changes which resource id is searched for.
            id = ru.taltavia.faktura.itb.R.id.account;
            AccountsControl account = rootView.findViewById(ru.taltavia.faktura.itb.R.id.account);
            if (account == null) {
                break missingId;
            }

            id = R.id.additional_terms;
            // findViewById searches rootView and its descendants and returns the first match it
            // reaches. If an id is repeated in the layout, the view that comes first in that
            // search is the one bound.
            LinearLayout additionalTerms = rootView.findViewById(R.id.additional_terms);
            if (additionalTerms == null) {
                break missingId;
            }

            id = R.id.additional_terms_title;
            TextView additionalTermsTitle = rootView.findViewById(R.id.additional_terms_title);
            if (additionalTermsTitle == null) {
                break missingId;
            }

            id = R.id.agreement;
            CheckboxControl agreement = rootView.findViewById(R.id.agreement);
            if (agreement == null) {
                break missingId;
            }

            id = R.id.amount;
            // The result of findViewById is cast to the variable's type on assignment. A view
            // present under this id but of another class throws ClassCastException here, not the
            // missing-view error.
            TransferTextboxControl amount = rootView.findViewById(R.id.amount);
            if (amount == null) {
                break missingId;
            }

            id = R.id.appBar;
            AppBarLayout appBar = rootView.findViewById(R.id.appBar);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.attach_container;
            LinearLayout attachContainer = rootView.findViewById(R.id.attach_container);
            if (attachContainer == null) {
                break missingId;
            }

            id = R.id.bank_branch;
            ComboboxControl bankBranch = rootView.findViewById(R.id.bank_branch);
            if (bankBranch == null) {
                break missingId;
            }

            id = ru.taltavia.faktura.itb.R.id.btn;
            AppCompatButton btn = rootView.findViewById(ru.taltavia.faktura.itb.R.id.btn);
            if (btn == null) {
                break missingId;
            }

            id = R.id.content;
            // R.id.content is bound here as a RelativeLayout, while other layouts bind the same id
            // as other view types. That works because each lookup searches only this rootView.
            RelativeLayout content = rootView.findViewById(R.id.content);
            if (content == null) {
                break missingId;
            }

            id = R.id.currencies_list;
            RecyclerView currenciesList = rootView.findViewById(R.id.currencies_list);
            if (currenciesList == null) {
                break missingId;
            }

            id = R.id.description;
            HideEmptyTextView description = rootView.findViewById(R.id.description);
            if (description == null) {
                break missingId;
            }

            id = R.id.description_space;
            Space descriptionSpace = rootView.findViewById(R.id.description_space);
            if (descriptionSpace == null) {
                break missingId;
            }

            id = R.id.form_layout;
            FreeDocFormLayout formLayout = rootView.findViewById(R.id.form_layout);
            if (formLayout == null) {
                break missingId;
            }

            id = R.id.fragmentAccountOpenFormBackButton;
            ImageButton fragmentAccountOpenFormBackButton = rootView.findViewById(R.id.fragmentAccountOpenFormBackButton);
            if (fragmentAccountOpenFormBackButton == null) {
                break missingId;
            }

            id = R.id.fragmentAccountOpenFormDecorator;
            ImageView fragmentAccountOpenFormDecorator = rootView.findViewById(R.id.fragmentAccountOpenFormDecorator);
            if (fragmentAccountOpenFormDecorator == null) {
                break missingId;
            }

            id = R.id.fragmentAccountOpenFormImage;
            ImageView fragmentAccountOpenFormImage = rootView.findViewById(R.id.fragmentAccountOpenFormImage);
            if (fragmentAccountOpenFormImage == null) {
                break missingId;
            }

            id = R.id.fragmentAccountOpenFormTitleAccount;
            TextView fragmentAccountOpenFormTitleAccount = rootView.findViewById(R.id.fragmentAccountOpenFormTitleAccount);
            if (fragmentAccountOpenFormTitleAccount == null) {
                break missingId;
            }

            id = R.id.replenish_block;
            FormLayout replenishBlock = rootView.findViewById(R.id.replenish_block);
            if (replenishBlock == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(R.id.toolbar);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.url;
            TextView url = rootView.findViewById(R.id.url);
            if (url == null) {
                break missingId;
            }

            // The cast of rootView runs only after all lookups succeed, so a root that is not a
            // ConstraintLayout fails here with ClassCastException rather than the missing-view
            // message.
            return new FragmentAccountOpenFormBinding((ConstraintLayout) rootView, account,
                    additionalTerms, additionalTermsTitle, agreement, amount, appBar,
                    attachContainer, bankBranch, btn, content, currenciesList, description,
                    descriptionSpace, formLayout, fragmentAccountOpenFormBackButton,
                    fragmentAccountOpenFormDecorator, fragmentAccountOpenFormImage,
                    fragmentAccountOpenFormTitleAccount, replenishBlock, toolbar, url);
        }
        // getResourceName turns the id into a package:type/entry string. For example, if only
        // agreement is missing, the account, additionalTerms and additionalTermsTitle lookups pass
        // and agreement returns null. id then stays R.id.agreement and the message reads "Missing
        // required view with ID: <package>:id/agreement". If agreement and url were both missing,
        // only agreement would be named, because the block is left at the first null.
        String missingId = rootView.getResources().getResourceName(id);
        // A caller binding a tree that may lack these views must catch NullPointerException; no
        // partly bound instance is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
