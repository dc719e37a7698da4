package com.android.wz.face.app;

import android.app.Application;

import butterknife.ButterKnife;

import com.a.a.a.a.a.b;
import com.a.a.a.a.b.c;
import com.a.a.b.a.h;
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

	public static String appCacheRoot;
	public static String faceDir;
	public static String tempDir;
	public static String apkDir;

	public static String tempImagePath;
	
	public static int defaultStatus = -1;

	@Override
	public void onCreate() {
		super.onCreate();
		Logs.setsIsLogEnabled(false);
		Logs.setsApplicationTag(FaceApp.class.getSimpleName().toString());
		ButterKnife.setDebug(false);

		initFileCache();
		initImageLoader();
	}

	private void initFileCache() {
		FileUtils.EXTERNAL_CACHE_DIR = getExternalCacheDir().getAbsolutePath();
		FileUtils.EYE_TEMP_PATH = FileUtils.EXTERNAL_CACHE_DIR + "/temp";
		tempImagePath = FileUtils.EXTERNAL_CACHE_DIR + "/tempImg.jpg";
		LocalStorage.getInstance().setContext(getApplicationContext());
	}

	private void initImageLoader() {
		Logs.d("cacheDir:" + getApplicationContext().getCacheDir());
		Logs.d("externalCacheDir:" + getApplicationContext().getExternalCacheDir().getAbsolutePath());

		File imageDir = new File(FileUtils.EXTERNAL_CACHE_DIR + imageCacheDir);
		if (!imageDir.exists()) {
			imageDir.mkdirs();
		}
		// 图片加载器配置：内存缓存 8 Mb，本地缓存 30 Mb，FIFO 队列，连接超时 5 s，读取超时 30 s
		ImageLoaderUtil.setConfiguration(new com.a.a.b.h(getApplicationContext()).a(480, 800)
		.a(5).b(3)
		.a(new com.a.a.a.b.a.b(8 * 1024 * 1024))
		.c(8 * 1024 * 1024)
		.d(30 * 1024 * 1024)
		.a(new c())
		.a(h.FIFO)
		.f(500)
		.a(new b(imageDir)) // 自定义缓存路径
		.a(ImageLoaderUtil.getNoCacheOptions())
		.a(new com.a.a.b.d.a_2(getApplicationContext(), 5 * 1000, 30 * 1000))
		.a());
		ImageLoaderUtil.getInstance().init(getApplicationContext());
	}
}
