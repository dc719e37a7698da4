/*
 * Click listener for a ShowFaceActivity dialog. Any button asks that activity to check people
 * again.
 */
package com.android.wz.face.activity;

import android.content.DialogInterface;

class ShowFaceReloadDialogListener implements DialogInterface.OnClickListener {
  /**
   * Holds the activity for as long as the dialog keeps this listener.
   */
  final ShowFaceActivity activity;

  ShowFaceReloadDialogListener(ShowFaceActivity activity) {
      this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Starts requestCheckPeople, then closes the dialog. The same happens whichever button was
    // pressed.
    activity.requestCheckPeople();
    dialog.dismiss();
  }
}
