/*
 * Lists the banks' phones, grouped by bank, with a footer of other ways to reach the bank.
 * onViewCreated picks the bank list once and keeps it in banks for getCallbackBankId. It then
 * wires the footer items to onClick and fills an ExpandableListView whose groups all stay open.
 * onClick tells footer views apart by id: the call back and the chat open inner screens, the mail
 * link starts a mailto intent, and any other view carrying a URL tag is opened through
 * ActionUtils. Phone rows report to onPhoneClick, which dials the number.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.BankInfo;
import ru.taltavia.faktura.multibank.model.BankSettings;
import ru.taltavia.faktura.multibank.ui.adapter.ContactsAdapter;
import ru.taltavia.faktura.multibank.ui.view.DrawerMenuLayout;
import ru.taltavia.faktura.multibank.util.ActionUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * The bank's phones (of the selected bank and the banks of its network, or of every head bank
 * before login); a phone is dialled on a tap. Below them: ordering a call back, the chat (for a
 * logged-in user of a bank with the chat) and the bank's e-mail, site and social networks, each
 * shown only when the build has its address (an empty resource turns a link off).
 */
public class ContactsFragment extends BaseFragment implements ContactsAdapter.ClickListener {

    /**
     * Filled in onViewCreated. getCallbackBankId reads it again when no bank is selected at the
     * time of the click.
     */
    private List<BankInfo> banks;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contacts, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BankInfo selected = BanksHelper.getSelectedBank();
        // With a selected bank, that bank's list with phones; with none, the head banks.
        banks = selected != null ? BanksHelper.getBankInfosWithPhones(selected) : BanksHelper.getHeadBankInfos();

        ExpandableListView list = view.findViewById(R.id.contacts_list);
        // Inflated with the list as parent for its layout params but not attached; addFooterView
        // attaches it.
        View footer = getLayoutInflater().inflate(R.layout.contacts_social_networks, list, false);
        setFooter(footer);
        // false makes the footer row not selectable, so taps reach only the click listeners of its
        // own views.
        list.addFooterView(footer, null, false);
        ContactsAdapter adapter = new ContactsAdapter(this, banks);
        list.setAdapter(adapter);
        // the phones are always shown, a bank's name is only a header
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            list.expandGroup(i);
        }
        // Returning true consumes the group click, so tapping a bank's name cannot collapse its
        // phones.
        list.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
    }

    private void setFooter(View footer) {
        View callback = footer.findViewById(R.id.callback);
        // The footer rows reuse ContactsAdapter's child row holder, switched to the call back and
        // chat looks.
        new ContactsAdapter.ChildListItem(callback).setCallBackMode();
        callback.setOnClickListener(this);

        View chat = footer.findViewById(R.id.chat);
        if (isChatAvailable()) {
            new ContactsAdapter.ChildListItem(chat).setChatMode();
            chat.setOnClickListener(this);
        } else {
            chat.setVisibility(View.GONE);
        }

        // Each link is either hidden or tagged with its URL, which onClick reads back.
        setLink(footer, R.id.facebook_link, R.string.facebook_url);
        setLink(footer, R.id.instagram_link, R.string.instagram_url);
        setLink(footer, R.id.mail_link, R.string.mail_url);
        setLink(footer, R.id.site_link, R.string.site_url);
        setLink(footer, R.id.twitter_link, R.string.twitter_url);
        setLink(footer, R.id.vk_link, R.string.vk_url);
        setLink(footer, R.id.whatsapp_link, R.string.whatsapp_url);
    }

    /**
     * An empty resource hides the view. Otherwise the URL goes into the view's tag for onClick.
     */
    private void setLink(View footer, int viewId, @StringRes int urlId) {
        View link = footer.findViewById(viewId);
        String url = getString(urlId);
        if (TextUtils.isEmpty(url)) {
            link.setVisibility(View.GONE);
        } else {
            link.setTag(url);
            link.setOnClickListener(this);
        }
    }

    private boolean isChatAvailable() {
        BankSettings settings = BanksHelper.getSelectedBankSettings();
        DrawerMenuLayout drawer = getDrawerMenu();
        // All four must hold: settings exist for the selected bank, the chat is enabled, there is
        // a drawer, and the user is logged in. With no selected bank there is no chat.
        return settings != null && settings.isChatEnabled() && drawer != null && drawer.isLogged();
    }

    /** The bank whose call back is ordered: the selected one, else the first of the list. */
    private long getCallbackBankId() {
        BankInfo selected = BanksHelper.getSelectedBank();
        if (selected != null) {
            return selected.getId();
        }
        // 0 when no bank is known at all. Example: no selected bank and head banks [A, B] give A's
        // id.
        return banks == null || banks.isEmpty() ? 0 : banks.get(0).getId();
    }

    @Override
    public void onClick(View v) {
        // Ids not matched below fall through to the tag test, so a view with neither a known id
        // nor a tag does nothing more.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.callback) {
            innerClick(CallbackFragment.newInstance(getCallbackBankId()));
        } else if (id == R.id.chat) {
            innerClick(new ChatFragment());
        } else if (id == R.id.mail_link) {
            // The mail link's tag holds the address from mail_url, which sendEmail appends to
            // "mailto:".
            sendEmail(String.valueOf(v.getTag()));
        } else if (v.getTag() != null) {
            // Any other link opens the URL stored in its tag.
            ActionUtils.actionView(getContext(), v.getTag().toString());
        }
    }

    private void sendEmail(@Nullable String address) {
        // ACTION_SENDTO with a mailto URI is handled only by apps that send e-mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no mail app: nothing to open
            Analytics.logEventWithInfo("unexpected_problem", "no app for mailto");
        }
    }

    @Override
    public void onPhoneClick(String phoneNumber) {
        ActionUtils.actionDial(getContext(), phoneNumber);
    }

    @Override
    public void setTitle() {
        setTitle(R.string.contacts);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_contact", null);
    }
}
