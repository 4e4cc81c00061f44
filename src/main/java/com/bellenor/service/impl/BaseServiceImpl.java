package com.bellenor.service.impl;

import com.bellenor.app.BellenorApplication;
import com.bellenor.utils.cache.CacheManager;

import java.io.Serializable;

public class BaseServiceImpl {

    public boolean isExistDataCache(String cachefile){
        return CacheManager.isExistDataCache(BellenorApplication.getInstance(), cachefile);
    }

    public <T> T readObject(String file){
        return CacheManager.readObject(BellenorApplication.getInstance(),file);
    }

    public void saveObject(final Serializable ser, final String file){
        new Runnable() {
            @Override
            public void run() {
                CacheManager.saveObject(BellenorApplication.getInstance(),ser,file);
            }
        }.run();
    }
}
