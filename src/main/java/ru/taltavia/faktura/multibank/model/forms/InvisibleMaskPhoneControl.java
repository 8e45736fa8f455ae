/*
 * Phone login input built on MaskControl, with simple mode and the country digit turned on. As a
 * result no "+7 " hint is shown and getValue puts a 7 before a non-empty number. Every value
 * change is also passed to the hosting fragment when it implements LoginPhoneNumber.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Login by phone number: the number is typed without a visible mask and sent as 11 digits starting
 * with 7. Each change is told to the host (LoginPhoneNumber), which reads phoneNumber.
 */
public class InvisibleMaskPhoneControl extends MaskControl {

    /** Host told about every change of the number. */
    public interface LoginPhoneNumber {
        void loginChange();
    }

    public InvisibleMaskPhoneControl(Context context) {
        super(context);
    }

    public InvisibleMaskPhoneControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void createInput(Context context) {
        // super must run first because it creates editText, which setSimpleMode then changes;
        // addNumberInPhone only sets a flag.
        super.createInput(context);
        setSimpleMode();
        addNumberInPhone();
    }

    /** The number as 7XXXXXXXXXX, empty when nothing is typed. */
    public String getPhoneNumber() {
        return getValue();
    }

    @Override
    protected void onValueChanged() {
        super.onValueChanged();
        if (fragment instanceof LoginPhoneNumber) {
            ((LoginPhoneNumber) fragment).loginChange();
        }
    }

}
