/*
 * Calls LoginActivity.applyTitleStyle when run, so the styling can be deferred by posting this to
 * a queue.
 */
package com.android.wz.face.activity;

class LoginRunnable implements Runnable {
    final LoginActivity activity;

    LoginRunnable(LoginActivity activity) {
      this.activity = activity;
    }

    @Override
    public void run() {
      activity.applyTitleStyle();
    }
}
