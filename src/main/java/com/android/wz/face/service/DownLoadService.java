/*
 * Downloads an APK through the system DownloadManager. onStartCommand reads the URL from the
 * "com.android.apk.url" extra and calls startDownload, which deletes any earlier faceapp.apk,
 * enqueues a request and stores its id in the static downloadId. onCreate obtains the
 * DownloadManager and registers a DownloadCompleteReceiver. That receiver compares the broadcast
 * id with downloadId, checks the status through getDownloadStatus and stops the service. onDestroy
 * unregisters the receiver.
 */
package com.android.wz.face.service;

import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.android.wz.face.R;
import com.android.wz.face.util.LocalStorage;

import java.io.File;

public class DownLoadService extends Service {

	/**
	 * Created together with the service, so every bind returns the same binder for this instance.
	 */
	private IBinder binder = new DownLoadBinder(this);
	private DownloadManager downloadManager;
	private DownloadCompleteReceiver receiver;
	private String downloadUrl;

	/**
	 * Static so the receiver can compare against it; it stays 0 until the first enqueue and is
	 * overwritten by each new request.
	 */
	public static long downloadId = 0;

	/**
	 * Returns -1 when the cursor is null or has no row for the id, for example when the download
	 * was removed; the finally block closes the cursor even if reading the column throws.
	 */
	private int queryColumnInt(long downloadId, String column) {
		int status = -1;
		Query query = new Query().setFilterById(downloadId);
		Cursor cursor = null;
		try {
			cursor = downloadManager.query(query);
			if (cursor != null && cursor.moveToFirst()) {
				status = cursor.getInt(cursor.getColumnIndex(column));
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}

		return status;
	}

	public int getDownloadStatus(long downloadId) {
		return queryColumnInt(downloadId, DownloadManager.COLUMN_STATUS);
	}

	/**
	 * 打开应用卸载页面
	 */
	public static void openUninstallSettings(Context ctx) {
		Uri packageURI = Uri.parse("package:" + ctx.getPackageName());
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		// Required because ctx may be a service or receiver context rather than an Activity, and
		// Android needs a new task to start an activity from one.
		uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(uninstallIntent);
	}

	protected void startDownload() {
		File file = new File(LocalStorage.getStorageDir() + "/faceCache");
		if (!file.exists() || !file.isDirectory()) {
			file.mkdirs();
		}

		File apkFile = new File(file.getAbsolutePath() + "/faceapp.apk");
		// Any file with the same name is deleted first, so the new download is not placed beside a
		// stale copy.
		if (apkFile.exists() && apkFile.isFile()) {
			apkFile.delete();
		}

		// downloadUrl comes from the start intent; startDownload relies on onStartCommand having
		// set it.
		Request request = new Request(Uri.parse(downloadUrl));
		request.setDestinationInExternalPublicDir("faceCache", "faceapp.apk"); // 设置文件存放目录
		request.setTitle(getString(R.string.download_notification_title)); // 设置通知栏的标题
		request.setDescription(getString(R.string.download_description));// 设置通知栏的副标题
		request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); // 设置通知的显示类型，即在什么时候需要显示通知
		request.setVisibleInDownloadsUi(true);// 设置可以在下载的Ui界面可以显示
		request.setMimeType("application/com.android.wz.face.download.file");
		// 设置下载的文件的mimeType
		downloadId = downloadManager.enqueue(request);// 将下载请求放入队列
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Log.i("DownLoadService", "onCreate...");
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		receiver = new DownloadCompleteReceiver(this);
		registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)); // 注册下载成功的广播接收器。
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != receiver) {
			unregisterReceiver(receiver);
		}
		Log.i("DownLoadService", "onDestroy...");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i("DownLoadService", "onStart...");
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("DownLoadService", "onStartCommand...startId:" + startId);
		Log.i("DownLoadService", "intent:" + intent);
		// The intent is null when the system restarts the service after killing it; in that case
		// nothing is enqueued.
		if (intent != null) {
			downloadUrl = intent.getStringExtra("com.android.apk.url");
			startDownload();
			
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
