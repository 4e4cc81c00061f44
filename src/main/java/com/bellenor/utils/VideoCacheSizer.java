package com.bellenor.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.bellenor.common.ErrorCallback;
import com.easefun.polyvsdk.PolyvSDKClient;

import java.io.File;

/**
 * Measures the downloaded videos' folder in the background; the size text (e.g. "1.2 MB") is handed
 * to the callback's onError, as the settings screen reads it.
 */
public class VideoCacheSizer {

    /**
     * The callback must be non-null. It runs on the main thread with the size text.
     */
    public static void calculate(Context context, final ErrorCallback callback) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                File dir = PolyvSDKClient.getInstance().getDownloadDir();
                // A null download folder is measured as 0 bytes.
                return StorageUtil.formatSize(dir == null ? 0 : StorageUtil.getDirSize(dir));
            }

            @Override
            protected void onPostExecute(String size) {
                callback.onError(size);
            }
        }.execute();
    }
}
