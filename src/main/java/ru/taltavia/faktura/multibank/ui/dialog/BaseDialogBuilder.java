/*
 * Base for builders that create a DialogFragment reflectively from its class, so that class needs
 * an accessible no-argument constructor. A subclass supplies its own arguments in
 * prepareArguments. create adds the request code and the cancelable flag, and show commits the
 * dialog under the given tag or one derived from the class. The setters return self(), so chained
 * calls keep the subclass type.
 */
package ru.taltavia.faktura.multibank.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ru.taltavia.faktura.multibank.ui.FragmentHelper;

/**
 * Builds a dialog fragment of the given class with its arguments and shows it.
 *
 * @param <T> the concrete builder, returned by the chained setters
 */
public abstract class BaseDialogBuilder<T extends BaseDialogBuilder<T>> {

    /**
     * Keys under which create stores the request code and the cancelable flag in every dialog's
     * arguments.
     */
    public static final String ARG_REQUEST_CODE = "request_code";
    public static final String ARG_CANCELABLE = "cancelable";

    protected final Context context;
    protected final FragmentManager fragmentManager;
    protected final Class<? extends DialogFragment> clazz;

    @Nullable
    private Fragment targetFragment;
    private int requestCode;
    private boolean cancelable = true;
    @Nullable
    private String tag;

    protected BaseDialogBuilder(Context context, FragmentManager fragmentManager,
                                Class<? extends DialogFragment> clazz) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.clazz = clazz;
    }

    /** The dialog's arguments, without the request code (added in show). */
    protected abstract Bundle prepareArguments();

    protected abstract T self();

    /** The fragment that gets the dialog's clicks, and the request code they come with. */
    public T setTargetFragment(Fragment fragment, int requestCode) {
        this.targetFragment = fragment;
        this.requestCode = requestCode;
        return self();
    }

    public T setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return self();
    }

    public T setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return self();
    }

    public T setTag(String tag) {
        this.tag = tag;
        return self();
    }

    @NonNull
    protected DialogFragment create() {
        DialogFragment fragment;
        try {
            // Class.newInstance throws IllegalAccessException or InstantiationException for a
            // class that is inaccessible or abstract; both are wrapped in an
            // IllegalStateException.
            fragment = clazz.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            throw new IllegalStateException("Cannot create dialog " + clazz.getName(), e);
        }
        // A subclass may return null; a new bundle is then used, so the common keys are always
        // present.
        Bundle args = prepareArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putInt(ARG_REQUEST_CODE, requestCode);
        args.putBoolean(ARG_CANCELABLE, cancelable);
        fragment.setArguments(args);
        if (targetFragment != null) {
            fragment.setTargetFragment(targetFragment, requestCode);
        }
        // Also set on the fragment itself, which is what makes back presses and outside taps
        // follow the flag.
        fragment.setCancelable(cancelable);
        return fragment;
    }

    /** Creates the dialog and adds it; state loss is allowed as for the other navigation. */
    public DialogFragment show() {
        DialogFragment fragment = create();
        // Without an explicit tag, FragmentHelper.getTag derives one from the dialog class.
        String dialogTag = tag != null ? tag : FragmentHelper.getTag(clazz);
        // Added without a container, because a dialog fragment shows itself in its own window.
        fragmentManager.beginTransaction().add(fragment, dialogTag).commitAllowingStateLoss();
        return fragment;
    }
}
