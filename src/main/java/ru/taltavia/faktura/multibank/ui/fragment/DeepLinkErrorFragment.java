/*
 * Shows the error for a link the app could not open, with an optional Faster Payments System logo,
 * and both of its buttons leave the screen. Callers set the link and the flag before showing it.
 * Both are written into the fragment's arguments, and the getters read them back with null and
 * false as defaults. onCreate reports the link to analytics once for each fresh creation.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * The screen a link leads to when the app can't open what it points at (the bank does not offer
 * it, the card was not found, a QR code of another kind). A link of the Faster Payments System
 * shows its logo. The link and the flag are kept in the arguments.
 */
public class DeepLinkErrorFragment extends BaseFragment {

    /**
     * Argument keys for the link and the logo flag.
     */
    private static final String DEEP_LINK_KEY = "deep_link_error_link";
    private static final String FPS_KEY = "deep_link_error_fps";

    /** The link that could not be opened (null: not known). */
    public void setDeepLink(@Nullable Uri deepLink) {
        // Writes into the existing arguments, or into a new bundle that is set on the fragment.
        getOrCreateArguments().putParcelable(DEEP_LINK_KEY, deepLink);
    }

    /** Shows the logo of the Faster Payments System. */
    public void setFps(boolean fps) {
        getOrCreateArguments().putBoolean(FPS_KEY, fps);
    }

    @Nullable
    public Uri getDeepLink() {
        Bundle args = getArguments();
        // Null when there are no arguments or no link was set.
        return args == null ? null : args.getParcelable(DEEP_LINK_KEY);
    }

    public boolean isFps() {
        Bundle args = getArguments();
        return args != null && args.getBoolean(FPS_KEY);
    }

    @NonNull
    private Bundle getOrCreateArguments() {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged only on a fresh start, not when the fragment is restored from saved state; an
        // unknown link is sent as an empty string.
        if (savedInstanceState == null) {
            Uri link = getDeepLink();
            Analytics.logEventWithInfo("deep_link_error", link == null ? "" : link.toString());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_error, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView text = view.findViewById(R.id.error_text);
        text.setText(R.string.deep_link_error_desc);
        ImageView image = view.findViewById(R.id.error_img);
        // The image is hidden unless the flag is set.
        if (isFps()) {
            image.setImageResource(R.drawable.ic_sbp);
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
        TextView button = view.findViewById(R.id.error_button);
        button.setText(R.string.close);
        // The main button and the back button both come to onClick.
        button.setOnClickListener(this);
        view.findViewById(R.id.error_back_button).setOnClickListener(this);
    }

    @Override
    public void setTitle() {
        setTitle(R.string.deep_link_error_title);
    }

    /** Both buttons leave the screen. */
    @Override
    public void onClick(View view) {
        // The base handling runs first; then the screen closes, whichever view was clicked.
        super.onClick(view);
        onBackPressed();
    }
}
