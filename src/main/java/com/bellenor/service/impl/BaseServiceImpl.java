/*
 * Gives service implementations file-cache helpers that call FileCache with the application
 * instance: check for a valid cache file, load an object, and save a Serializable.
 */
package com.bellenor.service.impl;

import com.bellenor.app.BellenorApplication;
import com.bellenor.utils.filecache.FileCache;

import java.io.Serializable;

public class BaseServiceImpl {

    public boolean isExistDataCache(String cachefile){
        return FileCache.hasValidCache(BellenorApplication.getInstance(), cachefile);
    }

    public <T> T readObject(String file){
        return FileCache.loadObject(BellenorApplication.getInstance(),file);
    }

    public void saveObject(final Serializable ser, final String file){
        // run() is called directly, so the save happens on the calling thread before saveObject
        // returns.
        new Runnable() {
            @Override
            public void run() {
                FileCache.saveObject(BellenorApplication.getInstance(),ser,file);
            }
        }.run();
    }
}
