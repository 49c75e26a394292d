/*
 * A static facade over Universal Image Loader that initializes the library lazily on the first
 * load, loadImage or clearCache call. Initialization builds a configuration with a disk cache in
 * the app's cache directory, three loader threads and screen-sized caching limits. It also builds
 * one DisplayImageOptions that turns on memory and disk caching for every request.
 */
package com.torvolio.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torvolio.application.PipaApp;
import com.torvolio.dao.file.FileDao;
import com.torvolio.utils.AppInfoUtil;
import com.torvolio.utils.XLog;

import java.io.File;
import java.io.IOException;

/**
 * 图片Load
 *
 */
public class ImgLoader {

    /**
     * Created lazily by the first load or clearCache call.
     */
    private static ImageLoader loader;
    private static ImageLoaderConfiguration configuration;
    /**
     * Built once by init and shared by every load call, so all images are cached both in memory
     * and on disk.
     */
    private static DisplayImageOptions options;

    private static FileDao fileDao;
    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes, used both as the configured disk cache size and as the
     * LRU cache's byte limit.
     */
    private static int maxDiskCacheSize = 20 * 1024 * 1024;

    private static final String Tag=ImgLoader.class.getSimpleName();
    /**
     * The private constructor means the class is used only through its static methods.
     */
    private ImgLoader(){

    }

    public static void load(String url,ImageView imageView){
        // Each entry point repeats this check, so whichever call comes first pays the
        // configuration cost.
        if (loader == null) {
            init();
            XLog.d(Tag,"init loader ");
        }
        XLog.d(Tag,"url "+url);
        loader.displayImage(url, imageView, options);
    }

    public static void load(String url,ImageView imageView,ImageLoadingListener listener){
        if (loader == null) {
            init();
            XLog.d(Tag,"init loader ");
        }
        XLog.d(Tag,"url "+url);
        loader.displayImage(url, imageView, options,listener);
    }

    /**
     * loadImageSync blocks the calling thread until the image is loaded and decoded.
     */
    public static Bitmap loadImage(String url){
        if (loader == null) {
            init();
            XLog.d(Tag,"init loader ");
        }
        XLog.d(Tag,"url "+url);
        return loader.loadImageSync(url, options);
    }

    private static void init(){
        // getInstance is static, so calling it through the still-null field does not dereference
        // the field and returns the library singleton.
        loader = loader.getInstance();
        fileDao = FileDao.create();
        File cacheFile = fileDao.createDir("cache");
        int width = AppInfoUtil.getScreenWidth();
        int height = AppInfoUtil.getScreenHeight();
        // Memory-cached bitmaps are limited to the screen size, and images written to disk are
        // resized to at most the screen width in both dimensions, with no post-processor.
        configuration = new ImageLoaderConfiguration
                .Builder(PipaApp.getInstance())
                .diskCacheSize(maxDiskCacheSize)
                .diskCacheFileCount(100)
                .diskCache(createDiskCache(cacheFile))
                .threadPoolSize(3)
                .memoryCacheExtraOptions(width,height)
                .diskCacheExtraOptions(width,width,null)
                .build();
        loader.init(configuration);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Prefers an LRU cache capped at maxDiskCacheSize bytes and 100 files, naming files by the
     * URL's hash code; if that constructor throws IOException, it falls back to an unlimited cache
     * in the same directory.
     */
    private static DiskCache createDiskCache(File cacheDir){
        try {
            return new LruDiskCache(cacheDir, null, new HashCodeFileNameGenerator(), maxDiskCacheSize, 100);
        } catch (IOException e) {
            XLog.d(Tag,"disk cache init failed "+e);
            return new UnlimitedDiskCache(cacheDir);
        }
    }

    /**
     * Initializes first when needed, so clearing works even before any image was loaded; the disk
     * cache is emptied before the memory cache.
     */
    public static void clearCache(){
        if (loader == null) {
            init();
            XLog.d(Tag,"init loader ");
        }
        loader.clearDiskCache();
        loader.clearMemoryCache();
    }

}
