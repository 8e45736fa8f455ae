// Stand-in for com.ethanhua:skeleton (not served by any registry here): only the members this project calls.
package com.ethanhua.skeleton;

/** A skeleton shown over a view's content. */
public interface SkeletonScreen {

    /** Shows the placeholder in place of the content. */
    void show();

    /** Puts the content back. */
    void hide();
}
