/*
 * Displays a card's permission switches and limit categories as a form, loads them from the server
 * unless a saved copy exists, and sends the user's changes back. The `settings` list is the shared
 * baseline. `setData` builds at most one switch control per entry. On every global layout,
 * `isSettingsChanged` compares each control with the list to show or hide the save button.
 * `createRequest` gathers checked permissions and changed limits. Once the save succeeds,
 * `applyChanges` writes the control values back into the list, so the button stays hidden until
 * the next edit. A keyboard listener resizes a spacer so the form can scroll above the keyboard.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.ControlCardLimitRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetCardPermissionsRequest;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.model.CardSecurity;
import ru.taltavia.faktura.multibank.model.forms.Callable;
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.model.forms.FormLayout;
import ru.taltavia.faktura.multibank.model.forms.TrnSwitchControl;
import ru.taltavia.faktura.multibank.ui.FragmentHelper;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.CardDetailFragment;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.ui.view.ViewStateWithBtn;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.listener.RequestListener;
import ru.taltavia.faktura.network.request.Request;

/**
 * Фрагмент лимиты по карте работы с лимитами
 */
public class CardLimitsFragment extends DataDroidFragment implements ViewStateWithBtn.Host, Callable, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Bundle key that keeps the loaded settings across recreation, so `onCreateView` can skip the
     * permissions request.
     */
    private static final String SETTINGS_KEY = "settings_key";
    /**
     * Threshold in pixels that the computed keyboard gap must exceed before the spacer gets that
     * gap as its height.
     */
    public static final int SPACE_HEIGHT = 200;
    private ViewStateWithBtn viewsState;
    private Card card;
    private FormLayout formLayout;
    /**
     * Settings as last loaded or saved; null until the permissions request returns, and the
     * baseline that control states are compared against.
     */
    private ArrayList<CardSecurity> settings;
    private View root;
    private ViewTreeObserver observer;
    private View fragmentFormEmptySpaceForKeyboardScroll;
    /**
     * Keyboard visibility registration; once it is non-null, `addKeyboardListener` does not
     * register again.
     */
    private Unregistrar keyboardListener;

    public CardLimitsFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_form, container, false);
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pfm_bg));
        root = view;
        viewsState = new ViewStateWithBtn(view, savedInstanceState, true, ru.taltavia.faktura.itb.R.id.btn, this);
        viewsState.setBtnText(R.string.bar_save);
        formLayout = view.findViewById(R.id.form_layout);
        fragmentFormEmptySpaceForKeyboardScroll = view.findViewById(R.id.fragmentFormEmptySpaceForKeyboardScroll);
        formLayout.hideTopSpace();
        // The card must be present in the arguments, because `getProductId()` and `setTitle`
        // dereference it.
        card = CardDetailFragment.getCard(getArguments());
        AbstractFinancesFragment fragment = FragmentHelper.getFinancesFragment(getActivity());
        if (fragment != null) {
            ViewGroup container1 = viewsState.getContent().findViewById(R.id.no_padding_container);
            // The finances fragment renders the card summary into the container, and
            // `getChildAt(0)` relies on this call having added a view.
            fragment.getCardViewForDetailPage(container1, card);
            container1.getChildAt(0).setBackgroundResource(R.drawable.border_bg);
        }

        // On recreation the saved list is reused and no request is sent; a null here (first start,
        // or nothing loaded before saving) triggers a fresh load.
        settings = savedInstanceState == null ? null : savedInstanceState.getParcelableArrayList(SETTINGS_KEY);
        if (settings == null) {
            sendRequest(new GetCardPermissionsRequest(card.getProductId())
                    .addListener(new SettingsRequestListener(this)));
        } else {
            setData();
        }

        viewsState.inverseForm(FakturaApp.isLiteMode());
        // Registers for global layout callbacks, so save button visibility is recomputed after
        // every layout pass, including those caused by switch or limit edits.
        observer = formLayout.getViewTreeObserver();
        if (observer != null && observer.isAlive()) {
            observer.addOnGlobalLayoutListener(this);
        }
        return view;
    }

    @Override
    public void setTitle() {
        // The title depends on a card flag, either limits or generic settings.
        setTitle(card.isShowLimitsAndTransScheme() ? R.string.account_detail_limits : R.string.account_detail_settings);
    }

    /**
     * При нажатии на кнопку отправляем запрос на сохранение настроек
     */
    @Override
    public void onBtnClick() {
        // Focus moves to the form layout before validation; the save request is sent only when
        // `formLayout.validate()` passes, otherwise nothing happens.
        formLayout.requestFocus();
        if (formLayout.validate()) {
            sendRequest(createRequest().addListener(getVerifyListener()));
        }
    }

    /**
     * Задаем данные на форму
     */
    private void setData() {
        // A null or empty list shows the empty state and registers no keyboard listener, leaving
        // the form without controls.
        if (settings == null || settings.isEmpty()) {
            viewsState.setEmptyShow(R.string.no_objects);
            return;
        }
        addKeyboardListener();
        for (CardSecurity setting : settings) {
            CardSecurity.CardPermission permission = setting.getPermission();
            CardSecurity.LimitCategory limitCategory = setting.getLimitCategory();
            TrnSwitchControl control = null;
            // A permission becomes a switch whose initial state is `isActive()` and whose fourth
            // argument is the inverse of `isEnabled()`; this fragment is the callable, so changes
            // reach `methodToPass`.
            if (permission != null) {
                control = formLayout.addSwitchControl(Field.newCheckbox(permission.getId(),
                        permission.getName(),
                        permission.isActive(),
                        !permission.isEnabled()), this);
                control.setCallable(this);
            }
            if (limitCategory != null) {
                // An entry that has only a limit category still needs a host for its limits, so a
                // checked control keyed by the category code is created with its switch hidden.
                if (control == null) {
                    control = formLayout.addSwitchControl(Field.newCheckbox(limitCategory.getCode(),
                            limitCategory.getName(),
                            true,
                            true), this);
                    control.hideSwitch();
                    control.setCallable(this);
                }
                // When both parts exist, the limits are attached under the permission's switch.
                control.addLimitsViews(limitCategory);
            }
        }
        viewsState.setContentShow();
    }

    /**
     * Показываем кнопку "Сохранить", только если настройки были изменены
     */
    @Override
    public void onGlobalLayout() {
        // Layout passes can occur before settings load; with nothing to compare against, the
        // button keeps its current state.
        if (settings != null) {
            if (isSettingsChanged()) {
                viewsState.setBtnShow();
            } else {
                viewsState.setBtnHide();
            }
        }
    }

    @Override
    public void methodToPass() {
        // Called by the controls after a change; recomputes button visibility at once, then moves
        // focus away and hides the keyboard.
        onGlobalLayout();
        formLayout.requestFocus();
        UiUtils.hideKeyboard(getActivity());
    }

    /**
     * Изменены ли настройки
     */
    private boolean isSettingsChanged() {
        // Returns on the first difference, either a permission whose active flag differs from its
        // switch or a control reporting changed limits; entries with no registered control are
        // skipped. Example: active=true and the switch unchecked gives true, so the button shows.
        for (CardSecurity setting : settings) {
            TrnSwitchControl validateControl = (TrnSwitchControl) formLayout.getValidateControl(setting.getId());
            if (validateControl != null) {
                CardSecurity.CardPermission permission = setting.getPermission();
                if (permission != null && permission.isActive() != validateControl.isChecked()) {
                    return true;
                }

                if (validateControl.hasChangedLimits(setting.getLimitCategory())) {
                    return true;
                }
            }
        }
        return false;
    }

    private Request createRequest() {
        // The request carries every checked permission id, not only changed ones, and unchecked
        // ones are left out; limits, by contrast, include only changed values.
        List<String> permissionIds = new ArrayList<>(settings.size());
        List<ControlCardLimitRequest.Limit> limits = new ArrayList<>(settings.size());
        for (CardSecurity setting : settings) {
            TrnSwitchControl validateControl = (TrnSwitchControl) formLayout.getValidateControl(setting.getId());
            if (validateControl != null) {
                CardSecurity.CardPermission permission = setting.getPermission();
                if (permission != null && validateControl.isChecked()) {
                    permissionIds.add(permission.getId());
                }

                // Null means this control has no changed limits to send.
                List<ControlCardLimitRequest.Limit> changed = validateControl.getChangedLimits(setting.getLimitCategory());
                if (changed != null) {
                    limits.addAll(changed);
                }
            }
        }

        return new ControlCardLimitRequest(card.getProductId(), permissionIds, limits);
    }

    /**
     * Применить настройки
     */
    private void applyChanges() {
        // Runs after a successful save and copies switch states and limit values into the
        // settings, making them the new baseline so `isSettingsChanged` returns false until the
        // next edit.
        for (CardSecurity setting : settings) {
            TrnSwitchControl validateControl = (TrnSwitchControl) formLayout.getValidateControl(setting.getId());
            if (validateControl != null) {
                CardSecurity.CardPermission permission = setting.getPermission();
                if (permission != null) {
                    permission.setActive(validateControl.isChecked());
                }
                validateControl.applyLimits(setting.getLimitCategory());
            }
        }
    }

    @Override
    protected RequestListener getVerifyListener() {
        // Save responses go to `ResponseRequestListener`, which applies the changes locally.
        return new ResponseRequestListener(this);
    }

    @Override
    public ViewState getViewState() {
        return viewsState;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The observer captured in onCreateView died when the form was attached, and the form is
        // detached again by now, so the listener is removed from its window's observer; removing
        // from a dead observer throws, hence the liveness check.
        observer = getActivity().getWindow().getDecorView().getViewTreeObserver();
        if (observer != null && observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the list including values from `applyChanges`, so after recreation the baseline
        // matches the last save; a null list makes `onCreateView` reload.
        outState.putParcelableArrayList(SETTINGS_KEY, settings);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_card_safety", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the keyboard registration only if one was made in `setData`.
        unregisterKeyboardListener();
    }

    private void addKeyboardListener() {
        if (keyboardListener == null
            && getActivity() != null
            && fragmentFormEmptySpaceForKeyboardScroll != null) {
            keyboardListener = KeyboardVisibilityEvent.registerEventListener(getActivity(), isOpen -> {
                // The gap is the root view height minus this fragment's height, plus twice the
                // button height. Example: root 1920, fragment 1100, button 150 gives 820 + 300 =
                // 1120, which is above 200, so the spacer becomes 1120 high.
                int heightDiff = root.getRootView().getHeight() - root.getHeight();
                heightDiff += viewsState.getBtn().getHeight() * 2;
                if (heightDiff > SPACE_HEIGHT) {
                    ((LinearLayout.LayoutParams) fragmentFormEmptySpaceForKeyboardScroll.getLayoutParams()).height = heightDiff;
                }
                // The spacer takes layout space only while the keyboard is open.
                if (isOpen) {
                    fragmentFormEmptySpaceForKeyboardScroll.setVisibility(View.VISIBLE);
                } else {
                    fragmentFormEmptySpaceForKeyboardScroll.setVisibility(View.GONE);
                }
            });
        }
    }

    private void unregisterKeyboardListener() {
        if (keyboardListener != null) {
            keyboardListener.unregister();
        }
    }

    /**
     * Handles the permissions response by storing the list and building the form.
     */
    protected static class SettingsRequestListener extends InsteadOfContentRequestListener<CardLimitsFragment> {

        SettingsRequestListener(CardLimitsFragment fragment) {
            super(fragment, null);
        }

        @Override
        public void setBundle(Bundle bundle) {
            // A missing entry yields null, which `setData` shows as the empty state.
            fragment.settings = bundle.getParcelableArrayList("com.ftc.faktura.extra.cardPermissionResponse");
            fragment.setData();
        }
    }

    protected static class ResponseRequestListener extends OverContentRequestListener<CardLimitsFragment> {

        ResponseRequestListener(CardLimitsFragment fragment) {
            super(fragment);
        }

        @Override
        public void setBundle(Bundle bundle) {
            // After a successful save the local values become the baseline, the button hides, and
            // a confirmation toast appears.
            fragment.applyChanges();
            fragment.viewsState.setBtnHide();
            UiUtils.showCenterToast(getContext(), R.string.settings_successfully_saved);
        }
    }
}
