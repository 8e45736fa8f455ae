/*
 * Wraps the fragment_push_activate layout, whose root is a RelativeLayout, in an object that holds
 * typed references to its button, image, title texts and verification-code field. inflate creates
 * the view tree and passes its root to bind. bind looks up seven children by id and builds the
 * object only when all seven are present. Otherwise it throws with the name of the first id that
 * is absent. content is the root view itself, so content and getRoot() are the same object.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;

public final class FragmentPushActivateBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatButton btn;

    @NonNull
    public final TextView codeExp;

    /**
     * Set by casting the root in bind, not by a lookup, so it always equals rootView.
     */
    @NonNull
    public final RelativeLayout content;

    @NonNull
    public final FrameLayout frameVerificationCode;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView titleExp;

    /**
     * A TextboxControl. If the view with this id has another class, bind fails with
     * ClassCastException at the assignment.
     */
    @NonNull
    public final TextboxControl verificationCode;

    /**
     * Only bind calls this, once every lookup has succeeded.
     */
    private FragmentPushActivateBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatButton btn, @NonNull TextView codeExp,
            @NonNull RelativeLayout content, @NonNull FrameLayout frameVerificationCode,
            @NonNull ImageView image, @NonNull TextView title, @NonNull TextView titleExp,
            @NonNull TextboxControl verificationCode) {
        this.rootView = rootView;
        this.btn = btn;
        this.codeExp = codeExp;
        this.content = content;
        this.frameVerificationCode = frameVerificationCode;
        this.image = image;
        this.title = title;
        this.titleExp = titleExp;
        this.verificationCode = verificationCode;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPushActivateBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the tree with no parent and leaves it detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPushActivateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here. The add is done separately below so that the
        // caller's flag controls it.
        View root = inflater.inflate(R.layout.fragment_push_activate, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPushActivateBinding bind(@NonNull View rootView) {
        // Always set to the id being looked up, so a failed lookup leaves the name of the missing
        // view ready for the exception below.
        int id;
        missingId: {
            id = ru.taltavia.faktura.itb.R.id.btn;
            AppCompatButton btn = rootView.findViewById(ru.taltavia.faktura.itb.R.id.btn);
            if (btn != null) {
                id = R.id.code_exp;
                TextView codeExp = rootView.findViewById(R.id.code_exp);
                if (codeExp != null) {
                    // Does not use findViewById. The cast throws ClassCastException if the top
                    // view is not a RelativeLayout.
                    RelativeLayout content = (RelativeLayout) rootView;
                    id = R.id.frame_verification_code;
                    FrameLayout frameVerificationCode = rootView.findViewById(R.id.frame_verification_code);
                    if (frameVerificationCode != null) {
                        // The id constant comes from another package's R class. findViewById
                        // compares only the integer, so it matches whichever view in this layout
                        // carries that value.
                        id = com.airbnb.lottie.R.id.image;
                        ImageView image = rootView.findViewById(com.airbnb.lottie.R.id.image);
                        if (image != null) {
                            id = ru.taltavia.faktura.R.id.title;
                            TextView title = rootView.findViewById(ru.taltavia.faktura.R.id.title);
                            if (title != null) {
                                id = R.id.title_exp;
                                TextView titleExp = rootView.findViewById(R.id.title_exp);
                                if (titleExp != null) {
                                    id = R.id.verification_code;
                                    TextboxControl verificationCode = rootView.findViewById(R.id.verification_code);
                                    if (verificationCode != null) {
                                        // The sole successful exit: all seven lookups returned a
                                        // view.
                                        return new FragmentPushActivateBinding((RelativeLayout) rootView, btn, codeExp, content, frameVerificationCode, image, title, titleExp, verificationCode);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Builds the package:id/name string of the first missing view for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
