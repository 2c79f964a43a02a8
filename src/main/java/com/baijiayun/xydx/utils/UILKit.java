/*
 * Sets up Universal Image Loader once per process. init builds the singleton, and its constructor
 * installs the shared ImageLoader configuration and the display options that getPicOptions
 * returns. Until init has run, getPicOptions returns null. Disk cache files go in an "img" folder
 * inside the app cache directory: a 50 MB LRU cache with MD5 file names, or an unlimited cache in
 * the same folder if the LRU cache fails to open.
 */
package com.baijiayun.xydx.utils;

import android.content.Context;
import android.os.Environment;

import com.baijiayun.xydx.R;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.IOException;

public class UILKit {

    private static DisplayImageOptions picOptions;
    private static UILKit instance;

    /**
     * Checks twice, with the lock around the second check, so concurrent first calls build one
     * instance; later calls ignore their context.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (UILKit.class) {
                if (instance == null) {
                    instance = new UILKit(context);
                }
            }
        }
    }

    private UILKit(Context context) {
        File cacheDir = getDiskCacheDir(context, "img");
        // Three loader threads, one memory copy per image URL whatever its size, a 10 MB memory
        // cache, and the newest queued request served first (LIFO).
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSize(10 * 1024 * 1024)
                .diskCache(createDiskCache(cacheDir))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO);

        ImageLoader.getInstance().init(builder.build());
        // These options scale exactly, ignore EXIF, keep images in memory but not on disk, show
        // one drawable while loading and on empty or failed URIs, and fade in over 500 ms.
        picOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(false)
                .cacheOnDisk(false)
                .showImageOnLoading(R.drawable.public_difficult)
                .showImageForEmptyUri(R.drawable.public_difficult)
                .showImageOnFail(R.drawable.public_difficult)
                .cacheInMemory(true)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(500))
                .build();
    }

    /**
     * LruDiskCache throws IOException when it cannot open its folder; the fallback uses the same
     * folder with no size cap.
     */
    private static DiskCache createDiskCache(File cacheDir) {
        try {
            return new LruDiskCache(cacheDir, new Md5FileNameGenerator(), 50 * 1024 * 1024);
        } catch (IOException e) {
            return new UnlimitedDiskCache(cacheDir);
        }
    }

    public static ImageLoader getLoader() {
        return ImageLoader.getInstance();
    }

    public static DisplayImageOptions getPicOptions() {
        return picOptions;
    }

    private static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath = null;

        // Uses the external cache when media is mounted or storage is not removable. Example: a
        // removable card that is not mounted falls to the internal cache directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }

        // Returns <cache dir>/<uniqueName>, here <cache dir>/img.
        return new File(cachePath + File.separator + uniqueName);
    }
}
