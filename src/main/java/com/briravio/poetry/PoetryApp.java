package com.briravio.poetry;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.briravio.poetry.utils.Constants;

/**
 * Application object. Holds the one audio cache proxy while the saved cache setting allows it.
 */
public class PoetryApp extends Application {

    private static PoetryApp sInstance;
    private static HttpProxyCacheServer sCacheProxy;

    public static PoetryApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    /**
     * Null while caching is switched off in the settings. Otherwise the proxy, made on first call.
     */
    public static synchronized HttpProxyCacheServer getCacheProxy() {
        boolean cacheEnabled = sInstance.getSharedPreferences(Constants.PREFERENCE_FILE_KEY, Context.MODE_PRIVATE)
                .getBoolean("prefence_cache_enabled", true);
        if (!cacheEnabled) {
            return null;
        }
        if (sCacheProxy == null) {
            sCacheProxy = new HttpProxyCacheServer(sInstance);
        }
        return sCacheProxy;
    }

    public static synchronized void disableCacheProxy() {
        if (sCacheProxy != null) {
            sCacheProxy.shutdown();
            sCacheProxy = null;
        }
    }
}
