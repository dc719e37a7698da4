/*
 * Passes the version response to LoginActivity as a parsed JSONObject.
 */
package com.android.wz.face.activity;

import com.android.ralvovan.lib.handle.LoadGsonHandler;
import com.android.ralvovan.lib.util.JSONUtils;

/**
 * Handles the version response. Failures are ignored, with no dialog or message.
 */
class VersionCheckHandler extends LoadGsonHandler<String> {
  final LoginActivity activity;

  VersionCheckHandler(LoginActivity activity) {
      this.activity = activity;
  }

  @Override
  public void onSuccess(String response) {
      this.handleResponse(response);
  }

  public void handleResponse(String response) {
      // parseStringToJson never returns null, so a blank or malformed body reaches
      // handleVersionResponse as an empty object.
      activity.handleVersionResponse(JSONUtils.parseStringToJson(response));
  }

  @Override
  public void onFailure(String error, String content) {
  }
}
