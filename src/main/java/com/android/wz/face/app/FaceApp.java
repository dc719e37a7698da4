/*
 * Sets up process-wide state when the application starts: logging and ButterKnife debug output are
 * switched off, cache paths are derived under the external cache directory, LocalStorage receives
 * the application context, and the image loader is configured. onCreate must run initFileCache
 * before initImageLoader, because the image cache directory is built from
 * FileUtils.EXTERNAL_CACHE_DIR, which initFileCache assigns. The public static fields hold values
 * shared across the whole process.
 */
package com.android.wz.face.app;

import android.app.Application;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.android.ralvovan.lib.util.FileUtils;
import com.android.ralvovan.lib.util.ImageLoaderUtil;
import com.android.ralvovan.lib.util.Logs;
import com.android.wz.face.util.LocalStorage;

import java.io.File;

public class FaceApp extends Application {
	/**
	 * 图片缓存目录
	 */
	private final String imageCacheDir = "/image_cache";

	/**
	 * Process-wide static values; onCreate never assigns them, so they stay null until set.
	 */
	public static String personId;
	public static String loginId;
	public static String userName;
	public static String faceImageBase64;

	public static String tempImagePath;
	
	/**
	 * Starts at -1; nothing in this class changes it.
	 */
	public static int cameraId = -1;

	@Override
	public void onCreate() {
		super.onCreate();
		Logs.setsIsLogEnabled(false);
		Logs.setsApplicationTag(FaceApp.class.getSimpleName());
		ButterKnife.setDebug(false);

		// Order matters: initImageLoader reads FileUtils.EXTERNAL_CACHE_DIR, which is only set
		// here.
		initFileCache();
		initImageLoader();
	}

	private void initFileCache() {
		FileUtils.EXTERNAL_CACHE_DIR = getExternalCacheDir().getAbsolutePath();
		FileUtils.EYE_TEMP_PATH = FileUtils.EXTERNAL_CACHE_DIR + "/temp";
		// For example, with an external cache dir of /x/cache this gives /x/cache/temp and
		// /x/cache/tempImg.jpg.
		tempImagePath = FileUtils.EXTERNAL_CACHE_DIR + "/tempImg.jpg";
		LocalStorage.getInstance().setContext(getApplicationContext());
	}

	private void initImageLoader() {
		Logs.d("cacheDir:" + getApplicationContext().getCacheDir());
		Logs.d("externalCacheDir:" + getApplicationContext().getExternalCacheDir().getAbsolutePath());

		// Resolves to the external cache dir plus /image_cache and is created if absent, so the
		// disk cache below has a directory to write into.
		File imageDir = new File(FileUtils.EXTERNAL_CACHE_DIR + imageCacheDir);
		if (!imageDir.exists()) {
			imageDir.mkdirs();
		}
		// 图片加载器配置：内存缓存 8 Mb，本地缓存 30 Mb，FIFO 队列，连接超时 5 s，读取超时 30 s
		ImageLoaderUtil.setConfiguration(new ImageLoaderConfiguration.Builder(getApplicationContext()).memoryCacheExtraOptions(480, 800)
		.threadPoolSize(5).threadPriority(3)
		.memoryCache(new LruMemoryCache(8 * 1024 * 1024))
		.memoryCacheSize(8 * 1024 * 1024)
		.diskCacheSize(30 * 1024 * 1024)
		.diskCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.FIFO)
		.diskCacheFileCount(500)
		.diskCache(new UnlimitedDiskCache(imageDir)) // 自定义缓存路径
		.defaultDisplayImageOptions(ImageLoaderUtil.getNoCacheOptions())
		.imageDownloader(new BaseImageDownloader(getApplicationContext(), 5 * 1000, 30 * 1000))
		.build());
		// Runs after the configuration above has been stored, so the loader is initialised with
		// it.
		ImageLoaderUtil.getInstance().init(getApplicationContext());
	}
}
