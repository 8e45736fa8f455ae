/*
 * Builds the address block of a credit form as seven text boxes and fills them from an address
 * object. create must run before setAddress, because setAddress writes into the boxes that create
 * makes. Each box is a row whose field has its own key and required flag, and the block's request
 * key is passed to setFragment.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.CreditUserForm;
import ru.taltavia.faktura.multibank.ui.fragment.FormFragment;

/**
 * Address block of the loan application: index, region, city, street, house, building and flat
 * boxes, sent under the block's key ("permanentRegAddr.street", ...). City, street and house are
 * required.
 */
public class AddressControl extends CreditFormLayout {

    protected TextboxControl postIndex;
    protected TextboxControl region;
    protected TextboxControl city;
    protected TextboxControl street;
    protected TextboxControl house;
    protected TextboxControl building;
    protected TextboxControl flat;

    public AddressControl(Context context) {
        this(context, null);
    }

    public AddressControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the boxes for the address sent under reqKey. withNamedIds gives the building and flat
     * boxes the ids R.id.building and R.id.flat (one address of a step has them).
     */
    public AddressControl create(FormFragment fragment, String reqKey, CreditUserForm.Address address,
                                 boolean withNamedIds) {
        // The fragment and request key are set before any row is added.
        setFragment(fragment, reqKey);
        postIndex = addPart("postIndex", R.string.forms_address_index, false, 0);
        // Gives a number-only keyboard and allows at most six characters.
        postIndex.setInputType(InputType.TYPE_CLASS_NUMBER);
        postIndex.setMaxLength(6);
        region = addPart("region", R.string.forms_address_region, false, 0);
        city = addPart("city", R.string.forms_address_city, true, 0);
        street = addPart("street", R.string.forms_address_street, true, 0);
        house = addPart("house", R.string.forms_address_house, true, 0);
        // Building and flat get the fixed ids only when withNamedIds is set; otherwise 0 is
        // passed.
        building = addPart("building", R.string.forms_address_building, false, withNamedIds ? R.id.building : 0);
        flat = addPart("flat", R.string.forms_address_flat, false, withNamedIds ? R.id.flat : 0);
        setAddress(address);
        return this;
    }

    private TextboxControl addPart(String key, int name, boolean required, int id) {
        // Only city, street and house pass true here, which is what makes them the required boxes.
        Field field = new Field(name, key).setRequired(required);
        // The cast works only if addRow builds a TextboxControl for a plain Field.
        return (TextboxControl) addRow(field, id, -1);
    }

    /** Shows the address; null clears the boxes. */
    public void setAddress(CreditUserForm.Address address) {
        // Every box is overwritten on each call, so no value from an earlier address survives.
        postIndex.setValue(address == null ? null : address.getPostIndex());
        region.setValue(address == null ? null : address.getRegion());
        city.setValue(address == null ? null : address.getCity());
        street.setValue(address == null ? null : address.getStreet());
        house.setValue(address == null ? null : address.getHouse());
        building.setValue(address == null ? null : address.getBuilding());
        flat.setValue(address == null ? null : address.getFlat());
    }
}
