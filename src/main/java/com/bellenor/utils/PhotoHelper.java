/*
 * Starts the camera, the gallery picker and the system crop activity from a fragment, and turns a
 * picked image's address into a file path. Each request uses its own code, so the fragment's
 * onActivityResult can tell the results apart.
 */
package com.bellenor.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

/**
 * Camera, album pick and crop for the avatar. Request codes: 1 album, 2 crop, 3 camera.
 */
public class PhotoHelper {

    public static final int REQUEST_PICK = 1;
    public static final int REQUEST_CROP = 2;
    public static final int REQUEST_CAMERA = 3;

    /**
     * Only MEDIA_MOUNTED counts; a read-only mount gives false.
     */
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void startCamera(Fragment fragment, Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to output. The grant flags let the camera app read and
        // write that address when it is a content address.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fragment.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void pickImage(Fragment fragment) {
        // The fragment receives the chosen image's address under REQUEST_PICK.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, REQUEST_PICK);
    }

    /**
     * The file path of a picked image (content or file address).
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        // A file address already carries the file path, so no query is needed.
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        Cursor cursor = null;
        try {
            // Asks the provider for the DATA column. A provider without that column makes
            // getColumnIndexOrThrow throw, and the exception is logged below.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            Logger.logErrorTagged("PhotoHelper", e.toString());
        } finally {
            // The cursor is closed on every path, including the early return.
            if (cursor != null) cursor.close();
        }
        // This fallback is used when no row came back or the query failed. For a content address
        // it is the address's path part, not a file location.
        return uri.getPath();
    }

    public static void cropImage(Fragment fragment, Uri in, Uri out, int aspectX, int aspectY, int outputX, int outputY) {
        // When no installed app handles this action, startActivityForResult throws
        // ActivityNotFoundException to the caller.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(in, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data false and EXTRA_OUTPUT set, the crop app is asked to write the result
        // to out. For example, 1:1 at 300 x 300 gives a square JPEG there.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        intent.putExtra("outputFormat", "JPEG");
        fragment.startActivityForResult(intent, REQUEST_CROP);
    }
}
