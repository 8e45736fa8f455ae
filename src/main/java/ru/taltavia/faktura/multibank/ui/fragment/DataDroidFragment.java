/*
 * Keeps the requests a screen has sent and ties their listeners to the fragment's life. onResume
 * gives the listeners back to requests still running, and onDestroy detaches them while the
 * requests stay listed. sendRequest is the one way in: it lists the request, shows progress
 * through getViewState and executes it. Failed connections are offered for repeat through
 * showRequestErrorDialog; its positive button resends every request marked returnWithError, and
 * its cancel forgets them and hides the progress. Server errors with CONFIRM_CODE open a
 * ConfirmDialog that carries the request, and onReconfirmClicked sends that same request again
 * with the code.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.RequestManager;
import ru.taltavia.faktura.multibank.api.datadroid.request.ActionUserLogRequest;
import ru.taltavia.faktura.multibank.api.datadroid.listener.EmptyOverContentRequestListener;
import ru.taltavia.faktura.multibank.api.fcm.message.OtpMessage;
import ru.taltavia.faktura.multibank.model.freport.FReportParams;
import ru.taltavia.faktura.multibank.ui.dialog.ConfirmDialog;
import ru.taltavia.faktura.multibank.ui.dialog.ISimpleDialogListener;
import ru.taltavia.faktura.multibank.ui.dialog.SimpleDialogFragment;
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.network.AbstractSession;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.listener.RequestListener;
import ru.taltavia.faktura.network.request.Request;

/**
 * A screen that sends requests through the RequestManager. The requests it has sent and not seen
 * finished are kept in {@link #requestList} (the listeners remove them; a request that failed to
 * connect stays, marked returnWithError, so that it can be repeated). Server errors come to
 * {@link #showCustomErrorDialog}: an operation the server wants confirmed (code 1) asks for the
 * code and sends the request again with {@link #getVerifyListener()}.
 */
public abstract class DataDroidFragment extends BaseFragment implements ISimpleDialogListener,
        ConfirmDialog.Listener, AbstractSession.ResetHost {

    /** The server wants the operation confirmed with a code. */
    public static final int CONFIRM_CODE = 1;
    /** Request code of the dialog that offers to repeat failed requests. */
    public static final int REPEAT_REQUEST_CODE = 7301;
    /**
     * Key under which a request's bundle may hold an OtpMessage, which is handed on to the confirm
     * dialog.
     */
    private static final String OTP_KEY = "otp_key";

    /**
     * Set in onCreate, and also in sendRequest if it is still null at that point.
     */
    protected RequestManager requestManager;
    /**
     * getRequestList and DataDroidRequests.of hand out this live list rather than a copy, so code
     * outside this class can change it too.
     */
    protected List<Request> requestList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestManager = RequestManager.from();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // listeners of requests still running are given to their requests again
        for (Request request : new ArrayList<>(requestList)) {
            // The loop runs over a copy, so a listener that removes its request while being
            // reattached does not break the iteration.
            if (request != null && request.getListener() != null
                    && requestManager.isRequestInProgress(request)) {
                requestManager.addRequestListener(request.getListener(), request);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Only the listeners are detached; the requests are neither cancelled nor taken off the
        // list.
        for (Request request : requestList) {
            if (request != null && request.getListener() != null) {
                requestManager.removeRequestListener(request.getListener(), request);
            }
        }
        super.onDestroy();
    }

    /**
     * The screen's state view; listeners show progress and errors in it. Null when the screen has
     * none.
     */
    public ViewStateInterface getViewState() {
        return null;
    }

    /**
     * Shows the progress and sends the request; it stays in {@link #requestList} until its
     * listener sees it finished. A null request is ignored.
     */
    public void sendRequest(@Nullable Request request) {
        sendRequest(request, true);
    }

    /**
     * Sends the request; with withProgress false nothing shows that it runs.
     */
    public void sendRequest(@Nullable Request request, boolean withProgress) {
        if (request == null) {
            return;
        }
        // Covers a call made before onCreate has set the manager.
        if (requestManager == null) {
            requestManager = RequestManager.from();
        }
        // Removing first means a request sent again, as repeatRequestsWithError does, is not
        // listed twice; it moves to the end of the list.
        requestList.remove(request);
        requestList.add(request);
        // Progress goes only to the state view, and only when the screen has one.
        if (withProgress) {
            addProgress();
        }
        requestManager.execute(request);
    }

    /**
     * Sends a user action report (json/actionUserLog) in the background; the user's ids come in
     * the report's own parameters.
     */
    public void sendFReportData(@NonNull FReportParams params) {
        sendRequest(new ActionUserLogRequest(null, params), false);
    }

    /**
     * A form value that is not valid: the text is shown in a dialog.
     */
    protected void showValidateError(String message) {
        // Nothing is shown when the fragment is detached or the message is empty.
        if (isAdded() && !TextUtils.isEmpty(message)) {
            SimpleDialogFragment.createBuilder(this)
                    .setMessage(message)
                    .show();
        }
    }

    /**
     * Shows the progress over the content while a request runs.
     */
    protected void addProgress() {
        ViewStateInterface viewState = getViewState();
        if (viewState != null) {
            viewState.progressShow();
        }
    }

    /**
     * The listener of a request sent again after the confirmation code was entered.
     */
    protected RequestListener getVerifyListener() {
        // On success the listener shows getConfirmMessage as a centered toast; with the default
        // null message the toast is skipped.
        return new EmptyOverContentRequestListener(this) {
            @Override
            public void setBundle(Bundle resultData) {
                String message = fragment.getConfirmMessage();
                if (!TextUtils.isEmpty(message)) {
                    UiUtils.showCenterToast(getContext(), message);
                }
            }
        };
    }

    /** The text shown when the confirmed operation went through; null shows nothing. */
    public String getConfirmMessage() {
        return null;
    }

    /**
     * @return true when every request still in the list failed to connect (or there is none)
     */
    public boolean containsRequestsOnlyWithError() {
        // Null entries are skipped, so a list of only nulls gives true, just as an empty one does.
        // A single request not marked returnWithError gives false.
        for (Request request : requestList) {
            if (request != null && !request.isReturnWithError()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sends again the requests that failed to connect.
     *
     * @return true when there was one
     */
    protected boolean repeatRequestsWithError() {
        boolean repeated = false;
        // Iterates a copy because sendRequest removes and re-adds each request. The flag is
        // cleared before sending so that the resent request counts as pending again.
        for (Request request : new ArrayList<>(requestList)) {
            if (request != null && request.isReturnWithError()) {
                request.setReturnWithError(false);
                sendRequest(request);
                repeated = true;
            }
        }
        return repeated;
    }

    /**
     * Forgets the requests that failed to connect.
     */
    protected void removeRequestsWithError() {
        for (Request request : new ArrayList<>(requestList)) {
            // Null entries are removed as well.
            if (request == null || request.isReturnWithError()) {
                requestList.remove(request);
            }
        }
    }

    /**
     * A server error that came without a request (view models): the screen's own handling gets a
     * {@link NoRequest} in place of the request (overrides may take it as non-null), and when it
     * leaves the error, its message is shown.
     */
    public boolean showCustomErrorDialog(CustomRequestException ex) {
        // A null ex returns false at once. If the screen's own handling takes the error, the
        // result is true. Otherwise the message, when the fragment is attached and the message is
        // not empty, is shown in a simple dialog and true is returned; else false. With code 1 the
        // NoRequest still opens the confirm dialog, and onReconfirmClicked later drops it.
        if (ex == null || showCustomErrorDialog(ex, new NoRequest(), 0)) {
            return ex != null;
        }
        if (isAdded() && !TextUtils.isEmpty(ex.getMessage())) {
            SimpleDialogFragment.createBuilder(this)
                    .setMessage(ex.getMessage())
                    .show();
            return true;
        }
        return false;
    }

    /**
     * A server error of a request of this screen.
     *
     * @param typeListener the kind of the listener (BaseRequestListener.TYPE_ constants)
     * @return true when the screen has shown the error itself
     */
    public boolean showCustomErrorDialog(CustomRequestException ex, Request request, int typeListener) {
        if (ex == null) {
            return false;
        }
        // A confirmation needs a request to resend and an attached fragment. The dialog targets
        // this fragment with the request code CONFIRM_CODE.
        if (ex.getErrorCode() == CONFIRM_CODE && request != null && isAdded()) {
            ConfirmDialog.Builder builder = ConfirmDialog.createBuilder(this)
                    .setTargetFragment(this, CONFIRM_CODE);
            String message = ex.getMessage();
            // The server's text comes first. The request's own confirm text is used only when the
            // server sent none, and with neither no message is set.
            if (!TextUtils.isEmpty(message)) {
                builder.setMessage(message);
            } else if (request.getConfirmDialogMessage() != null) {
                builder.setMessage(request.getConfirmDialogMessage());
            }
            Bundle bundle = request.getBundle();
            if (bundle != null) {
                // Only a value of type OtpMessage is passed on; anything else under the key is
                // ignored.
                Parcelable otp = bundle.getParcelable(OTP_KEY);
                if (otp instanceof OtpMessage) {
                    builder.setOtpMessage((OtpMessage) otp);
                }
            }
            // The request travels with the dialog and comes back as verifiedRequest in
            // onReconfirmClicked.
            builder.show().setVerifiedRequest(request);
            return true;
        }
        if (request == null && isAdded() && !TextUtils.isEmpty(ex.getMessage())) {
            // an error that came without a request (view models): shown here
            SimpleDialogFragment.createBuilder(this)
                    .setMessage(ex.getMessage())
                    .show();
            return true;
        }
        // Returning false leaves the error to the caller.
        return false;
    }

    public void showRequestErrorDialog(String message, int requestCode) {
        // Passing 0 as negativeText shows the dialog without a negative button.
        showRequestErrorDialog(message, requestCode, 0);
    }

    /**
     * A connection error with the offer to repeat: the positive button comes back to
     * {@link #onPositiveButtonClicked} with the request code.
     */
    public void showRequestErrorDialog(String message, int requestCode, @StringRes int negativeText) {
        if (!isAdded()) {
            return;
        }
        // An empty message falls back to the no-network text.
        SimpleDialogFragment.Builder builder = SimpleDialogFragment.createBuilder(this)
                .setMessage(TextUtils.isEmpty(message) ? getString(R.string.error_no_network) : message)
                .setPositiveButtonText(R.string.view_state_repeat)
                .setTargetFragment(this, requestCode);
        if (negativeText != 0) {
            builder.setNegativeButtonText(negativeText);
        }
        builder.show();
    }

    @Override
    public boolean onPositiveButtonClicked(int requestCode, @Nullable Bundle data) {
        // The request code is not checked. Any positive answer from a dialog that targets this
        // fragment resends the failed requests, unless an override looks at the code.
        return repeatRequestsWithError();
    }

    @Override
    public boolean onCancelButtonClicked(int requestCode) {
        // Cancel drops the failed requests so they are not resent later, and hides any progress
        // still showing.
        removeRequestsWithError();
        ViewStateInterface viewState = getViewState();
        if (viewState != null) {
            viewState.progressHide();
        }
        return false;
    }

    /**
     * The code entered for an operation the server wanted confirmed: the same request goes again
     * with the code.
     */
    @Override
    public void onReconfirmClicked(String code, Request verifiedRequest) {
        // A NoRequest stands for an error with nothing to resend, so the code is dropped.
        if (verifiedRequest == null || verifiedRequest instanceof NoRequest) {
            return;
        }
        verifiedRequest.setVerificationCode(code);
        // The same request goes back through sendRequest with the verify listener attached, so it
        // is listed again and progress shows again.
        sendRequest(verifiedRequest.addListener(getVerifyListener()));
    }

    /**
     * @return true when the screen stays when the app resumes after the session has expired
     */
    @Override
    public boolean noNeedResetWhenResumeAndSessionExpired() {
        return false;
    }

    @NonNull
    protected List<Request> getRequestList() {
        return requestList;
    }

    /** Stands for the request of an error that came without one; it is never sent. */
    public static final class NoRequest extends Request {
        /**
         * Parcelable creator, so a NoRequest can be rebuilt from a parcel.
         */
        public static final Creator<NoRequest> CREATOR = new Creator<NoRequest>() {
            @Override
            public NoRequest createFromParcel(Parcel in) {
                return new NoRequest(in);
            }

            @Override
            public NoRequest[] newArray(int size) {
                return new NoRequest[size];
            }
        };

        NoRequest() {
            super("");
        }

        private NoRequest(Parcel in) {
            super(in);
        }
    }
}
