/*
 * Runs one permission round for its caller. startForResult puts the names into the intent, and
 * onCreate asks only when PermissionChecker finds one missing. onRequestPermissionsResult then
 * turns the user's answer into the result code and closes the screen.
 */
package com.bellenor.component.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.bellenor.permission.PermissionChecker;

/**
 * Asks the user for the runtime permissions its caller names, then answers the caller with
 * {@link #PERMISSIONS_GRANTED} (1010) when every one was granted, or {@link #PERMISSIONS_DENIED}
 * (1111) when any was refused.
 */
public class PermissionsActivity extends AppCompatActivity {
    public static final int PERMISSIONS_GRANTED = 1010;
    public static final int PERMISSIONS_DENIED = 1111;

    private static final String EXTRA_PERMISSIONS = "com.bellenor.permission.EXTRA_PERMISSIONS";
    /**
     * Used only to match this screen's own request in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    private String[] permissions;

    /**
     * The caller receives the answer in onActivityResult under requestCode, carried as the result
     * code with no data intent.
     */
    public static void startForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // An empty or absent list counts as all granted, so the caller gets 1010 at once.
        if (permissions == null || permissions.length == 0) {
            allPermissionsGranted();
            return;
        }
        // Asked once; a re-created screen waits for the answer already pending.
        if (savedInstanceState == null) {
            // If every permission is already held, the answer is given at once and no system
            // dialog is shown.
            if (new PermissionChecker(this).anyPermissionDenied(permissions)) {
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
            } else {
                allPermissionsGranted();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An answer to any other request code is ignored, and the screen stays open.
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        // An empty grantResults array counts as denied, not granted.
        if (grantResults.length > 0 && hasAllPermissionsGranted(grantResults)) {
            allPermissionsGranted();
        } else {
            setResult(PERMISSIONS_DENIED);
            finish();
        }
    }

    /**
     * True only when no entry is PERMISSION_DENIED; an empty array would also give true, so the
     * caller checks the length first.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * setResult comes before finish so that the caller receives 1010 instead of the default
     * canceled result.
     */
    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }
}
