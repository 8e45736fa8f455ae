/*
 * Base of one-button form screens, with the order of steps fixed in onCreateView. The layout is
 * inflated, the view state wraps it and requestData starts loading. Then either a saved
 * confirmation is restored, or the form is built at once when containsRequestsOnlyWithError holds.
 * checkForm returns early while that test fails or after confirmation, so it can be called again
 * when data arrives; it clears and rebuilds the form, or shows why it can't. The button runs
 * sendActionRequest, which attaches a ConfirmListener so the answer reaches onConfirmed. From then
 * on confirmed blocks any rebuild, survives recreation through the saved state and lets Back pop
 * extra screens. The fragment also acts as permission host for file controls and routes picked
 * files back to them.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener;
import ru.taltavia.faktura.multibank.datamanager.NoPayAccountsException;
import ru.taltavia.faktura.multibank.datamanager.NoValidFormException;
import ru.taltavia.faktura.multibank.model.PaymentToolbarParams;
import ru.taltavia.faktura.multibank.model.forms.FileControl;
import ru.taltavia.faktura.multibank.model.forms.FormLayout;
import ru.taltavia.faktura.multibank.ui.BackInterface;
import ru.taltavia.faktura.multibank.ui.view.ViewStateWithBtn;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.permissions.PermissionUtils;
import ru.taltavia.faktura.network.listener.RequestListener;
import ru.taltavia.faktura.network.request.Request;

/**
 * A screen with a form sent by one button. The subclass loads what the form needs in
 * {@link #requestData(Bundle)}; {@link #checkForm()} builds it with {@link #createForm()} once
 * nothing is loading. The button validates the form and sends {@link #createRequest()}; its
 * answer (or the answer after a confirmation code) shows {@link #getConfirmMessage()} in place of
 * the form. Back after that leaves {@link #getBackStepCountAfterConfirm()} screens.
 */
public abstract class FormFragment extends DataDroidFragment implements ViewStateWithBtn.Host,
        BackInterface, PermissionUtils.Host, FileControl.IDownloadListener {

    /**
     * Keys of the saved state; the message and the steps are written only when confirmed.
     */
    private static final String STATE_CONFIRMED = "form_confirmed";
    private static final String STATE_CONFIRM_MESSAGE = "form_confirm_message";
    private static final String STATE_BACK_STEPS = "form_back_steps";

    /**
     * The inflated layout; setToolbarParam looks up its header views here.
     */
    protected View view;
    /** Root of the fragment_form layout; null for screens with another layout. */
    protected View fragmentFormRootView;
    /**
     * null when the layout has no R.id.form_layout; checkForm, validate and onActivityResult all
     * allow for that.
     */
    protected FormLayout formLayout;
    protected ViewStateWithBtn viewsState;
    /** The file control that asked for a permission (to pick or to download a file). */
    protected FileControl hostControl;

    /**
     * Set once the request went through and never cleared here, so the form is never rebuilt over
     * the confirmation.
     */
    private boolean confirmed;
    /**
     * Kept at 1 or more: onConfirmed clamps it with Math.max, and the restore defaults it to 1.
     */
    private int backStepsAfterConfirm = 1;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(getLayout(), container, false);
        // This fragment is passed as the host that receives the R.id.btn click.
        viewsState = new ViewStateWithBtn(view, savedInstanceState, true, R.id.btn, this);
        formLayout = view.findViewById(R.id.form_layout);
        fragmentFormRootView = view.findViewById(R.id.fragment_form_root_view);
        // requestData runs even when a confirmation is about to be restored.
        requestData(savedInstanceState);
        // A restored confirmation shows its saved text again without building the form.
        if (savedInstanceState != null && savedInstanceState.getBoolean(STATE_CONFIRMED)) {
            backStepsAfterConfirm = savedInstanceState.getInt(STATE_BACK_STEPS, 1);
            showConfirmed(savedInstanceState.getString(STATE_CONFIRM_MESSAGE));
        } else if (containsRequestsOnlyWithError()) {
            checkForm();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null header leaves the layout's own views untouched.
        PaymentToolbarParams params = getToolbarParams();
        if (params != null) {
            setToolbarParam(params);
        }
    }

    /** The layout of the screen: it holds R.id.form_layout, R.id.btn and R.id.content. */
    protected int getLayout() {
        return R.layout.fragment_form;
    }

    /** Loads what the form needs (or takes it from the saved state). */
    protected abstract void requestData(Bundle savedInstanceState);

    /** Adds the controls of the form to {@link #formLayout}. */
    protected abstract void createForm() throws NoPayAccountsException, NoValidFormException;

    /** The request the button sends; null sends nothing. */
    protected abstract Request createRequest();

    /** The text shown when the request went through. */
    public String getConfirmMessage() {
        return null;
    }

    /** A part of the confirmation text that can be clicked (null: none). */
    public String getClickableSpanText() {
        return null;
    }

    public void onSpanClick() {
    }

    /** Called after the form has been built. */
    protected void onFormCreated() {
    }

    /** How many screens Back leaves after the request went through. */
    public int getBackStepCountAfterConfirm() {
        return 1;
    }

    /** The header of the form screen (null: the screen has none). */
    protected PaymentToolbarParams getToolbarParams() {
        return null;
    }

    /** Fills the header of the form screen (the views the pay layouts have). */
    protected void setToolbarParam(PaymentToolbarParams params) {
        if (view == null || params == null) {
            return;
        }
        // Each header view is optional; a layout without it just skips that part.
        TextView title = view.findViewById(ru.taltavia.faktura.itb.R.id.title_pay);
        if (title != null) {
            title.setText(params.getTextTitle());
        }
        TextView subTitle = view.findViewById(ru.taltavia.faktura.itb.R.id.sub_title_pay);
        if (subTitle != null) {
            subTitle.setText(params.getTextSubTitle());
        }
        View icon = view.findViewById(ru.taltavia.faktura.itb.R.id.icon_card_pay);
        // Null or zero resource ids mean the value is not set and are skipped, as for the colours
        // below.
        if (icon instanceof ImageView && params.getCardImage() != null && params.getCardImage() != 0) {
            ((ImageView) icon).setImageResource(params.getCardImage());
        }
        View card = view.findViewById(R.id.card_pay);
        if (card != null && params.getCardColor() != null && params.getCardColor() != 0) {
            card.setBackgroundColor(ContextCompat.getColor(view.getContext(), params.getCardColor()));
        }
        if (params.getBackgroundColor() != null && params.getBackgroundColor() != 0) {
            int color = ContextCompat.getColor(view.getContext(), params.getBackgroundColor());
            View motion = view.findViewById(R.id.motion_layout);
            if (motion != null) {
                motion.setBackgroundColor(color);
            }
            View decorator = view.findViewById(R.id.decorator_pay);
            if (decorator != null) {
                decorator.setBackgroundColor(color);
            }
            // on a dark header the title, the subtitle and the back arrow are white, as on the activity's bar
            if (ColorUtils.calculateLuminance(color) < 0.5) {
                if (title != null) {
                    title.setTextColor(Color.WHITE);
                }
                if (subTitle != null) {
                    subTitle.setTextColor(Color.WHITE);
                }
                View back = view.findViewById(ru.taltavia.faktura.itb.R.id.payBackButton);
                if (back instanceof ImageView) {
                    ((ImageView) back).setImageResource(R.drawable.ic_white_arrow_back);
                }
            }
        }
    }

    /**
     * Builds the form anew once nothing is loading; a form that can't be built shows why instead.
     *
     * @return true when the form was built
     */
    protected boolean checkForm() {
        // With no form view, an earlier confirmation or the load test failing, nothing is built
        // and false is returned.
        if (formLayout == null || confirmed || !containsRequestsOnlyWithError()) {
            return false;
        }
        // Cleared first, so a rebuild doesn't add the controls twice.
        formLayout.clearForm();
        try {
            createForm();
        } catch (NoPayAccountsException e) {
            // The exception's own message is preferred; an empty one falls back to a generic text.
            showFormError(TextUtils.isEmpty(e.getMessage()) ? getString(R.string.no_accounts) : e.getMessage());
            return false;
        } catch (NoValidFormException e) {
            showFormError(TextUtils.isEmpty(e.getMessage()) ? getString(R.string.server_error_no_code) : e.getMessage());
            return false;
        }
        // Content and button show only after createForm returned without throwing; onFormCreated
        // follows them.
        viewsState.setContentShow();
        viewsState.setBtnShow();
        onFormCreated();
        return true;
    }

    private void showFormError(String message) {
        // The message takes the form's place, and the button is hidden so nothing can be sent.
        viewsState.setEmptyShow(message);
        viewsState.setBtnHide();
    }

    /** Checks the form; errors are shown at the controls. */
    protected boolean validate() {
        // A screen without a form layout counts as valid.
        return formLayout == null || formLayout.validate();
    }

    @Override
    public void onBtnClick() {
        sendActionRequest();
    }

    /** Validates the form and sends its request. */
    public void sendActionRequest() {
        // The keyboard is hidden first, even when validation then fails.
        UiUtils.hideKeyboard(getActivity());
        if (!validate()) {
            return;
        }
        Request request = createRequest();
        if (request != null) {
            // A null request sends nothing. The listener is added before sending, so the answer
            // reaches onConfirmed.
            sendRequest(request.addListener(getVerifyListener()));
        }
    }

    @Override
    protected RequestListener getVerifyListener() {
        // Each call makes a new listener bound to this fragment.
        return new ConfirmListener(this);
    }

    /** Shows the confirmation text in place of the form. */
    protected void onConfirmed() {
        // A subclass returning 0 or a negative number still gets 1; for example, -2 becomes 1.
        backStepsAfterConfirm = Math.max(1, getBackStepCountAfterConfirm());
        showConfirmed(getConfirmMessage());
    }

    private void showConfirmed(String message) {
        confirmed = true;
        viewsState.setEmptyShowImmediately(message);
        viewsState.setBtnHide();
        TextView textView = viewsState.getEmptyTextView();
        String span = getClickableSpanText();
        // The link is added only when the span text is non-empty and found in the message, and it
        // covers the first occurrence. For example, "here" in "Tap here" spans characters 4 to 8.
        if (textView != null && message != null && !TextUtils.isEmpty(span) && message.contains(span)) {
            SpannableString text = new SpannableString(message);
            int start = message.indexOf(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    onSpanClick();
                }
            }, start, start + span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(text);
            // LinkMovementMethod is what makes the ClickableSpan react to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * After the confirmation, Back leaves as many screens as the form asked for.
     */
    @Override
    public boolean customBackBehaviour() {
        // Before confirmation, or with a single step, Back is left entirely to the default
        // handling.
        if (!confirmed || backStepsAfterConfirm <= 1) {
            return false;
        }
        FragmentActivity activity = getActivity();
        FragmentManager manager = activity == null ? null : activity.getSupportFragmentManager();
        // Popping after the state was saved would throw, so then only the default Back runs.
        if (manager == null || manager.isStateSaved()) {
            return false;
        }
        // One step is left to the default Back, since false is returned. For example, 3 steps with
        // 5 entries pops 2 here; the cap keeps the count below the stack size, so 3 steps with 2
        // entries pops only 1.
        int count = Math.min(backStepsAfterConfirm - 1, manager.getBackStackEntryCount() - 1);
        for (int i = 0; i < count; i++) {
            manager.popBackStack();
        }
        return false;
    }

    // region file controls

    @Override
    public void download(FileControl control) {
        // Remembered so that action, getPermission and getDeniedText below answer for this
        // control.
        hostControl = control;
        PermissionUtils.safeCalledAction(this);
    }

    @Override
    public void action() {
        if (hostControl != null) {
            hostControl.action();
        }
    }

    @Override
    public String getPermission() {
        // Without a control, read storage and its text are the defaults.
        return hostControl != null ? hostControl.getPermission() : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    @Override
    public int getDeniedText() {
        return hostControl != null ? hostControl.getDeniedText() : R.string.forms_need_permission_read_storage;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is handed to PermissionUtils with this fragment as the host.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /** A file picked for a file control: the request code is the control's id. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, missing data and a missing form are ignored.
        if (resultCode != android.app.Activity.RESULT_OK || data == null || formLayout == null) {
            return;
        }
        for (View control : formLayout.getControls()) {
            // Only the low 16 bits of the view id are compared with the request code, and the
            // first matching file control gets the file. For example, id 0x7F0A0123 matches
            // request code 0x0123.
            if (control instanceof FileControl && (control.getId() & 0xFFFF) == requestCode) {
                ((FileControl) control).setFile(data.getData());
                return;
            }
        }
    }

    // endregion

    @Override
    public ViewStateWithBtn getViewState() {
        return viewsState;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // confirmed is always written. The message is taken again from getConfirmMessage rather
        // than from the text shown.
        outState.putBoolean(STATE_CONFIRMED, confirmed);
        if (confirmed) {
            outState.putString(STATE_CONFIRM_MESSAGE, getConfirmMessage());
            outState.putInt(STATE_BACK_STEPS, backStepsAfterConfirm);
        }
    }

    /**
     * The answer to the form's request: the confirmation text replaces the form.
     */
    protected static class ConfirmListener extends OverContentRequestListener<FormFragment> {

        public ConfirmListener(FormFragment fragment) {
            super(fragment);
        }

        @Override
        public void setBundle(Bundle resultData) {
            // The answer is dropped when the fragment is no longer alive.
            if (isFragmentAlive()) {
                fragment.onConfirmed();
            }
        }
    }
}
