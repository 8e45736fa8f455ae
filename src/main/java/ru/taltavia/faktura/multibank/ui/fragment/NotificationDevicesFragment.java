/*
 * Lists the head banks that can manage pushes, each as a switch that is on when this device is
 * already registered. Turning a switch on calls register, which sends ChangePushId with the
 * pushToken kept by GetPushTokenFragment, or first asks for a token when there is none.
 * RegisterListener marks the bank as registered and rebuilds the list. showBanks runs again after
 * success, error, cancel or a missing token, so the switches always match the banks' state rather
 * than the last tap.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.request.ChangePushId;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.BankInfo;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.util.ActionUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * The push notifications of this device: each head bank that can send pushes, on when this device
 * is registered with it. A bank that allows it can be turned on: this device's push token is sent
 * (json/changePushId). A link leads to the device's notification settings.
 */
public class NotificationDevicesFragment extends GetPushTokenFragment {

    private LinearLayout list;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_devices, container, false);
        // viewState is inherited, and showBanks sets it to empty or content.
        viewState = new ViewState(view, savedInstanceState, false);
        list = view.findViewById(R.id.notification_devices_list);
        view.findViewById(R.id.notification_devices_settings).setOnClickListener(v -> {
            onClick(v);
            ActionUtils.goToNotificationsSettings(getActivity());
        });
        showBanks();
        return view;
    }

    private void showBanks() {
        list.removeAllViews();
        // Banks that cannot manage pushes get no row.
        for (BankInfo bank : BanksHelper.getHeadBankInfos()) {
            if (!bank.canManagePush()) {
                continue;
            }
            SwitchCompat row = new SwitchCompat(list.getContext());
            // The full name is shown first; the short name is the fallback.
            row.setText(TextUtils.isEmpty(bank.getFullName()) ? bank.getName() : bank.getFullName());
            int padding = getResources().getDimensionPixelSize(R.dimen.padding_small);
            row.setPadding(0, padding, 0, padding);
            // mayRegister true means the bank is not registered yet, so the switch starts off and
            // enabled.
            boolean mayRegister = bank.mayRegisterForNotifications();
            // a registered bank can't be turned off from here
            row.setChecked(!mayRegister);
            row.setEnabled(mayRegister);
            final long bankId = bank.getId();
            // Only switching on acts; turning a switch off does nothing here.
            row.setOnCheckedChangeListener((button, checked) -> {
                if (checked) {
                    register(bankId);
                }
            });
            list.addView(row);
        }
        // If no bank qualified, the empty message is shown instead of the list.
        if (list.getChildCount() == 0) {
            viewState.setEmptyShow(R.string.no_objects);
        } else {
            viewState.setContentShowImmediately();
        }
    }

    /** Sends this device's push token for the bank; without a token, one is asked for first. */
    private void register(long bankId) {
        // Without a token this asks for one, shows the no-network message and rebuilds the list,
        // so the switch returns to off and must be turned on again.
        if (TextUtils.isEmpty(pushToken)) {
            requestPushToken();
            Toast.makeText(getContext(), R.string.error_no_network, Toast.LENGTH_LONG).show();
            showBanks();
            return;
        }
        // The bank id is not given to the request itself; the listener keeps it to update that
        // bank afterwards.
        sendRequest(new ChangePushId().addListener(new RegisterListener(this, bankId)));
    }

    @Override
    public boolean onCancelButtonClicked(int requestCode) {
        // Rebuilds after a cancel so that a switch turned on goes back to its real state.
        boolean result = super.onCancelButtonClicked(requestCode);
        showBanks();
        return result;
    }

    @Override
    public void setTitle() {
        setTitle(R.string.profile_item_push);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView(Analytics.SCREEN_NOTIFICATIONS, null);
    }

    private static class RegisterListener extends GetPushRequestListener<NotificationDevicesFragment> {

        private final long bankId;

        RegisterListener(NotificationDevicesFragment fragment, long bankId) {
            super(fragment);
            this.bankId = bankId;
        }

        @Override
        public void setBundle(Bundle resultData) {
            // The bank's state is updated even when the fragment is gone; only the message and the
            // rebuild need a live fragment.
            BankInfo bank = BanksHelper.getBankInfo(bankId);
            if (bank != null) {
                bank.registerForNotifications();
            }
            if (isFragmentAlive()) {
                Toast.makeText(fragment.getContext(), R.string.was_switched_to_push, Toast.LENGTH_LONG).show();
                fragment.showBanks();
            }
        }

        @Override
        protected void showError(ru.taltavia.faktura.network.request.Request request, String message) {
            // Rebuilds after an error so that the switch turned on goes back to off.
            super.showError(request, message);
            if (isFragmentAlive()) {
                fragment.showBanks();
            }
        }
    }
}
