/*
 * Handles the system download-complete broadcast: it shows a toast for every completion, opens the
 * uninstall screen only when the id matches DownLoadService.downloadId and the status is
 * successful, and then stops the service.
 */
package com.android.wz.face.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.wz.face.R;

/**
 * downLoad complete broadcast
 *
 */
class DownloadCompleteReceiver extends BroadcastReceiver {
	final DownLoadService service;

	DownloadCompleteReceiver(DownLoadService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Toast.makeText(context, R.string.download_complete, Toast.LENGTH_SHORT).show();
		// Falls back to -1 when the broadcast has no id extra.
		long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		if (downId == DownLoadService.downloadId && service.getDownloadStatus(downId) == DownloadManager.STATUS_SUCCESSFUL) {
			// 打开应用卸载页面
			DownLoadService.openUninstallSettings(context);
		}

		// Runs for every completion broadcast, including ones for other downloads.
		service.stopSelf();
	}
}
