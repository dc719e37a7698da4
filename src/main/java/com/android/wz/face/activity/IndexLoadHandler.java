/*
 * Receives the result of a request for IndexActivity. A successful response string is parsed to
 * JSON and handed to handleAuthResult, while a failure shows the server-error message dialog
 * instead of any response detail.
 */
package com.android.wz.face.activity;

import com.android.ralvovan.lib.handle.LoadGsonHandler;
import com.android.ralvovan.lib.util.JSONUtils;
import com.android.wz.face.R;

class IndexLoadHandler extends LoadGsonHandler<String> {
  final IndexActivity activity;

  IndexLoadHandler(IndexActivity activity) {
      this.activity = activity;
  }

  @Override
  public void onSuccess(String response) {
    this.handleResult(response);
  }

  public void handleResult(String response) {
    activity.handleAuthResult(JSONUtils.parseStringToJson(response));
  }

  @Override
  public void onFailure(String error, String content) {
    activity.showMessageDialog(activity.getResources().getString(R.string.toast_server_error));
  }
}
