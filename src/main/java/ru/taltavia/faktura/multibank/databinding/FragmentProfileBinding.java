/*
 * Wraps the fragment_profile layout in an object that holds typed references to its views: the
 * avatar, the bank lists, labels and buttons. inflate creates the tree from the layout, optionally
 * adds it to a parent, then calls bind on the root. bind checks twelve ids one after another. It
 * calls the constructor only when all twelve views exist, and otherwise throws with the resource
 * name of the first one that is missing. Every public field is final and set once, so a binding
 * keeps the same views for its whole life.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import ru.taltavia.faktura.chat.ui.riv.RoundedImageView;
import ru.taltavia.faktura.multibank.R;

public final class FragmentProfileBinding implements ViewBinding {
    /**
     * The top view of the layout. bind gets it by casting, not by lookup, and getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    /**
     * Typed as RoundedImageView. If the view carrying this id has a different class, bind fails
     * with ClassCastException instead of the missing-view exception.
     */
    @NonNull
    public final RoundedImageView avatar;

    @NonNull
    public final CardView cardAvatarProfile;

    @NonNull
    public final RecyclerView fragmentProfileBankList;

    @NonNull
    public final RelativeLayout fragmentProfileCurrentBank;

    @NonNull
    public final TextView fragmentProfileCurrentBankName;

    @NonNull
    public final ImageButton profileBackButton;

    @NonNull
    public final ImageButton profileNotificationsButton;

    @NonNull
    public final RecyclerView recyclerProfile;

    @NonNull
    public final TextView textProfile;

    @NonNull
    public final TextView textUserName;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Called only from bind, after each of the twelve lookups has returned a view, so no field is
     * ever null.
     */
    private FragmentProfileBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppBarLayout appBar, @NonNull RoundedImageView avatar,
            @NonNull CardView cardAvatarProfile, @NonNull RecyclerView fragmentProfileBankList,
            @NonNull RelativeLayout fragmentProfileCurrentBank,
            @NonNull TextView fragmentProfileCurrentBankName,
            @NonNull ImageButton profileBackButton, @NonNull ImageButton profileNotificationsButton,
            @NonNull RecyclerView recyclerProfile, @NonNull TextView textProfile,
            @NonNull TextView textUserName, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.avatar = avatar;
        this.cardAvatarProfile = cardAvatarProfile;
        this.fragmentProfileBankList = fragmentProfileBankList;
        this.fragmentProfileCurrentBank = fragmentProfileCurrentBank;
        this.fragmentProfileCurrentBankName = fragmentProfileCurrentBankName;
        this.profileBackButton = profileBackButton;
        this.profileNotificationsButton = profileNotificationsButton;
        this.recyclerProfile = recyclerProfile;
        this.textProfile = textProfile;
        this.textUserName = textUserName;
        this.toolbar = toolbar;
    }

    /**
     * Returns the same ConstraintLayout each time. A fragment can hand it back as its content
     * view.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root has no container layout params until someone adds
        // it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is false so the inflater never attaches the root itself. Attaching is
        // done below, only when the caller asks for it.
        View root = inflater.inflate(R.layout.fragment_profile, parent, false);
        if (attachToParent) {
            // parent must be non-null on this path, otherwise addView throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProfileBinding bind(@NonNull View rootView) {
        // Records which id is being searched. When a lookup yields null the nested ifs unwind to
        // the throw below, and this value names the culprit.
        int id;
        missingId: {
            // Lookups run in a fixed order and stop at the first failure. For example, if both the
            // avatar and the toolbar are missing, only the avatar is reported, because the search
            // never reaches the toolbar.
            id = R.id.appBar;
            AppBarLayout appBar = rootView.findViewById(R.id.appBar);
            if (appBar != null) {
                id = R.id.avatar;
                RoundedImageView avatar = rootView.findViewById(R.id.avatar);
                if (avatar != null) {
                    id = R.id.card_avatar_profile;
                    CardView cardAvatarProfile = rootView.findViewById(R.id.card_avatar_profile);
                    if (cardAvatarProfile != null) {
                        id = R.id.fragmentProfileBankList;
                        RecyclerView fragmentProfileBankList = rootView.findViewById(R.id.fragmentProfileBankList);
                        if (fragmentProfileBankList != null) {
                            id = R.id.fragmentProfileCurrentBank;
                            // findViewById searches the whole subtree, so a matching view nested
                            // at any depth under the root is accepted.
                            RelativeLayout fragmentProfileCurrentBank = rootView.findViewById(R.id.fragmentProfileCurrentBank);
                            if (fragmentProfileCurrentBank != null) {
                                id = R.id.fragmentProfileCurrentBankName;
                                TextView fragmentProfileCurrentBankName = rootView.findViewById(R.id.fragmentProfileCurrentBankName);
                                if (fragmentProfileCurrentBankName != null) {
                                    id = R.id.profileBackButton;
                                    ImageButton profileBackButton = rootView.findViewById(R.id.profileBackButton);
                                    if (profileBackButton != null) {
                                        id = R.id.profileNotificationsButton;
                                        ImageButton profileNotificationsButton = rootView.findViewById(R.id.profileNotificationsButton);
                                        if (profileNotificationsButton != null) {
                                            id = R.id.recycler_profile;
                                            RecyclerView recyclerProfile = rootView.findViewById(R.id.recycler_profile);
                                            if (recyclerProfile != null) {
                                                id = R.id.text_profile;
                                                TextView textProfile = rootView.findViewById(R.id.text_profile);
                                                if (textProfile != null) {
                                                    id = R.id.text_user_name;
                                                    TextView textUserName = rootView.findViewById(R.id.text_user_name);
                                                    if (textUserName != null) {
                                                        id = R.id.toolbar;
                                                        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
                                                        if (toolbar != null) {
                                                            // Reached only after all twelve views are found. The
                                                            // cast of rootView throws ClassCastException unless
                                                            // the layout's top view is a ConstraintLayout.
                                                            return new FragmentProfileBinding((ConstraintLayout) rootView, appBar, avatar, cardAvatarProfile, fragmentProfileBankList, fragmentProfileCurrentBank, fragmentProfileCurrentBankName, profileBackButton, profileNotificationsButton, recyclerProfile, textProfile, textUserName, toolbar);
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
        }
        // Resolves the stored id to its package:id/name string for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException whenever any one of the twelve views cannot be found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
