// Stand-in for androidx.viewbinding:viewbinding (not served by any registry here): only the members this project calls.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A class generated for a layout, holding its views. */
public interface ViewBinding {
    /** The outermost view of the layout. */
    @NonNull
    View getRoot();
}
