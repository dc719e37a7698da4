/*
 * Passes the dialog's which value, the chosen item's position in an item list, to
 * IndexActivity.selectCamera.
 */
package com.android.wz.face.activity;

import android.content.DialogInterface;

class IndexDialogClickListener implements DialogInterface.OnClickListener {
    final IndexActivity activity;

  IndexDialogClickListener(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.selectCamera(which);
    }
}
