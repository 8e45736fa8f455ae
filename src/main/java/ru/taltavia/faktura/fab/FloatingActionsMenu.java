/*
 * Stacks its child views in a bottom-aligned vertical column and appends a main button last, so
 * the main button sits at the bottom. The main button toggles the expanded flag; applyState then
 * shows or hides every other child and rotates the main button, and the listener hears of each
 * real change. The main button is added in onFinishInflate, which runs only after inflation from a
 * layout.
 */
package ru.taltavia.faktura.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * A floating button that opens a column of action buttons (its children in the layout) above
 * itself; a tap on it or collapse() closes them.
 */
public class FloatingActionsMenu extends LinearLayout {

    /** Told when the menu opens or closes. */
    public interface OnFloatingActionsMenuUpdateListener {
        void onMenuExpanded();

        void onMenuCollapsed();
    }

    /**
     * Created in code rather than taken from the layout, so it is not one of the action children.
     */
    private final FloatingActionButton mainButton;
    private boolean expanded;
    @Nullable
    private OnFloatingActionsMenuUpdateListener listener;

    public FloatingActionsMenu(Context context) {
        this(context, null);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);
        mainButton = new FloatingActionButton(context);
        mainButton.setImageResource(android.R.drawable.ic_input_add);
        mainButton.setOnClickListener(v -> toggle());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the inflated children, so it is last in the column; applyState then hides
        // the actions, because the menu starts collapsed.
        addView(mainButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        applyState();
    }

    public FloatingActionButton getMainButton() {
        return mainButton;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        // Repeated calls do nothing and do not notify the listener.
        if (!expanded) {
            expanded = true;
            applyState();
            if (listener != null) listener.onMenuExpanded();
        }
    }

    public void collapse() {
        if (expanded) {
            expanded = false;
            applyState();
            if (listener != null) listener.onMenuCollapsed();
        }
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void setOnFloatingActionsMenuUpdateListener(@Nullable OnFloatingActionsMenuUpdateListener listener) {
        this.listener = listener;
    }

    private void applyState() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mainButton) {
                // GONE rather than INVISIBLE, so hidden actions take no space in the column.
                child.setVisibility(expanded ? VISIBLE : GONE);
            }
        }
        // A 45-degree turn shows the add sign as a cross while the menu is open.
        mainButton.setRotation(expanded ? 45f : 0f);
    }
}
