// Stand-in for com.eightbitlab:blurview (not served by any registry here): only the members this project calls.
package eightbitlab.com.blurview;

import android.graphics.Bitmap;

/** Blurs a bitmap. */
public interface BlurAlgorithm {

    /** Blurs the bitmap with the radius; gives the blurred bitmap (maybe the same one). */
    Bitmap blur(Bitmap bitmap, float blurRadius);

    /** Frees what the algorithm holds. */
    void destroy();
}
