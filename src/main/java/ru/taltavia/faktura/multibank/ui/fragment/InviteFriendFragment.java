/*
 * Fills the invite screen from the selected bank's settings. onViewCreated hides the unused
 * blocks, and shows the link text with its image only when there is text. It enables the share
 * button only when there is a URL. The binding exists between onCreateView and onDestroyView, and
 * onViewCreated reads it through a local copy.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.databinding.FragmentInviteFriendBinding;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.BankSettings;
import ru.taltavia.faktura.multibank.model.ReferrerHyperlink;
import ru.taltavia.faktura.multibank.util.ActionUtils;

/**
 * Invites a friend to the bank: shows the text of the bank's referral link and shares the link.
 * The bank settings carry only the link and its text, so the other blocks of the layout stay
 * hidden.
 */
public class InviteFriendFragment extends BaseFragment {

    @Nullable
    private FragmentInviteFriendBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentInviteFriendBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A local copy, so the rest of the method works with one reference checked once for null.
        FragmentInviteFriendBinding b = binding;
        if (b == null) {
            return;
        }
        b.inviteFrendBackButton.setOnClickListener(v -> onBackPressed());
        for (View unused : new View[]{b.frendProfitInvite, b.frendSumProfitInvite, b.youProfitInvite,
                b.youSumProfitInvite, b.imgSecondInvite, b.textSecondInvite, b.imgThredInvite,
                b.textThredInvite}) {
            unused.setVisibility(View.GONE);
        }
        ReferrerHyperlink link = getReferrerHyperlink();
        String text = link == null ? null : link.getText();
        String url = link == null ? null : link.getUrl();
        b.textFirstInvite.setText(text);
        // The text and its image show or hide together, both depending on whether the text is
        // empty.
        b.textFirstInvite.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        b.imgFirstInvite.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        b.btn.setText(R.string.invite_friend);
        // With no URL the button stays disabled, so the click handler never shares an empty link.
        b.btn.setEnabled(!TextUtils.isEmpty(url));
        // Example: text "Join us" and URL u share "Join us\nu"; with empty text, only u is shared.
        b.btn.setOnClickListener(v -> {
            // The base class's click handling runs before the sharing.
            onClick(v);
            // the link goes with its text, when the bank gave one
            ActionUtils.sendText(getActivity(), TextUtils.isEmpty(text) ? url : text + "\n" + url,
                    R.string.invite_friend);
        });
    }

    @Nullable
    private static ReferrerHyperlink getReferrerHyperlink() {
        BankSettings settings = BanksHelper.getSelectedBankSettings();
        // Null when there are no settings for the selected bank; onViewCreated then hides the text
        // and disables the button.
        return settings == null ? null : settings.getReferrerHyperlink();
    }

    @Override
    public void setTitle() {
        setTitle(R.string.invite_friend);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the binding does not outlive the views it refers to.
        binding = null;
    }
}
