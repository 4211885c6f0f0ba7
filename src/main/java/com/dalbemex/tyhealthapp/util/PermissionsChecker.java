package com.dalbemex.tyhealthapp.util;

import android.content.Context;

/**
 * The older permission checker that some screens still hold. The checks themselves are made by
 * {@link NewPermissionsChecker}; this keeps the context it was made for.
 */
public class PermissionsChecker {

    private final Context mContext;

    public PermissionsChecker(Context context) {
        this.mContext = context.getApplicationContext();
    }
}
