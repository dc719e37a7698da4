/*
 * Drives the login request's lifecycle for LoginActivity. The progress dialog is shown on start
 * and dismissed on finish, a successful response is parsed to JSON for handleLoginResponse, and a
 * failure shows a network-error toast.
 */
package com.android.wz.face.activity;

import com.android.ralvovan.lib.handle.LoadGsonHandler;
import com.android.ralvovan.lib.util.JSONUtils;
import com.android.ralvovan.lib.util.ToastUtils;
import com.android.wz.face.R;

class LoginHandler extends LoadGsonHandler<String> {
  final LoginActivity activity;

  LoginHandler(LoginActivity activity) {
      this.activity = activity;
  }

  @Override
  public void onStart() {
      super.onStart();
      activity.progressDialog.show();
  }

  @Override
  public void onSuccess(String response) {
      this.handleLoginResult(response);
  }

  public void handleLoginResult(String response) {
      activity.handleLoginResponse(JSONUtils.parseStringToJson(response));
  }

  @Override
  public void onFailure(String error, String content) {
      // The error and content arguments are not shown to the user; only the fixed network-error
      // string appears.
      ToastUtils.show(activity, R.string.toast_network_error);

  }

  @Override
  public void onFinish() {
      super.onFinish();
      activity.progressDialog.dismiss();
  }
}
