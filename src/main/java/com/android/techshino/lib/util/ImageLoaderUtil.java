package com.android.techshino.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.a.a.b.a.e;
import com.a.a.b.a.f;
import com.a.a.b.c.b;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.a.a.b.f.a_2;
import com.a.a.b.f_2;
import com.a.a.b.g_2;
import com.android.techshino.lib.R;

/**
 * Static state sits behind one shared instance. getInstance().init(context) must run before any
 * static display, load, clearCache or getDiscPath call, because mImageLoader is only assigned in
 * init.
 */
public class ImageLoaderUtil {
    private final static String TAG = "ImageUtil";

    private static e_2 optionBuilder;    
    private static g_2 configuration;
    
    private static f_2 mImageLoader;

    private static d_2 sNoDiskCacheOption;

    private static ImageLoaderUtil loader = new ImageLoaderUtil();

    private ImageLoaderUtil() {
    }

    public void init(Context context) {
        // A configuration given to setConfiguration before init is used as is; only when none was
        // set is one made from context. A later setConfiguration takes effect only on the next
        // init.
        if (configuration == null) {
        	configuration = g_2.a(context);
        }
        f_2.a().a(configuration);
        mImageLoader = f_2.a();
    }

    public static void clearCache() {
        mImageLoader.d();
        mImageLoader.b();
    }

    public static void displayImage(String uri, ImageView imageView) {
        mImageLoader.a(uri, imageView);
    }

    public static void displayImage(String uri, ImageView imageView, d_2 options) {
        mImageLoader.a(uri, imageView, options);
    }

    public static void displayImage(String uri, ImageView imageView, a_2 listener) {
        mImageLoader.a(uri, imageView, listener);
    }

    public static void displayImage(String uri, ImageView imageView, d_2 options, a_2 listener) {
        mImageLoader.a(uri, imageView, options, listener);
    }
    
    public static void displayImage(String uri, com.a.a.b.e.a_2 aware)
    {
    	mImageLoader.a(uri, aware);
    }
    
    public static void displayImage(String uri, com.a.a.b.e.a_2 aware,d_2 options)
    {
    	mImageLoader.a(uri, aware, options);
    }
    
    public static void loadImage(String uri, a_2 listener) {
        mImageLoader.a(uri, listener);
    }

    public static void loadImage(String uri, d_2 options, a_2 listener) {
        mImageLoader.a(uri, options, listener);
    }

    public static void loadImage(String uri, f imageSize, d_2 options, a_2 listener) {
        mImageLoader.a(uri, imageSize, options, listener);
    }

    public static d_2 getNoCacheOptions() {
        if (sNoDiskCacheOption == null) {
            // Built once on the first call and cached. It differs from getDefaultOptions only in
            // b(false).c(false) instead of b(true).c(true).
            sNoDiskCacheOption = getOptionBuilder()
                    .a(R.drawable.ic_picture_loading)
                    .b(R.drawable.ic_picture_loadfailed).b(false).c(false)
                    .d(true).a(e.IN_SAMPLE_INT).a(Bitmap.Config.RGB_565).a(true)
                    .a(new b(300)).a();
        }
        return sNoDiskCacheOption;
    }

    public static ImageLoaderUtil getInstance() {
        return loader;
    }

    public static f_2 getmImageLoader() {
        return mImageLoader;
    }

    private static e_2 getOptionBuilder() {
        if (optionBuilder == null) {
            optionBuilder = new e_2();
        }
        return optionBuilder;
    }

    public static d_2 getDefaultOptions() {
    	// Unlike getNoCacheOptions, this builds a new object on every call, from the same shared
    	// builder.
    	return getOptionBuilder()
                .a(R.drawable.ic_picture_loading)
                .b(R.drawable.ic_picture_loadfailed).b(true).c(true)
                .d(true).a(e.IN_SAMPLE_INT).a(Bitmap.Config.RGB_565).a(true)
                .a(new b(300)).a();
    }

    public static String getDiscPath(String imagePath) {
        return mImageLoader.c().a(imagePath).getAbsolutePath();
    }

	/**
	 * @param configuration the configuration to set
	 */
	public static void setConfiguration(g_2 configuration) {
		ImageLoaderUtil.configuration = configuration;
	}
}
