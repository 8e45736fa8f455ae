/*
 * Adds one optional action button to a ViewState. The button is found by id inside the screen's
 * view when it is built, and its clicks are passed to the Host. Every button method does nothing
 * when no view with that id exists, so screens without the button can share this class.
 */
package ru.taltavia.faktura.multibank.ui.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * A {@link ViewState} whose screen has an action button; clicks go to the host.
 */
public class ViewStateWithBtn extends ViewState {

    /**
     * Receives the button's clicks; passing null leaves the button without a listener.
     */
    public interface Host {
        void onBtnClick();
    }

    /**
     * Null when the view has no child with btnId.
     */
    private final TextView btn;

    public ViewStateWithBtn(View view, @Nullable Bundle savedInstanceState, boolean animate,
                            @IdRes int btnId, Host host) {
        // An empty image of 0 is passed on, meaning no image resource.
        this(view, savedInstanceState, animate, 0, btnId, host);
    }

    public ViewStateWithBtn(View view, @Nullable Bundle savedInstanceState, boolean animate,
                            @DrawableRes int emptyImage, @IdRes int btnId, Host host) {
        super(view, savedInstanceState, animate, emptyImage);
        btn = view.findViewById(btnId);
        if (btn != null && host != null) {
            // The lambda keeps a reference to the host for as long as the button lives.
            btn.setOnClickListener(v -> host.onBtnClick());
        }
    }

    public TextView getBtn() {
        return btn;
    }

    public void setBtnShow() {
        if (btn != null) {
            btn.setVisibility(View.VISIBLE);
        }
    }

    public void setBtnHide() {
        if (btn != null) {
            // GONE also frees the button's space in the layout, unlike INVISIBLE.
            btn.setVisibility(View.GONE);
        }
    }

    public void setBtnText(@StringRes int textId) {
        if (btn != null) {
            btn.setText(textId);
        }
    }

    /**
     * A null text leaves the button empty.
     */
    public void setBtnText(@Nullable CharSequence text) {
        if (btn != null) {
            btn.setText(text);
        }
    }
}
