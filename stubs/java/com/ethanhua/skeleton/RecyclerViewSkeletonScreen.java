// Stand-in for com.ethanhua:skeleton (not served by any registry here): only the members this project calls.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * Replaces a list's adapter with one that shows a number of placeholder rows (each in a
 * shimmering ShimmerLayout); hide() gives the list its own adapter back.
 */
public class RecyclerViewSkeletonScreen implements SkeletonScreen {

    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter actualAdapter;
    private final SkeletonAdapter skeletonAdapter;

    private RecyclerViewSkeletonScreen(Builder builder) {
        recyclerView = builder.recyclerView;
        actualAdapter = builder.actualAdapter;
        skeletonAdapter = new SkeletonAdapter(builder.itemCount, builder.itemResId,
                builder.shimmerColor, builder.shimmerDuration, builder.shimmerAngle);
    }

    @Override
    public void show() {
        // This only swaps the adapter in. The library's screen also freezes the list's layout
        // while shown by default, which this stub never does.
        recyclerView.setAdapter(skeletonAdapter);
    }

    @Override
    public void hide() {
        recyclerView.setAdapter(actualAdapter);
    }

    public static class Builder {
        private final RecyclerView recyclerView;
        private RecyclerView.Adapter actualAdapter;
        private int itemCount = 10;
        private int itemResId;
        private int shimmerColor;
        private int shimmerDuration = 1000;
        private int shimmerAngle = 20;

        public Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            this.shimmerColor = ContextCompat.getColor(recyclerView.getContext(), android.R.color.darker_gray);
        }

        /** The list's own adapter, given back by hide(). */
        public Builder adapter(RecyclerView.Adapter adapter) {
            this.actualAdapter = adapter;
            return this;
        }

        /** How many placeholder rows to show. */
        public Builder count(int itemCount) {
            this.itemCount = itemCount;
            return this;
        }

        /** The layout of one placeholder row. */
        public Builder load(@LayoutRes int skeletonLayoutResID) {
            this.itemResId = skeletonLayoutResID;
            return this;
        }

        /** The colour (a resource) of the shimmer. */
        public Builder color(@ColorRes int shimmerColor) {
            this.shimmerColor = ContextCompat.getColor(recyclerView.getContext(), shimmerColor);
            return this;
        }

        /** The slant of the shimmer, in degrees. */
        public Builder angle(@IntRange(from = 0, to = 30) int shimmerAngle) {
            this.shimmerAngle = shimmerAngle;
            return this;
        }

        /** Builds the skeleton and shows it. */
        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }

    /** Shows itemCount rows of the placeholder layout, each shimmering. */
    private static class SkeletonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int itemCount;
        private final int layoutReference;
        private final int color;
        private final int duration;
        private final int angle;

        SkeletonAdapter(int itemCount, int layoutReference, int color, int duration, int angle) {
            this.itemCount = itemCount;
            this.layoutReference = layoutReference;
            this.color = color;
            this.duration = duration;
            this.angle = angle;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(layoutReference, parent, false);
            ShimmerLayout shimmerLayout = new ShimmerLayout(parent.getContext());
            ViewGroup.LayoutParams itemParams = item.getLayoutParams();
            // The row's size goes to the shimmer around it; its margins stay on the row inside.
            shimmerLayout.setLayoutParams(new RecyclerView.LayoutParams(itemParams.width, itemParams.height));
            shimmerLayout.addView(item);
            shimmerLayout.setShimmerColor(color);
            shimmerLayout.setShimmerAngle(angle);
            shimmerLayout.setShimmerAnimationDuration(duration);
            return new RecyclerView.ViewHolder(shimmerLayout) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((ShimmerLayout) holder.itemView).startShimmerAnimation();
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            ((ShimmerLayout) holder.itemView).stopShimmerAnimation();
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }
    }
}
