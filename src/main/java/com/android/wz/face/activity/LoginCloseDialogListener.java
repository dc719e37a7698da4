/*
 * Dialog button handler that dismisses the dialog and then finishes LoginActivity, so the user
 * leaves the login screen.
 */
package com.android.wz.face.activity;

import android.content.DialogInterface;

class LoginCloseDialogListener implements DialogInterface.OnClickListener {
  final LoginActivity activity;

  LoginCloseDialogListener(LoginActivity activity) {
      this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    activity.finish();
  }
}
