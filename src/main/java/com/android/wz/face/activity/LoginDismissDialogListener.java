/*
 * Dialog button handler that only dismisses the dialog, leaving LoginActivity running and its
 * state untouched.
 */
package com.android.wz.face.activity;

import android.content.DialogInterface;

class LoginDismissDialogListener implements DialogInterface.OnClickListener {
  final LoginActivity activity;

  LoginDismissDialogListener(LoginActivity activity) {
      this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
