/*
 * Builds a two-field form for a subscription, sends it as a POST and passes the server's answer
 * back to the list screen. newInstance stores the service name, the service code and the edited
 * subscription in the arguments. createForm adds the service name as a big title, then the name
 * and document-number boxes prefilled from the subscription. createRequest builds a
 * SaveSubscriptionRequest from the arguments and the boxes. Its parse puts the parsed
 * SubscriptionNotifications into a Bundle under the request URL, and SaveListener reads them back
 * under that same key for the ListHost.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.SetSubscriptionNotificationsRequest;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.Subscription;
import ru.taltavia.faktura.multibank.model.SubscriptionNotifications;
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;
import ru.taltavia.faktura.network.listener.RequestListener;
import ru.taltavia.faktura.network.request.Request;

/**
 * Adds or edits a subscription to the charges of a service (its name and the number of the
 * document the charges come by). The list screen (the target, a {@link ListHost}) gets the
 * subscriptions the server answers with.
 */
public class SubscriptionFormFragment extends FormFragment {

    /** The list of subscriptions to update. */
    public interface ListHost {
        /**
         * SaveListener calls this with the notifications that parse stored in the answer.
         */
        void updateSubscriptions(SubscriptionNotifications subscriptionNotifications);
    }

    /**
     * Argument keys shared by newInstance, createForm, createRequest and getSubscription.
     */
    private static final String SERVICE_NAME = "subscription_service_name";
    private static final String SERVICE_CODE = "subscription_service_code";
    private static final String SUBSCRIPTION = "subscription";

    /**
     * Assigned in createForm and read by createRequest, so they are null until the form is built.
     */
    private TextboxControl name;
    private TextboxControl documentNumber;

    public static SubscriptionFormFragment newInstance(String serviceName, String serviceCode,
                                                       @Nullable Subscription subscription,
                                                       @Nullable ListHost host) {
        SubscriptionFormFragment fragment = new SubscriptionFormFragment();
        Bundle args = new Bundle();
        args.putString(SERVICE_NAME, serviceName);
        args.putString(SERVICE_CODE, serviceCode);
        // A null subscription puts the screen in add mode, for both the title and the request's
        // action.
        args.putParcelable(SUBSCRIPTION, subscription);
        fragment.setArguments(args);
        if (host instanceof Fragment) {
            // Only a Fragment host becomes the target; otherwise the answer is not delivered, but
            // the form still closes after a save.
            fragment.setTargetFragment((Fragment) host, 0);
        }
        return fragment;
    }

    @Nullable
    private Subscription getSubscription() {
        return getArguments() == null ? null : getArguments().getParcelable(SUBSCRIPTION);
    }

    @Override
    protected void requestData(Bundle savedInstanceState) {
        // No data is loaded before the form; only the button text is set.
        viewsState.setBtnText(R.string.fr1_save);
    }

    @Override
    protected void createForm() {
        Subscription subscription = getSubscription();
        // Missing arguments give a null title.
        formLayout.addBigTitle(getArguments() == null ? null : getArguments().getString(SERVICE_NAME));
        name = formLayout.addTextbox(Field.newTextbox("name", R.string.fr1_subscription_name,
                subscription == null ? null : subscription.getName(), false), this);
        documentNumber = formLayout.addTextbox(Field.newTextbox("documentNumber",
                R.string.fr1_subscription_document, subscription == null ? null : subscription.getDocumentNumber(),
                false).setRequired(), this);
    }

    @Override
    protected Request createRequest() {
        Subscription subscription = getSubscription();
        // A null subscription id makes the request an ADD; the service code comes from the
        // arguments.
        return new SaveSubscriptionRequest(getArguments() == null ? null : getArguments().getString(SERVICE_CODE),
                subscription == null ? null : subscription.getSubscriptionId(),
                name.getValue(), documentNumber.getValue());
    }

    @Override
    protected RequestListener getVerifyListener() {
        return new SaveListener(this);
    }

    @Override
    public void setTitle() {
        setTitle(getSubscription() == null ? R.string.fr1_subscription_add : R.string.fr1_subscription_edit);
    }

    private static class SaveListener extends OverContentRequestListener<SubscriptionFormFragment> {

        SaveListener(SubscriptionFormFragment fragment) {
            super(fragment);
        }

        @Override
        public void setBundle(Bundle resultData) {
            // The target is null when newInstance got no Fragment host, and then the list is not
            // updated.
            Fragment target = fragment.getTargetFragment();
            if (target instanceof ListHost) {
                ((ListHost) target).updateSubscriptions(
                        resultData.getParcelable(SetSubscriptionNotificationsRequest.URL));
            }
            // The list is updated even when this fragment is gone, but it closes only while it is
            // alive.
            if (isFragmentAlive()) {
                fragment.onBackPressed();
            }
        }
    }

    /**
     * Saves a subscription (a new one without an id); the answer is the subscriptions list.
     */
    public static class SaveSubscriptionRequest extends ru.taltavia.faktura.multibank.api.datadroid.request.Request {

        SaveSubscriptionRequest(String serviceCode, @Nullable String subscriptionId, String name,
                                String documentNumber) {
            // The URL constant is also the Bundle key used by parse and by SaveListener, so these
            // three have to agree.
            super(SetSubscriptionNotificationsRequest.URL, NetworkConnection.Method.POST);
            // Each save goes out with the id of the bank selected at that moment.
            appendParameter("bankId", BanksHelper.getSelectedBankId());
            // For example, a new subscription has a null id and sends "ADD", while an edited one
            // sends "EDIT" together with its id.
            appendParameter("action", subscriptionId == null ? "ADD" : "EDIT");
            appendParameter("serviceCode", serviceCode);
            appendParameter("subscriptionId", subscriptionId);
            appendParameter("name", name);
            appendParameter("documentNumber", documentNumber);
        }

        @Override
        public Bundle parse(String output) throws JSONException, CustomRequestException {
            // The raw answer goes through ErrorHandler.processErrors first, and only the
            // JSONObject it returns is parsed.
            JSONObject object = ErrorHandler.processErrors(output);
            Bundle bundle = new Bundle();
            // The whole updated list is returned, not just the saved subscription.
            bundle.putParcelable(SetSubscriptionNotificationsRequest.URL, SubscriptionNotifications.parse(object));
            return bundle;
        }

        private SaveSubscriptionRequest(Parcel in) {
            // All state is restored by the parent from the Parcel; this class adds no fields of
            // its own.
            super(in);
        }

        /**
         * Parcelable needs this creator to rebuild the request from a Parcel through the private
         * constructor.
         */
        public static final Parcelable.Creator<SaveSubscriptionRequest> CREATOR = new Parcelable.Creator<SaveSubscriptionRequest>() {
            @Override
            public SaveSubscriptionRequest createFromParcel(Parcel in) {
                return new SaveSubscriptionRequest(in);
            }

            @Override
            public SaveSubscriptionRequest[] newArray(int size) {
                return new SaveSubscriptionRequest[size];
            }
        };
    }
}
