// Stand-in for the RxPermissions library (com.github.tbruyelle:rxpermissions 0.10.x, not served on Maven Central).
package com.tbruyelle.rxpermissions2;

/**
 * The answer for one permission name.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
