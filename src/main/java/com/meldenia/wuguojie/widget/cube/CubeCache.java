/*
 * Keeps one CacheUtil, opened under the name "wuguojie", as a shared singleton, so the cube view's
 * downloads and its pause handling use the same bitmap cache. Each method passes its call straight
 * to that CacheUtil.
 */
package com.meldenia.wuguojie.widget.cube;

import android.content.Context;
import android.graphics.Bitmap;

import com.meldenia.wuguojie.utils.CacheUtil;

class CubeCache {
    private static CubeCache instance;
    private CacheUtil cacheUtil;

    private CubeCache(Context mContext) {
        cacheUtil = new CacheUtil(mContext, "wuguojie");
    }

    /**
     * The shared instance is created on the first call. Later calls ignore the Context passed in
     * and return the same object.
     */
    public static CubeCache getInstance(Context mContext) {
        if (instance != null) {
            return instance;
        }
        instance = new CubeCache(mContext);
        return instance;
    }

    public Bitmap getCache(String md5) {
        return cacheUtil.getCache(md5);
    }

    /**
     * An IllegalStateException from CacheUtil is printed and swallowed, so a failed write doesn't
     * end the download streams that call this.
     */
    public void putCache(String md5, Bitmap bitmap) {
        try {
            cacheUtil.putCache(md5, bitmap);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void deleteCache() {
        cacheUtil.deleteCache();
    }

    public long getCacheSize() {
        return cacheUtil.getCacheSize();
    }

    public void setMaxSize(long maxSize) {
        cacheUtil.setMaxSize(maxSize);
    }

    public void flushCache() {
        cacheUtil.flushCache();
    }
}
