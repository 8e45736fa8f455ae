/*
 * Collects an address in four text fields and sends it as a GetServicesByAddressRequest. The
 * answer goes to ServicesListener instead of the default verify handling. The listener reads the
 * found services from the result Bundle and opens them in the next screen. Nothing is loaded from
 * the server before the form is shown.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetServicesByAddressRequest;
import ru.taltavia.faktura.multibank.model.FoundServiceList;
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.listener.RequestListener;
import ru.taltavia.faktura.network.request.Request;

/**
 * Searches the payment services of an address (json/getServicesByAddress): city, street, house
 * and flat. The services found open in AddServicesByAddressFragment, which saves the chosen ones
 * as templates and then leaves both screens.
 */
public class GetServicesByAddressFragment extends FormFragment {

    /**
     * Created in createForm and read in createRequest.
     */
    private TextboxControl city;
    private TextboxControl street;
    private TextboxControl house;
    private TextboxControl flat;

    @Override
    protected void requestData(Bundle savedInstanceState) {
        // the form needs nothing from the server
    }

    @Override
    protected void createForm() {
        // City, street and house are marked required; the flat is optional.
        city = formLayout.addTextbox(Field.newTextbox("city", R.string.forms_address_city, 0, null)
                .setRequired(), this);
        street = formLayout.addTextbox(Field.newTextbox("street", R.string.forms_address_street, 0, null)
                .setRequired(), this);
        house = formLayout.addTextbox(Field.newTextbox("house", R.string.forms_address_house, 0, null)
                .setRequired(), this);
        flat = formLayout.addTextbox(Field.newTextbox("flat", R.string.forms_address_flat, 0, null), this);
        // The button label is set here rather than in requestData, which does nothing for this
        // screen.
        viewsState.setBtnText(R.string.menu_search);
    }

    @Override
    protected Request createRequest() {
        // Values are passed in the same order as the fields; flat may be empty.
        return new GetServicesByAddressRequest(city.getValue(), street.getValue(), house.getValue(),
                flat.getValue());
    }

    @Override
    protected RequestListener getVerifyListener() {
        // Replaces the superclass's listener so that ServicesListener below handles the answer.
        return new ServicesListener(this);
    }

    @Override
    public void setTitle() {
        setTitle(R.string.services_on_address);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView(Analytics.SCREEN_GET_SERVICES_BY_ADDRESS, null);
    }

    /** The services of the address: they open in the next screen, where they can be saved. */
    private static class ServicesListener extends OverContentRequestListener<GetServicesByAddressFragment> {

        ServicesListener(GetServicesByAddressFragment fragment) {
            super(fragment);
        }

        @Override
        public void setBundle(Bundle resultData) {
            // The request stores its result under its own URL as the key; the list is read before
            // the alive check but used only after it.
            FoundServiceList list = resultData.getParcelable(GetServicesByAddressRequest.URL);
            // If the fragment is no longer alive, the result is dropped and no screen opens.
            if (isFragmentAlive()) {
                fragment.innerClick(AddServicesByAddressFragment.newInstance(list));
            }
        }
    }
}
