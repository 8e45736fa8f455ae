/*
 * Enumerates runtime permissions. Each constant holds a request code, the onboarding picture and
 * texts as resource ids, and the manifest permission names that are asked for together.
 */
package ru.taltavia.faktura.multibank.model;

import android.Manifest;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import ru.taltavia.faktura.multibank.R;

/**
 * Runtime permissions the app asks for, each with the request code of its permission request.
 */
public enum PermissionType {
    /**
     * GEO asks for fine and coarse location together, and getManifestPermission yields
     * ACCESS_FINE_LOCATION because it is listed first.
     */
    GEO(1001, R.drawable.ic_geo_permission_onboarding, R.string.permission_geo_onboarding_title,
            R.string.permission_geo_onboarding_text,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

    private final int requestPermission;
    private final int drawable;
    private final int title;
    private final int text;
    private final String[] permissions;

    PermissionType(int requestPermission, @DrawableRes int drawable, @StringRes int title, @StringRes int text,
                   String... permissions) {
        this.requestPermission = requestPermission;
        this.drawable = drawable;
        this.title = title;
        this.text = text;
        // The varargs array is kept as given. Each constant must pass at least one permission, or
        // getManifestPermission throws ArrayIndexOutOfBoundsException.
        this.permissions = permissions;
    }

    /** Picture, title and text of the onboarding that asks for the permission. */
    @DrawableRes
    public int getDrawable() {
        return drawable;
    }

    @StringRes
    public int getTitle() {
        return title;
    }

    @StringRes
    public int getText() {
        return text;
    }

    /** The main permission asked for (the first one). */
    public String getManifestPermission() {
        return permissions[0];
    }

    /** The request code passed to requestPermissions and back to onRequestPermissionsResult. */
    public int getRequestPermission() {
        return requestPermission;
    }

    public String[] getPermissions() {
        // A copy is returned so callers cannot change the array the enum constant keeps for every
        // caller.
        return permissions.clone();
    }
}
