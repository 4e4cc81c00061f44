/*
 * Tests runtime permissions through ContextCompat against the application context, returning true
 * once any given permission is denied.
 */
package com.bellenor.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {

    private final Context appContext;

    public PermissionChecker(Context context) {
        // Keeps the application context rather than the passed one, so an Activity given here is
        // not held alive.
        appContext = context.getApplicationContext();
    }

    /**
     * 判断权限集合
     * permissions 权限数组
     * return true-表示没有改权限，false-表示权限已开启
     */
    public boolean anyPermissionDenied(String... permissions) {
        // Stops at the first denied permission; with no arguments the loop is skipped and false is
        // returned.
        for (String permission : permissions) {
            if (isPermissionDenied(permission)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 判断是否缺少权限
     */
    private boolean isPermissionDenied(String permission) {
        return ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_DENIED;
    }
}
