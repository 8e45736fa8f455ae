// Stand-in for com.eightbitlab:blurview (not served by any registry here): only the members this project calls.
package eightbitlab.com.blurview;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/** Settings of a BlurView, chained after BlurView.setupWith. */
public interface BlurViewFacade {

    /** Drawn into the capture before the content each frame (null: cleared to transparent). */
    BlurViewFacade setFrameClearDrawable(@Nullable Drawable frameClearDrawable);

    BlurViewFacade setBlurAlgorithm(BlurAlgorithm algorithm);

    BlurViewFacade setBlurRadius(float radius);

    /** True when the view never moves against the root: its offset is then computed once. */
    BlurViewFacade setHasFixedTransformationMatrix(boolean hasFixedTransformationMatrix);
}
