/*
 * Click listener for a ShowInfoActivity dialog. Any button asks that activity to check status
 * again.
 */
package com.android.wz.face.activity;

import android.content.DialogInterface;

class ShowInfoReloadDialogListener implements DialogInterface.OnClickListener {
  /**
   * Holds the activity for as long as the dialog keeps this listener.
   */
  final ShowInfoActivity activity;

  ShowInfoReloadDialogListener(ShowInfoActivity activity) {
      this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Starts requestCheckStatus, then closes the dialog. The same happens whichever button was
    // pressed.
    activity.requestCheckStatus();
    dialog.dismiss();
  }
}
