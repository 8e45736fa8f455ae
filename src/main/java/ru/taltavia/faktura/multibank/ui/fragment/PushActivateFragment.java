/*
 * Asks the user for a verification code that enables push notifications after login, then
 * continues the login flow. The LoginResponse comes from the arguments. onBtnClick validates the
 * code and sends it with the inherited pushToken. On success, RegisterRequestListener registers
 * each bank that allows notifications and calls nextStep, which passes the response to
 * BaseActivity.onLogin. The "later" menu item is visible only while pushEnabledTimeout is set and
 * below 1. A positive timeout starts ShowSkipHandler, which sets it to 0 when the delay ends and
 * refreshes the menu so the item appears. The menu is also invalidated whenever a request starts
 * or finishes, because the item's enabled state depends on pending requests.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.request.VerifyPushRequest;
import ru.taltavia.faktura.multibank.api.fcm.FcmRegisterHelper;
import ru.taltavia.faktura.multibank.model.BankInfo;
import ru.taltavia.faktura.multibank.model.LoginResponse;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.multibank.ui.activity.BaseActivity;
import ru.taltavia.faktura.multibank.ui.view.ViewStateWithBtn;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.listener.RequestListener;

/**
 * Активация приема push уведомлений
 */
public class PushActivateFragment extends GetPushTokenFragment implements ViewStateWithBtn.Host, TextView
        .OnEditorActionListener {

    /**
     * поле ввода кода подтверждения
     */
    private TextboxControl verificationCode;

    /**
     * Формируемый результат логина
     */
    protected LoginResponse loginResponse;

    /**
     * Таймер отбражения кнопки пункта перейти далее
     */
    private ShowSkipHandler showSkipHandler;

    /**
     * Время инициалиации таймера
     */
    private long handlerStartTime;

    /**
     * Формирование фрагмента
     *
     * @param data - данные для сохранения
     *
     * @return - экземпляр фрагмента активации
     */
    public static PushActivateFragment newInstance(Bundle data) {
        PushActivateFragment fragment = new PushActivateFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        // Without arguments loginResponse stays null: no timer starts, the later item stays
        // hidden, and the success listener takes the response from the result instead.
        loginResponse = data == null ? null : (LoginResponse) data
                .getParcelable("saved_bundle_data");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_push_activate, container, false);
        // Button clicks in this view state arrive at onBtnClick through the Host interface.
        viewState = new ViewStateWithBtn(view, savedInstanceState, false, ru.taltavia.faktura.itb.R.id.btn, this);
        verificationCode = (TextboxControl) view.findViewById(R.id.verification_code);
        TextView verificationEdit = verificationCode.getEditText();
        verificationEdit.setOnEditorActionListener(this);
        // The keyboard shows a send action, which onEditorAction turns into a button click.
        verificationEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
        Analytics.mapLogEvent("push", "PushActivate", Analytics.ACTION.VIEW);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check starts the timer at most once per fragment instance, and only for a
        // positive timeout. For example, a timeout of 30 posts the message after 30 * 1000 = 30000
        // ms.
        if (showSkipHandler == null && loginResponse != null && loginResponse
                .getPushEnabledTimeout() != null && loginResponse.getPushEnabledTimeout() > 0) {
            // nanoTime is a monotonic clock, so onSaveInstanceState can measure the elapsed time
            // even if the wall clock changes.
            handlerStartTime = System.nanoTime();
            showSkipHandler = new ShowSkipHandler(this);
            showSkipHandler.sendEmptyMessageDelayed(ShowSkipHandler.MESSAGE_CODE,
                    loginResponse.getPushEnabledTimeout() * 1000);
        }
        FakturaApp.crashlytics.log("Error DROID-10274 :PushActivateFragment resume!");
    }

    @Override
    public void setTitle() {
        setTitle(R.string.security_check_title);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.push_later, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem later = menu.findItem(R.id.later_item);
        // The item is visible for a timeout of 0 or less. ShowSkipHandler sets 0 to reveal it once
        // the delay has passed.
        later.setVisible(loginResponse != null && loginResponse.getPushEnabledTimeout() != null
                && loginResponse.getPushEnabledTimeout() < 1);
        // While a request is in progress the item is disabled, so the user cannot skip ahead
        // mid-verification.
        later.setEnabled(containsRequestsOnlyWithError());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.later_item) {
            return super.onOptionsItemSelected(item);
        }
        Analytics.mapLogEvent("push", "PushActivate",
                Analytics.ACTION.CLOSE);
        nextStep();
        return true;
    }

    @Override
    public void onBtnClick() {
        // On AppGallery builds verification is skipped and the flow moves straight on.
        if (FakturaApp.isAppGallery) {
            nextStep();
            return;
        }

        // Nothing is sent if Play Services are unavailable or the entered code fails its own
        // validation.
        if (!FcmRegisterHelper.checkPlayServices(getActivity()) || !verificationCode.validate()) {
            return;
        }
        FakturaApp.crashlytics.log(
                "Error DROID-10274 :verifivation.getValie = " + (verificationCode.getValue() != null) +
                        ", pushToken = " + (pushToken != null));
        sendRequest(new VerifyPushRequest(verificationCode.getValue(), pushToken)
                .addListener(getVerifyListener()));
    }

    @Override
    protected void addProgress() {
        super.addProgress();
        if (getActivity() != null) {
            // Refreshing the menu recomputes the later item's enabled state now that a request is
            // in progress.
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            onBtnClick();
        }
        // Returning false lets the editor's default handling of the action continue as well.
        return false;
    }

    /**
     * Выбор слушателя запроса валидации подтверждения команды
     *
     * @return - слушатель
     */
    @Override
    protected RequestListener getVerifyListener() {
        return new RegisterRequestListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // handlerStartTime is non-zero only after the timer has started, which also means
        // loginResponse is set. The remaining timeout is reduced by whole elapsed seconds: a
        // timeout of 30 saved after 12.7 s gives dif = 12 (integer division truncates) and stores
        // 18.
        if (handlerStartTime != 0) {
            long dif = (System.nanoTime() - handlerStartTime) / 1000000000;
            loginResponse.setPushEnabledTimeout(
                    loginResponse.getPushEnabledTimeout() - (int) dif);
        }
    }

    /**
     * Переход к следующему шагу
     */
    private void nextStep() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((BaseActivity) activity).onLogin(loginResponse, PinCodeFragment.isNeedConfigurePin());
        }
    }

    /**
     * Таймер-оповещение об отображении пункта перейти далее
     */
    private static class ShowSkipHandler extends Handler {

        static final int MESSAGE_CODE = 1;
        /**
         * A weak reference lets the fragment be collected while the delayed message is still
         * queued.
         */
        private final WeakReference<PushActivateFragment> fragmentReference;

        /**
         * Инициализация
         *
         * @param fragment - ссылка на порождающий фрагмент
         */
        private ShowSkipHandler(PushActivateFragment fragment) {
            this.fragmentReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != MESSAGE_CODE) {
                return;
            }
            PushActivateFragment fragment = fragmentReference.get();
            // The fragment may already be gone, or may have no login response, when the delay
            // ends.
            if (fragment != null && fragment.loginResponse != null) {
                // A timeout of 0 satisfies the visibility check in onPrepareOptionsMenu, and
                // invalidating the menu re-runs that check.
                fragment.loginResponse.setPushEnabledTimeout(0);
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    activity.invalidateOptionsMenu();
                }
            }
        }
    }

    /**
     * Слушатель обработки ответа
     */
    private static class RegisterRequestListener extends
            GetPushTokenFragment.GetPushRequestListener<PushActivateFragment> {

        private RegisterRequestListener(PushActivateFragment fragment) {
            super(fragment);
        }

        @Override
        public void setBundle(Bundle resultData) {
            UiUtils.showRequiredToast(fragment.getContext(),
                    R.string.security_check_success, Toast.LENGTH_LONG);
            // With no response from the arguments, the result bundle supplies it. Otherwise the
            // existing response's banks are registered for notifications where each allows it.
            if (fragment.loginResponse == null) {
                fragment.loginResponse = resultData.getParcelable("saved_bundle_data");
            } else {
                List<BankInfo> bankInfos = fragment.loginResponse.getBankInfos();
                if (bankInfos != null) {
                    for (BankInfo info : bankInfos) {
                        if (info.mayRegisterForNotifications()) {
                            info.registerForNotifications();
                        }
                    }
                }
            }
            // The flow continues only after the success toast and the registration above.
            fragment.nextStep();
        }

        @Override
        protected void removeSwipeRefreshing() {
            super.removeSwipeRefreshing();
            // Once the request has finished, the menu is refreshed so the later item's enabled
            // state is recomputed.
            if (fragment.getActivity() != null) {
                fragment.getActivity().invalidateOptionsMenu();
            }
        }
    }
}
