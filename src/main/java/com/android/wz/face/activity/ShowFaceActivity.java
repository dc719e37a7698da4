/*
 * Shows the captured face photo and sends it to the server for a check as soon as the screen is
 * created. onCreate loads the image at FaceApp.tempImagePath into mImageView, prepares the HTTP
 * client, and then posts the uid, the Base64 image and the login id taken from FaceApp statics.
 * The reply goes to a ShowFaceHandler that holds this activity, and handleCheckResult turns any
 * non-success res_code into a blocking dialog with reload and exit listeners. The info button
 * opens ShowInfoActivity.
 */
package com.android.wz.face.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.ralvovan.lib.base.HttpRequest;
import com.android.ralvovan.lib.util.ConstantUtil;
import com.android.ralvovan.lib.util.HttpFactory;
import com.android.ralvovan.lib.util.ImageLoaderUtil;
import com.android.ralvovan.lib.util.JSONUtils;
import com.android.ralvovan.lib.util.Logs;
import com.android.wz.face.R;
import com.android.wz.face.app.FaceApp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShowFaceActivity extends BaseActivity {
    @Bind(R.id.imgView)
    ImageView mImageView;

    private HttpRequest httpRequest;
    ProgressDialog progressDialog;

    @OnClick(R.id.showInfoBtn)
    void showInfoBtnClick() {
        openActivity(ShowInfoActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_face);
        ImageLoaderUtil.displayImage("file://" + FaceApp.tempImagePath, mImageView, ImageLoaderUtil.getNoCacheOptions());
        // initProgress must run before requestCheckPeople because it assigns httpRequest, which
        // the request uses.
        initProgress();
        requestCheckPeople();
    }

    private void initProgress() {
        httpRequest = HttpFactory.getHttpRequest();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.toast_test));
    }

    void handleCheckResult(JSONObject json) {
        Logs.d(json.toString());
        String resCode = JSONUtils.getString(json, "res_code", "");
        // A dialog opens only when res_code differs from the success constant; a successful reply
        // leaves the screen as it is.
        if (!resCode.equals(ConstantUtil.RES_CODE_SUCCESS)) {
            if (resCode.equals("ER1001")) {
                showErrorDialog("检测异常");
            } else if (resCode.equals("ER1002")) {
                showErrorDialog("创建用户失败");
            } else if (resCode.equals("ER1003")) {
                showErrorDialog("匹配失败");
            } else if (resCode.equals("ER1004")) {
                showErrorDialog("网络异常");
            } else if (resCode.equals("ER1005")) {
                showErrorDialog("网络异常");
            } else if (resCode.equals("ER1008")) {
                showErrorDialog("网络异常");
            } else if (resCode.equals("ER2001")) {
                showErrorDialog("网络异常");
            } else if (resCode.equals("ER2002")) {
                showErrorDialog("网络异常");
            } else if (resCode.equals("ER2004")) {
                showErrorDialog("网络异常");
            } else {
                showErrorDialog("网络异常，请重试");
            }
        }
    }

    final void requestCheckPeople() {
        Logs.i("getCheckPeople...");
        String url = "https://face-api.example/hrs/checkpeople/getCheckPeople";
        httpRequest.post(url, buildParams(), new ShowFaceHandler(this), this);
    }

    /**
     * Builds the raw map from FaceApp statics, which must already hold the person id, the Base64
     * face image and the login id; a null value goes into the map as is.
     */
    private Map buildParams() {
        Map params = new HashMap();
        params.put("uid", FaceApp.personId);
        params.put("imgBase64", FaceApp.faceImageBase64);
        params.put("loginId", FaceApp.loginId);
        return params;
    }

    void showErrorDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setCancelable(false);
        // The dialog is not cancelable, so the user must choose reload or exit; both listeners
        // receive this activity.
        builder.setPositiveButton("重新加载", new ShowFaceReloadDialogListener(this));
        builder.setNegativeButton("退出", new ShowFaceExitDialogListener(this));
        builder.create().show();
    }
}
