/*
 * Dismisses the dialog and then finishes ShowInfoActivity, closing both the dialog and the screen
 * from a single button press.
 */
package com.android.wz.face.activity;

import android.content.DialogInterface;

class ShowInfoExitDialogListener implements DialogInterface.OnClickListener {
  final ShowInfoActivity activity;

  ShowInfoExitDialogListener(ShowInfoActivity activity) {
      this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    activity.finish();
  }
}
