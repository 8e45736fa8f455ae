/*
 * Describes one side-menu entry: string and icon resource ids, the fragment class to open, and
 * whether the entry opens as a root screen. Name and fragment can be changed after creation; icon
 * and root flag are fixed.
 */
package ru.taltavia.faktura.multibank.ui;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * An item of the side menu: its name, icon and the screen it opens.
 * An item without a name or icon (a service item) is not drawn.
 */
public class DrawerMenuItem {

    @StringRes
    private int name;
    @DrawableRes
    private final int icon;
    private Class<?> fragment;
    /** The screen opens as the root one, replacing the others. */
    private final boolean asRootFragment;

    public DrawerMenuItem(@StringRes int name, @DrawableRes int icon, Class<?> fragment,
                          boolean asRootFragment) {
        this.name = name;
        this.icon = icon;
        this.fragment = fragment;
        this.asRootFragment = asRootFragment;
    }

    public DrawerMenuItem(@StringRes int name, @DrawableRes int icon, Class<?> fragment) {
        this(name, icon, fragment, false);
    }

    /**
     * A zero name and icon make the item invisible to isVisible, while it still carries a fragment
     * class.
     */
    public DrawerMenuItem(Class<?> fragment) {
        this(0, 0, fragment, false);
    }

    @StringRes
    public int getName() {
        return name;
    }

    public void setName(@StringRes int name) {
        this.name = name;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }

    public Class<?> getFragment() {
        return fragment;
    }

    public void setFragment(Class<?> fragment) {
        this.fragment = fragment;
    }

    public boolean isAsRootFragment() {
        return asRootFragment;
    }

    /** Whether the item is shown in the menu. */
    public boolean isVisible() {
        // Only the name counts: a named item with icon 0 is still visible, and setName(0) hides an
        // item.
        return name != 0;
    }
}
