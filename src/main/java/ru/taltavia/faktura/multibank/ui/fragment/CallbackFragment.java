/*
 * Runs the screen for booking a bank callback: it fetches a callback form for a date, builds
 * theme, date and time controls from it, and submits the chosen values. The form is restored from
 * saved state when present. Otherwise requestData asks for the form for today. FormRequestListener
 * stores the response and calls checkForm, then refills the time list. Picking a new date sends
 * the form request again, so the offered times follow the date. createForm reads dateControl, so
 * onViewCreated must have created it first.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.CallBackRequest;
import ru.taltavia.faktura.multibank.datamanager.NoPayAccountsException;
import ru.taltavia.faktura.multibank.datamanager.NoValidFormException;
import ru.taltavia.faktura.multibank.model.CallBackForm;
import ru.taltavia.faktura.multibank.model.CallbackTheme;
import ru.taltavia.faktura.multibank.model.forms.Callable;
import ru.taltavia.faktura.multibank.model.forms.ComboboxControl;
import ru.taltavia.faktura.multibank.model.forms.DateControl;
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.ui.adapter.ComboboxAdapter;
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.Metrics;
import ru.taltavia.faktura.multibank.util.TimeUtils;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.request.Request;

public class CallbackFragment extends FormFragment implements Callable {
    /**
     * 52 weeks is 364 days × 86,400,000 ms = 31,449,600,000 ms, so the date picker allows dates up
     * to 364 days after the screen opens.
     */
    private static final long MAX_TIME_CALLBACK = 31449600000L; // 52 weeks

    private static final String BANK_ID = "acbaid";
    private static final String SAVED_FORM = "saved_form";

    private TextView commentText;
    private ComboboxControl themeControl;
    private DateControl dateControl;
    /**
     * This stays null until createForm runs, and a form response can arrive before then, so the
     * listener checks it first.
     */
    @Nullable
    private ComboboxControl timeControl;

    /**
     * Boxed so it can be null when the fragment has no arguments.
     */
    private Long headerBankId;
    private CallBackForm form;

    public static Fragment newInstance(long headerBankId) {
        CallbackFragment fragment = new CallbackFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(BANK_ID, headerBankId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The allowed period is fixed when the view is created: from this moment to this moment
        // plus MAX_TIME_CALLBACK.
        long currTime = new Date().getTime();
        dateControl = new DateControl(getContext());
        dateControl.setFragment(this);
        dateControl.setPeriodDate(currTime, currTime + MAX_TIME_CALLBACK);
    }

    @Override
    protected void requestData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Bundle.getLong returns 0 when the key is missing, so null means only that there were no
        // arguments at all.
        headerBankId = args == null ? null : args.getLong(BANK_ID);
        // A restored form makes the network request unnecessary; only a fresh start asks for
        // today's form.
        form = savedInstanceState == null ? null : (CallBackForm) savedInstanceState.getParcelable(SAVED_FORM);
        if (form == null) {
            sendDataRequest(TimeUtils.formatServerDate(new Date()));
        }
        viewsState.setBtnText(R.string.call_me_back);
    }

    @Override
    protected void createForm() throws NoPayAccountsException, NoValidFormException {
        if (form == null || !form.isValid()) {
            throw new NoValidFormException(getString(R.string.server_error_code_1));
        }

        // The theme box is added only when the form has themes; otherwise themeControl stays null
        // and no comment is ever shown.
        if (form.getThemes() != null && !form.getThemes().isEmpty()) {
            themeControl = formLayout.addCombobox(
                    Field.newCombobox("theme", R.string.callback_subject, null, true, null))
                    .validateLoadedData(form.getThemes());
        }

        // Each date change requests the form again for the chosen date, and FormRequestListener
        // then replaces the time list.
        formLayout.addControl(dateControl, Field.newDate("date", R.string.callback_date,
                true, true, null))
                .setChangeListener(i -> sendDataRequest(dateControl.getValue()));

        // The time box is always created, even with no times, so a later response for another date
        // can fill it and make it visible.
        List timesList = hasTimeList() ? form.getTimes() : null;
        timeControl = formLayout.addCombobox(
                Field.newCombobox("time", R.string.callback_time, timesList, true, null));
        timeControl.setVisibility(hasTimeList() ? View.VISIBLE : View.GONE);

        commentText = formLayout.addText(null);
        // methodToPass is called once here so the comment for the initially selected theme shows
        // before any user change.
        if (themeControl != null) {
            themeControl.setCallable(this);
            methodToPass();
        }
        // The note with the phone number appears only when the form supplies a non-empty phone.
        if (!TextUtils.isEmpty(form.getPhone())) {
            formLayout.addToLayout(UiUtils.getSpace(getContext(), Metrics.EDGE_MARGIN));
            TextView weCallbackYou = formLayout.addText(
                    UiUtils.getHtmlFromString(getString(R.string.we_callback_you, form.getPhone())));
            if (FakturaApp.isLiteMode()) {
                weCallbackYou.setTextColor(Color.WHITE);
            }
        }
    }

    private void sendDataRequest(final String date) {
        sendRequest(CallBackRequest.requestForm(headerBankId, date)
                .addListener(new FormRequestListener(this)));
    }

    private boolean hasTimeList() {
        return form.getTimes() != null && !form.getTimes().isEmpty();
    }

    @Override
    public void methodToPass() {
        ComboboxAdapter.IItem selectItem = themeControl.getSelectItem();
        // Selections that are not a CallbackTheme leave the previous comment text in place.
        if (selectItem instanceof CallbackTheme) {
            commentText.setText(((CallbackTheme) selectItem).getComment());
        }
    }

    @Override
    public void setTitle() {
        setTitle(R.string.book_callback);
    }

    @Override
    protected Request createRequest() {
        // The action carries the current values of every control in the form layout.
        return CallBackRequest.action(headerBankId, formLayout.getFields());
    }

    @Override
    public String getConfirmMessage() {
        return getString(R.string.request_for_call_back_is_accepted);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_call_back", null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the form lets requestData skip the network request after recreation.
        outState.putParcelable(SAVED_FORM, form);
    }

    protected static class FormRequestListener
            extends InsteadOfContentRequestListener<CallbackFragment> {

        FormRequestListener(CallbackFragment fr) {
            super(fr, null);
        }

        @Override
        public void setBundle(Bundle resultData) {
            ViewStateInterface viewsState = getViewState();
            if (viewsState != null) {
                viewsState.progressHide();
            }
            // The response replaces the whole form, including times, before checkForm runs.
            fragment.form = resultData.getParcelable("json/callBackForm");
            fragment.checkForm();

            // Only the time list is refreshed in place; if the response held no form, the existing
            // times stay as they were.
            if (fragment.timeControl != null && fragment.form != null) {
                fragment.timeControl.validateLoadedData(fragment.form.getTimes());
                fragment.timeControl.setVisibility(fragment.hasTimeList() ? View.VISIBLE : View.GONE);
            }
        }
    }
}
