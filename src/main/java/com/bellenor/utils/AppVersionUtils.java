/*
 * Reads the running app's own package info for its version code and name, and hands a downloaded
 * APK to the system installer. Both version getters go through packageInfo, which gives null when
 * the package manager cannot find the app's own package, so callers get 0 or "" instead of an
 * exception. installApk checks the path first, then builds a view intent whose address form
 * depends on the platform level.
 */
package com.bellenor.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * The installed app's version, and installing a downloaded APK.
 */
public class AppVersionUtils {

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // This null is what makes getVersionCode return 0 and getVersionName return "".
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * Opens the system installer for the APK; false when the file is missing or nothing can install it.
     */
    public static boolean installApk(Context context, String apkPath) {
        if (apkPath == null) return false;
        File file = new File(apkPath);
        if (!file.exists()) return false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // startActivity from a context that is not an activity requires NEW_TASK, and callers
            // may pass an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, "com.bellenor.apk.fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
