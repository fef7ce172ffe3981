/*
 * Thin wrapper over CacheManager: each method forwards a bitmap cache operation (get, put, remove,
 * delete all, size, maximum size, flush) to one CacheManager. That manager is created in the
 * constructor for the given context and cache directory.
 */
package com.meldenia.wuguojie.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * ********************************
 * 缓存管理工具类
 * *********************************
 */
public class CacheUtil {
    /**
     * Created once in the constructor and used by every method; CacheUtil keeps no state of its
     * own.
     */
    private CacheManager mCacheManager;

    public CacheUtil(Context context, String cahceDir) {
        mCacheManager = new CacheManager(context, cahceDir);
    }

    /**
     * 获取缓存位图
     */
    public Bitmap getCache(String key) {
        return mCacheManager.getDiskCache(key);
    }

    /**
     * 插入缓存位图
     */
    public void putCache(String key, Bitmap value) {
        mCacheManager.putDiskCache(key, value);
    }

    /**
     * 删除缓存
     */
    public void removeCache(String key) {
        mCacheManager.removeDiskCache(key);
    }

    /**
     * 删除所有缓存
     */
    public void deleteCache() {
        mCacheManager.deleteDiskCache();
    }

    /**
     * 获取缓存大小
     */
    public long getCacheSize() {
        return mCacheManager.size();
    }

    /**
     * 设置缓存最大容量
     */
    public void setMaxSize(long maxSize) {
        mCacheManager.setMaxSize(maxSize);
    }

    /**
     * 刷新缓存
     */
    public void flushCache() {
        // Forwards to CacheManager's fluchCache, under that name.
        mCacheManager.fluchCache();
    }
}
