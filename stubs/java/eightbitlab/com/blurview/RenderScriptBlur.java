// Stand-in for com.eightbitlab:blurview (not served by any registry here): only the members this project calls.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

/**
 * Blurs with RenderScript's ScriptIntrinsicBlur (radius up to 25). Where RenderScript can't
 * start, the bitmap is given back unblurred.
 */
@SuppressWarnings("deprecation")
public class RenderScriptBlur implements BlurAlgorithm {

    private static final float MAX_RADIUS = 25f;

    private final Context context;
    private RenderScript renderScript;
    private ScriptIntrinsicBlur blurScript;
    private Allocation outAllocation;
    private int lastWidth = -1;
    private int lastHeight = -1;
    private boolean unavailable;

    public RenderScriptBlur(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public final Bitmap blur(Bitmap bitmap, float blurRadius) {
        if (!prepare()) return bitmap;
        Allocation inAllocation = Allocation.createFromBitmap(renderScript, bitmap);
        if (bitmap.getWidth() != lastWidth || bitmap.getHeight() != lastHeight) {
            if (outAllocation != null) outAllocation.destroy();
            outAllocation = Allocation.createTyped(renderScript, inAllocation.getType());
            lastWidth = bitmap.getWidth();
            lastHeight = bitmap.getHeight();
        }
        // The radius is clamped into 0.1 to 25 here, while the library's RenderScriptBlur passes
        // it straight to ScriptIntrinsicBlur.setRadius, which throws for a radius above 25 or not
        // above 0.
        blurScript.setRadius(Math.max(0.1f, Math.min(MAX_RADIUS, blurRadius)));
        blurScript.setInput(inAllocation);
        blurScript.forEach(outAllocation);
        outAllocation.copyTo(bitmap);
        inAllocation.destroy();
        return bitmap;
    }

    /** Starts RenderScript on first use; false if it can't run here. */
    private boolean prepare() {
        if (blurScript != null) return true;
        if (unavailable) return false;
        // In this stub RenderScript starts lazily, and a failure only logs and turns blurring off.
        // The library's RenderScriptBlur creates RenderScript and the script in its constructor,
        // so there such a failure reaches the caller.
        try {
            renderScript = RenderScript.create(context);
            blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            return true;
        } catch (RuntimeException | LinkageError e) {
            Log.w("RenderScriptBlur", "RenderScript is not available, drawing without blur", e);
            unavailable = true;
            return false;
        }
    }

    @Override
    public final void destroy() {
        if (blurScript != null) blurScript.destroy();
        if (outAllocation != null) outAllocation.destroy();
        if (renderScript != null) renderScript.destroy();
        blurScript = null;
        outAllocation = null;
        renderScript = null;
        lastWidth = lastHeight = -1;
    }
}
