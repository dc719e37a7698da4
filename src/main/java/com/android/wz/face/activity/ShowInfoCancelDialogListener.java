package com.android.wz.face.activity;

import android.content.DialogInterface;

class ShowInfoCancelDialogListener implements DialogInterface.OnClickListener {
  final ShowInfoActivity activity;

  ShowInfoCancelDialogListener(ShowInfoActivity activity) {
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
