/*
 * Starts the download service when the dialog button is pressed, passing the activity's
 * downloadUrl as an extra, then dismisses the dialog.
 */
package com.android.wz.face.activity;

import android.content.DialogInterface;
import android.content.Intent;

class DownloadServiceStartListener implements DialogInterface.OnClickListener {
  final LoginActivity activity;

  DownloadServiceStartListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

    Intent intent = new Intent();
    intent.setAction("com.android.wz.face.service.DownLoadService");
    // Setting the package confines the action-based intent to a service inside this app, so no
    // other app can receive it.
    intent.setPackage(activity.getPackageName());
    intent.putExtra("com.android.apk.url", activity.downloadUrl);
    activity.startService(intent);
    dialog.dismiss();
  }
}
