/*
 * Wraps Universal Image Loader's shared ImageLoader in static methods that pass display and load
 * requests straight to it, and offers two ready-made option presets. Static fields hold the
 * configuration, the loader, one lazily made options builder and the cached no-cache preset. A
 * caller may hand in its own configuration through setConfiguration before the first init;
 * otherwise a default one is built from the context given to init. Both presets draw on the same
 * builder, so their settings come from one shared object.
 */
package com.android.ralvovan.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.android.techshino.lib.R;

/**
 * Static state sits behind one shared instance. getInstance().init(context) must run before any
 * static display, load, clearCache or getDiscPath call, because mImageLoader is only assigned in
 * init.
 */
public class ImageLoaderUtil {
    private final static String TAG = "ImageUtil";

    /**
     * One builder is shared by both presets. Each preset sets the same fields on it before build,
     * so whichever preset built last does not leak different values into the next.
     */
    private static DisplayImageOptions.Builder optionBuilder;    
    private static ImageLoaderConfiguration configuration;
    
    private static ImageLoader mImageLoader;

    private static DisplayImageOptions sNoDiskCacheOption;

    /**
     * Created eagerly when the class loads, so getInstance always returns this same object and
     * never null.
     */
    private static ImageLoaderUtil loader = new ImageLoaderUtil();

    private ImageLoaderUtil() {
    }

    public void init(Context context) {
        // A configuration given to setConfiguration before init is used as is; only when none was
        // set is one made from context. A later setConfiguration takes effect only on the next
        // init.
        if (configuration == null) {
        	configuration = ImageLoaderConfiguration.createDefault(context);
        }
        ImageLoader.getInstance().init(configuration);
        // The field is read back from ImageLoader.getInstance() after init rather than kept from a
        // local, so all static calls use the library's own singleton.
        mImageLoader = ImageLoader.getInstance();
    }

    public static void clearCache() {
        mImageLoader.clearMemoryCache();
        mImageLoader.clearDiskCache();
    }

    public static void displayImage(String uri, ImageView imageView) {
        mImageLoader.displayImage(uri, imageView);
    }

    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        mImageLoader.displayImage(uri, imageView, options);
    }

    public static void displayImage(String uri, ImageView imageView, ImageLoadingListener listener) {
        mImageLoader.displayImage(uri, imageView, listener);
    }

    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        mImageLoader.displayImage(uri, imageView, options, listener);
    }
    
    public static void displayImage(String uri, ImageAware aware)
    {
    	mImageLoader.displayImage(uri, aware);
    }
    
    public static void displayImage(String uri, ImageAware aware,DisplayImageOptions options)
    {
    	mImageLoader.displayImage(uri, aware, options);
    }
    
    /**
     * Unlike displayImage, no view is involved; the decoded bitmap reaches the caller only through
     * the listener.
     */
    public static void loadImage(String uri, ImageLoadingListener listener) {
        mImageLoader.loadImage(uri, listener);
    }

    public static void loadImage(String uri, DisplayImageOptions options, ImageLoadingListener listener) {
        mImageLoader.loadImage(uri, options, listener);
    }

    /**
     * imageSize sets the target size for decoding, which an ImageView would otherwise supply.
     */
    public static void loadImage(String uri, ImageSize imageSize, DisplayImageOptions options, ImageLoadingListener listener) {
        mImageLoader.loadImage(uri, imageSize, options, listener);
    }

    public static DisplayImageOptions getNoCacheOptions() {
        if (sNoDiskCacheOption == null) {
            // Built once on the first call and cached. It differs from getDefaultOptions only in
            // cacheInMemory(false).cacheOnDisk(false) instead of true.
            sNoDiskCacheOption = getOptionBuilder()
                    .showImageOnLoading(R.drawable.ic_picture_loading)
                    .showImageOnFail(R.drawable.ic_picture_loadfailed).cacheInMemory(false).cacheOnDisk(false)
                    .considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
                    .displayer(new FadeInBitmapDisplayer(300)).build();
        }
        return sNoDiskCacheOption;
    }

    public static ImageLoaderUtil getInstance() {
        return loader;
    }

    /**
     * Returns null until init has run.
     */
    public static ImageLoader getmImageLoader() {
        return mImageLoader;
    }

    private static DisplayImageOptions.Builder getOptionBuilder() {
        if (optionBuilder == null) {
            optionBuilder = new DisplayImageOptions.Builder();
        }
        return optionBuilder;
    }

    public static DisplayImageOptions getDefaultOptions() {
    	// Unlike getNoCacheOptions, this builds a new object on every call, from the same shared
    	// builder.
    	return getOptionBuilder()
                .showImageOnLoading(R.drawable.ic_picture_loading)
                .showImageOnFail(R.drawable.ic_picture_loadfailed).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
    }

    public static String getDiscPath(String imagePath) {
        // The cache is keyed by the same URI string used to display or load the image, so pass
        // that exact string.
        return mImageLoader.getDiskCache().get(imagePath).getAbsolutePath();
    }

	/**
	 * @param configuration the configuration to set
	 */
	public static void setConfiguration(ImageLoaderConfiguration configuration) {
		// The class name is needed because the parameter shadows the static field.
		ImageLoaderUtil.configuration = configuration;
	}
}
