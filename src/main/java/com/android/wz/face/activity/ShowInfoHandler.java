/*
 * Handles a request made by ShowInfoActivity. A successful response is parsed to JSON for
 * handleCheckStatus, and a failure shows the server-error dialog. The progress dialog is shown in
 * onStart and dismissed in onFinish, so it spans the request.
 */
package com.android.wz.face.activity;

import com.android.ralvovan.lib.handle.LoadGsonHandler;
import com.android.ralvovan.lib.util.JSONUtils;
import com.android.wz.face.R;

class ShowInfoHandler extends LoadGsonHandler<String> {
  final ShowInfoActivity activity;

  ShowInfoHandler(ShowInfoActivity activity) {
      this.activity = activity;
  }

  @Override
  public void onSuccess(String response) {
    this.handleResult(response);
  }

  public void handleResult(String response) {
    activity.handleCheckStatus(JSONUtils.parseStringToJson(response));
  }

  @Override
  public void onFailure(String error, String content) {
    // Only the fixed server-error string reaches the user; error and content are not used.
    activity.showErrorDialog(activity.getResources().getString(R.string.toast_server_error));
  }

  @Override
  public void onStart() {
    super.onStart();
    activity.progressDialog.show();
  }

  @Override
  public void onFinish() {
    super.onFinish();
    activity.progressDialog.dismiss();
  }
}
