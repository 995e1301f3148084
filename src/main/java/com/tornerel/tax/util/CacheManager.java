/*
 * Holds one process-wide CacheProxy built over a DiskCache. Callers get the shared object through
 * getInstance and must call init with a Context before reading the cache field, which stays null
 * until then. Later init calls keep the first cache. init wires a cache directory, a name
 * generator, a source factory, a header provider and a 100 MB size limit into the DiskCache.
 */
package com.tornerel.tax.util;

import android.content.Context;

import com.tornerel.tax.common.util.ChannelInfo;
import com.tornerel.tax.media.cache.CacheDirs;
import com.tornerel.tax.media.cache.CacheProxy;
import com.tornerel.tax.media.cache.DiskCache;
import com.tornerel.tax.media.cache.disk.CountLimit;
import com.tornerel.tax.media.cache.disk.NameGenerator;
import com.tornerel.tax.media.cache.disk.SizeLimit;
import com.tornerel.tax.media.cache.header.HeaderProvider;
import com.tornerel.tax.media.cache.source.SourceFactory;

import java.io.File;

public class CacheManager {
    public CacheProxy cache;
    public static CacheManager instance;

    /**
     * Lazy creation with a double check. The outer null test skips locking once the instance
     * exists, and the inner test, made under the class lock, keeps two racing threads from each
     * creating one.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    public final void init(Context context) {
        if (cache == null) {
            // Switching to the application context stops the cache from holding a reference to a
            // short-lived component that the caller passed in.
            context = context.getApplicationContext();
            // 512 * 1024 * 1024 = 536,870,912 bytes, which fits in an int before it is widened to
            // long.
            long MAX_useSpaceSize = 512 * 1024 * 1024;
            HeaderProvider headerProvider = ChannelInfo.createHeaderProvider(context);
            File parentDir = CacheDirs.getCacheDirectory(context);
            // Created but not used; the cache is configured with the 100 MB limit below
            SizeLimit sizeLimit = new SizeLimit(MAX_useSpaceSize);
            NameGenerator nameGenerator = new NameGenerator();
            SourceFactory sourceFactory = new SourceFactory();
            CountLimit countLimit = new CountLimit(10);
            // 100 * 1024 * 1024 = 104,857,600 bytes, and this is the limit handed to DiskCache.
            SizeLimit cacheSizeLimit = new SizeLimit(100 * 1024 * 1024);
            DiskCache diskCache = new DiskCache(parentDir, nameGenerator, cacheSizeLimit, headerProvider, sourceFactory);
            cache = new CacheProxy(diskCache);
        }
    }
}
