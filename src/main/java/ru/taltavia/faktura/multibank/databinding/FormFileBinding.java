/*
 * Gives typed access to the views of the form_file layout, whose root is a RelativeLayout. The
 * inflate methods create that root, optionally add it to a parent, and pass it to bind. bind finds
 * eight children by id and stops at the first one that is missing. Unlike bindings that search a
 * caller's parent, this object's root is the inflated view itself.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.ErrorTextView;
import ru.taltavia.faktura.multibank.ui.view.ProgressLayout;

public final class FormFileBinding implements ViewBinding {
    /**
     * Typed as RelativeLayout, so getRoot can return the layout's root without a cast by the
     * caller.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView attachIcon;

    @NonNull
    public final ImageView clearBtn;

    @NonNull
    public final ErrorTextView error;

    @NonNull
    public final ImageView ext;

    @NonNull
    public final TextView name;

    @NonNull
    public final ProgressLayout progressBg;

    @NonNull
    public final TextView value;

    @NonNull
    public final RelativeLayout valueContainer;

    /**
     * Private, so instances come only from bind, after every child has been found.
     */
    private FormFileBinding(
            @NonNull RelativeLayout rootView,
            @NonNull ImageView attachIcon,
            @NonNull ImageView clearBtn,
            @NonNull ErrorTextView error,
            @NonNull ImageView ext,
            @NonNull TextView name,
            @NonNull ProgressLayout progressBg,
            @NonNull TextView value,
            @NonNull RelativeLayout valueContainer
    ) {
        this.rootView = rootView;
        this.attachIcon = attachIcon;
        this.clearBtn = clearBtn;
        this.error = error;
        this.ext = ext;
        this.name = name;
        this.progressBg = progressBg;
        this.value = value;
        this.valueContainer = valueContainer;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FormFileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FormFileBinding inflate(
            @NonNull LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.form_file, parent, false);
        if (attachToParent) {
            // Adding the view here, rather than through inflate, keeps root as the inflated view
            // that bind casts.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FormFileBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            id = R.id.attach_icon;
            ImageView attachIcon = rootView.findViewById(id);
            if (attachIcon == null) {
                break missingId;
            }

            id = R.id.clear_btn;
            ImageView clearBtn = rootView.findViewById(id);
            if (clearBtn == null) {
                break missingId;
            }

            id = R.id.error;
            ErrorTextView error = rootView.findViewById(id);
            if (error == null) {
                break missingId;
            }

            id = R.id.ext;
            ImageView ext = rootView.findViewById(id);
            if (ext == null) {
                break missingId;
            }

            // name's id comes from ru.taltavia.faktura.itb.R and must match the one in the layout.
            id = ru.taltavia.faktura.itb.R.id.name;
            TextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = R.id.progress_bg;
            ProgressLayout progressBg = rootView.findViewById(id);
            if (progressBg == null) {
                break missingId;
            }

            id = R.id.value;
            TextView value = rootView.findViewById(id);
            if (value == null) {
                break missingId;
            }

            id = R.id.value_container;
            RelativeLayout valueContainer = rootView.findViewById(id);
            if (valueContainer == null) {
                break missingId;
            }

            // Reached only when all eight children are present.
            return new FormFileBinding((RelativeLayout) rootView, attachIcon, clearBtn, error, ext,
                    name, progressBg, value, valueContainer);
        }
        // Reports the resource name of the id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
