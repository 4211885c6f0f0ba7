/*
 * Stands in for RxPermissions' Permission (com.tbruyelle.rxpermissions2), which no registry serves.
 * Working replacement, written from this app's callers: the answer for one requested permission.
 */
package com.tbruyelle.rxpermissions2;

/**
 * One permission's result: its name, whether it is granted and, when it is not, whether the
 * platform would still show its rationale (false after "don't ask again").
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
