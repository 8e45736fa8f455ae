/*
 * Shows the passed security-check message with one button that passes the click to the base
 * handler and then leaves the screen.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import ru.taltavia.faktura.multibank.R;

/**
 * Opened once the location permission asked for the security check was granted: tells that the
 * check passed; the button goes back.
 */
public class MoreSecurityFragment extends BaseFragment {

    public static MoreSecurityFragment newInstance() {
        return new MoreSecurityFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_security, container, false);
        view.findViewById(R.id.more_security_btn).setOnClickListener(v -> {
            // The base click handler runs first, then the screen goes back.
            onClick(v);
            onBackPressed();
        });
        return view;
    }

    @Override
    public void setTitle() {
        setTitle(R.string.security_check_title);
    }
}
