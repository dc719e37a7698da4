/*
 * Dismisses the dialog before finishing LoginActivity, so the dialog window is gone before the
 * activity that owns it closes.
 */
package com.android.wz.face.activity;

import android.content.DialogInterface;

class LoginExitDialogListener implements DialogInterface.OnClickListener {
  final LoginActivity activity;

  LoginExitDialogListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    activity.finish();
  }
}
