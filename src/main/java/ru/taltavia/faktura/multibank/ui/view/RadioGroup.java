/*
 * Lets radio buttons nested in inner layouts act as one group with this platform radio group.
 * After inflation each nested button gets one shared listener. When a nested button turns on, the
 * listener walks the whole tree unchecking every other radio button, then passes its id to check
 * so the group's checked id follows it. Buttons added after inflation are never hooked.
 */
package ru.taltavia.faktura.multibank.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

/**
 * A radio group whose buttons may sit inside nested layouts: checking one unchecks the others.
 */
public class RadioGroup extends android.widget.RadioGroup {

    /**
     * True while the tree walk unchecks the others, so callbacks fired during that walk are
     * ignored.
     */
    private boolean updating;
    private final CompoundButton.OnCheckedChangeListener childListener = (button, isChecked) -> {
        if (!isChecked || updating) {
            return;
        }
        updating = true;
        uncheckOthers(this, button);
        updating = false;
        check(button.getId());
    };

    public RadioGroup(Context context) {
        super(context);
    }

    public RadioGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Starts as top level, so this group's direct radio children keep the platform's own
        // handling and only deeper ones get the listener.
        attachNested(this, true);
    }

    private void attachNested(ViewGroup group, boolean topLevel) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton && !topLevel) {
                ((RadioButton) child).setOnCheckedChangeListener(childListener);
            } else if (child instanceof ViewGroup) {
                attachNested((ViewGroup) child, false);
            }
        }
    }

    private void uncheckOthers(ViewGroup group, CompoundButton checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton && child != checked) {
                ((RadioButton) child).setChecked(false);
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, checked);
            }
        }
    }
}
