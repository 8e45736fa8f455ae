// Stand-in for com.ethanhua:skeleton (not served by any registry here): only the members this project calls.
package com.ethanhua.skeleton;

import androidx.recyclerview.widget.RecyclerView;

/** Entry point: shows placeholder rows in place of a list's content while it loads. */
public class Skeleton {

    /** Starts building a skeleton for the list. */
    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }
}
