package ru.taltavia.faktura.multibank.model;

import android.Manifest;

/**
 * Runtime permissions the app asks for, each with the request code of its permission request.
 */
public enum PermissionType {
    GEO(1001, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

    private final int requestPermission;
    private final String[] permissions;

    PermissionType(int requestPermission, String... permissions) {
        this.requestPermission = requestPermission;
        this.permissions = permissions;
    }

    /** The request code passed to requestPermissions and back to onRequestPermissionsResult. */
    public int getRequestPermission() {
        return requestPermission;
    }

    public String[] getPermissions() {
        return permissions.clone();
    }
}
