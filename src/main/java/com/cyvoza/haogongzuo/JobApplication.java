/*
 * When the process starts, initialises the shared ImageLoader with an unlimited disk cache in the
 * app's own cache directory under "JobApp/Cache".
 */
package com.cyvoza.haogongzuo;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * 程序入口：初始化图片加载（磁盘缓存在 JobApp/Cache，设置界面计算并清理该目录）
 */
public class JobApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The isInited guard keeps a second init call away from the singleton, so only the first
        // configuration is used.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                    .diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(this, "JobApp/Cache")))
                    .build();
            ImageLoader.getInstance().init(config);
        }
    }
}
