/*
 * Shows an AlertDialog built entirely from arguments that the nested Builder packs into a Bundle.
 * The dialog can have an optional title, a message given as text or as a string resource, and up
 * to two buttons. Builder.prepareArguments fills in default button labels before packing, and
 * build() reads the same keys back when the dialog is created. Button clicks go to a listener
 * looked up at click time, together with a request code taken in onActivityCreated. The listener
 * is the target fragment first and the hosting activity otherwise, and each click also sends an
 * analytics event and dismisses the dialog.
 */
package ru.taltavia.faktura.multibank.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * Диалог с (возможно) заголовком, сообщением (Задается строкой либо ресурсом) и одной или двумя кнопками - да и нет.
 */
public class SimpleDialogFragment extends BaseAnalyticDialog {
    /**
     * Bundle keys written by Builder.prepareArguments and read back by build() and the analytics
     * getters.
     */
    protected static String ARG_MESSAGE      = "message";
    protected static String ARG_MESSAGE_ID   = "message_id";
    protected static String ARG_TITLE_ID     = "title_id";
    protected static String ARG_POSITIVE_BUTTON_ID = "positive_button_id";
    protected static String ARG_NEGATIVE_BUTTON_ID = "negative_button_id";
    protected static String ARG_DATA         = "data";
    protected static String ARG_IS_HTML      = "is_html";

    /**
     * Passed to both listener callbacks; it stays 0 when there is neither a target fragment nor a
     * request-code argument.
     */
    protected int requestCode;

    public SimpleDialogFragment() {
    }

    /**
     * Passes the activity's application context, so the builder keeps no reference to the activity
     * itself.
     */
    public static Builder createBuilder(FragmentActivity activity){
        return new Builder(activity.getApplicationContext(), activity.getSupportFragmentManager(),
                SimpleDialogFragment.class);
    }

    /**
     * Uses the FragmentManager the fragment is attached to, not its child manager.
     */
    public static Builder createBuilder(Fragment fragment){
        return new Builder(fragment.getContext(), fragment.getFragmentManager(), SimpleDialogFragment.class);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return build().create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A target fragment's request code takes precedence over the one BaseDialogBuilder stored
        // in the arguments.
        if (getTargetFragment() != null) {
            requestCode = getTargetRequestCode();
        } else {
            Bundle args = getArguments();
            if (args != null) {
                requestCode = getArguments().getInt(BaseDialogBuilder.ARG_REQUEST_CODE, 0);
            }
        }
    }

    protected AlertDialog.Builder build(){
        Context context = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Bundle arguments = getArguments();
        // Resource id 0 means unset, so a dialog built without setTitle shows no title.
        int title = arguments.getInt(ARG_TITLE_ID);
        if (title != 0){
            builder.setTitle(title);
        }
        String message = arguments.getString(ARG_MESSAGE);
        // Text set with setMessage(String) takes precedence over a message resource, and the HTML
        // flag applies only to that text.
        if (TextUtils.isEmpty(message)) {
            int msgId = arguments.getInt(ARG_MESSAGE_ID);
            if (msgId != 0){
                builder.setMessage(msgId);
            }
        } else {
            boolean isHtml = arguments.getBoolean(ARG_IS_HTML);
            builder.setMessage(isHtml ? UiUtils.getHtmlFromString(message) : message);
        }
        // prepareArguments always fills at least one of the two button ids, so a dialog made by
        // the Builder always has a button.
        int posText = arguments.getInt(ARG_POSITIVE_BUTTON_ID);
        if (posText != 0){
            builder.setPositiveButton(posText, getPositiveListener());
        }
        int negText = arguments.getInt(ARG_NEGATIVE_BUTTON_ID);
        if (negText != 0){
            builder.setNegativeButton(negText, getNegativeListener());
        }
        return builder;
    }

    protected DialogInterface.OnClickListener getPositiveListener(){
        return (dialog, which) -> {
            ISimpleDialogListener listener = getDialogListener();
            if (listener != null) {
                // Only the positive callback receives the Bundle given to setData; the negative
                // callback gets just the request code.
                listener.onPositiveButtonClicked(requestCode, getArguments().getBundle(ARG_DATA));
            }
            // The analytics event is sent and the dialog dismissed even when no listener is found.
            sendAnalyticsDialogEvent(Analytics.ACTION.POSITIVE_CLICK.getValue());
            dismiss();
        };
    }

    protected DialogInterface.OnClickListener getNegativeListener(){
        return (dialog, which) -> {
            ISimpleDialogListener listener = getDialogListener();
            if (listener != null){
                listener.onCancelButtonClicked(requestCode);
            }
            sendAnalyticsDialogEvent(Analytics.ACTION.NEGATIVE_CLICK.getValue());
            dismiss();
        };
    }

    /**
     * Слушателем является активити основной или вызвавший диалог фрагмент
     */
    @Nullable
    protected ISimpleDialogListener getDialogListener(){
        //если диалог сам вызывал на себя другой фрагмент, колбек пойдет в этот внутренний фрагмент
        Fragment inner = getTargetFragment();
        // A target fragment that does not implement ISimpleDialogListener suppresses the callback
        // entirely; the activity is asked only when there is no target fragment.
        if (inner != null){
            if (inner instanceof ISimpleDialogListener){
                return (ISimpleDialogListener)inner;
            }else{
                return null;    //был таргет фрагмент, но не слушатель -> обратно в активити не уйдет
            }
        }
        Activity activity = getActivity();
        if (activity instanceof ISimpleDialogListener){
            return (ISimpleDialogListener) activity;
        }
        return null;
    }

    @Override
    public String getTitleAnalytics() {
        // Falls back to the base title when no title resource was set.
        int title = getArguments().getInt(ARG_TITLE_ID);
        if (title != 0){
            return getString(title);
        }
        return super.getTitleAnalytics();
    }

    @Override
    public String getTextAnalytics() {
        // Follows the same order as build(), text first and then resource; returns null or empty
        // text when neither was set.
        String message = getArguments().getString(ARG_MESSAGE);
        if (TextUtils.isEmpty(message)){
            int msgId = getArguments().getInt(ARG_MESSAGE_ID);
            if (msgId != 0){
                message = getString(msgId);
            }
        }
        return message;
    }

    @Override
    public boolean isCustomAnalyticsAction() {
        // Returns true; the button listeners above send POSITIVE_CLICK and NEGATIVE_CLICK events
        // themselves.
        return true;
    }

    /**
     * Fluent builder whose fields become the dialog arguments; a resource id of 0 means unset.
     */
    public static class Builder extends BaseDialogBuilder<Builder> {
        private String          message;
        private int             messageId;
        private int             titleId;
        private int             positiveButtonTextId;
        private int             negativeButtonTextId;
        /**
         * Only matters when a positive label is set, where it suppresses the default negative
         * button.
         */
        private boolean         hideCancelButton = false;
        private boolean         isNegativCancel = false;//Единственная кнопка получит текст отмены
        private Bundle          data;
        private boolean         isHtml;

        protected Builder(Context context, FragmentManager fm, Class<? extends SimpleDialogFragment> clazz) {
            super(context, fm, clazz);
        }


        public Builder setIsHtml(boolean isHtml) {
            this.isHtml = isHtml;
            return this;
        }

        public Builder setTitle(@StringRes int id) {
            this.titleId = id;
            return this;
        }

        public Builder setAppTitle(){
            this.titleId = R.string.ab_title;
            return this;
        }

        public Builder setMessage(@StringRes int id) {
            this.messageId = id;
            return this;
        }

        public Builder setMessage(String message){
            this.message = message;
            return this;
        }

        public Builder setPositiveButtonText(@StringRes int textId) {
            this.positiveButtonTextId = textId;
            return this;
        }

        public Builder setNegativeButtonText(@StringRes int textId) {
            this.negativeButtonTextId = textId;
            return this;
        }

        public Builder setData(Bundle data){
            this.data = data;
            return this;
        }

        public Builder setHideCancelButton(boolean hideCancelButton){
            this.hideCancelButton = hideCancelButton;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it cannot appear in the middle of a call
         * chain.
         */
        public void setNegativCancel(){
            this.isNegativCancel = true;
        }

        @Override
        protected Bundle prepareArguments() {
            // With no positive label, the single button goes into the negative slot. It is
            // labelled R.string.positive by default, or R.string.negative after setNegativCancel,
            // and any negative label set earlier is replaced. Example: setNegativeButtonText(x)
            // without a positive label still yields a button labelled R.string.positive.
            if (positiveButtonTextId == 0) {
                negativeButtonTextId = !isNegativCancel ? R.string.positive : R.string.negative;
            } else if (negativeButtonTextId == 0 && !hideCancelButton){
                negativeButtonTextId = R.string.negative;
            }
            Bundle res = new Bundle();
            res.putBoolean(ARG_IS_HTML, isHtml);
            res.putString(ARG_MESSAGE, message);
            res.putInt(ARG_MESSAGE_ID, messageId);
            res.putInt(ARG_TITLE_ID, titleId);
            res.putInt(ARG_POSITIVE_BUTTON_ID, positiveButtonTextId);
            res.putInt(ARG_NEGATIVE_BUTTON_ID, negativeButtonTextId);
            res.putBundle(ARG_DATA, data);
            return res;
        }

        @Override
        protected Builder self() {
            return this;
        }
    }

}
