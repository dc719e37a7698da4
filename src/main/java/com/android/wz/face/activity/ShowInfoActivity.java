/*
 * Fetches the identity check status for the current login and shows the person's details. onCreate
 * sets the layout, prepares the HTTP client and posts FaceApp.loginId; the reply reaches
 * handleCheckStatus through a ShowInfoHandler that holds this activity. Status 1 and status 2 both
 * fill the detail panel, and status 2 also turns the title red and relabels the button. Any other
 * value opens a non-cancelable dialog with reload and exit buttons. The button's action depends on
 * checkStatus, which only handleCheckStatus sets.
 */
package com.android.wz.face.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.ralvovan.lib.base.HttpRequest;
import com.android.ralvovan.lib.util.HttpFactory;
import com.android.ralvovan.lib.util.JSONUtils;
import com.android.ralvovan.lib.util.Logs;
import com.android.wz.face.R;
import com.android.wz.face.app.FaceApp;
import com.android.wz.face.view.FancyButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShowInfoActivity extends BaseActivity {

    /**
     * 1：认证成功，2：认证失败
     */
    private int checkStatus;

    @Bind(R.id.usernameText)
    TextView mUsernameText;
    @Bind(R.id.idText)
    TextView mIdText;
    @Bind(R.id.addressText)
    TextView mAddressText;
    @Bind(R.id.layout)
    LinearLayout mLayout;
    @Bind(R.id.title)
    TextView mTitleTextView;
    @Bind(R.id.thsBtn)
    FancyButton mThsBtn;

    private HttpRequest httpRequest;
    ProgressDialog progressDialog;

    @OnClick(R.id.thsBtn)
    void thsBtnClick() {
        // checkStatus stays 0 until a reply sets it to 1 or 2, so a tap before then, or after a
        // status 0 reply, does nothing.
        if (checkStatus == 1) {
           finish();
        } else if (checkStatus == 2) {
            openActivity(TestActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_info);
        initProgress();
        requestCheckStatus();
    }

    private void initProgress() {
        httpRequest = HttpFactory.getHttpRequest();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.toast_info));
    }

    void handleCheckStatus(JSONObject json) {
        Logs.d(json.toString());
        // A missing checkStatus reads as -1. Like any value other than 0, 1 or 2, it shows the
        // server's res_message, or a load-failure text if that is also absent.
        if (JSONUtils.getInt(json, "checkStatus", -1) == 1) {
            checkStatus = 1;
            // A missing detail object gives an empty JSONObject, so every field shows empty text
            // instead of failing.
            showInfo(JSONUtils.getJSONObject(json, "detail", new JSONObject()));
        } else if (JSONUtils.getInt(json, "checkStatus", -1) == 2) {
            showInfo(JSONUtils.getJSONObject(json, "detail", new JSONObject()));
            mTitleTextView.setText("城乡居保参保身份认证失败");
            mTitleTextView.setTextColor(getResources().getColor(R.color.color_red));
            checkStatus = 2;
            mThsBtn.setText("重新认证");
        } else if (JSONUtils.getInt(json, "checkStatus", -1) == 0) {
            showErrorDialog("认证失败");
        } else {
            showErrorDialog(JSONUtils.getString(json, "res_message", "加载失败"));
        }
    }

    final void requestCheckStatus() {
        String url = "https://status.example:8090/face_service/getCheckStatus.shtml";
        httpRequest.post(url, buildParams(), new ShowInfoHandler(this), this);
    }

    private void showInfo(JSONObject json) {
        mLayout.setVisibility(View.VISIBLE);
        mUsernameText.setText(String.format(getString(R.string.text_username), JSONUtils.getString(json, "username", "")));
        mIdText.setText(String.format(getString(R.string.text_id), JSONUtils.getString(json, "cardNumber", "")));
        // The address joins city, county, town and community with no separator; any missing part
        // adds an empty string.
        String address = JSONUtils.getString(json, "city", "") + JSONUtils.getString(json, "county", "");
        address = address + JSONUtils.getString(json, "town", "") + JSONUtils.getString(json, "community", "");
        mAddressText.setText(String.format(getString(R.string.text_address), address));
    }

    private Map buildParams() {
        Map params = new HashMap();
        params.put("loginId", FaceApp.loginId);
        return params;
    }

    void showErrorDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("重新加载", new ShowInfoReloadDialogListener(this));
        builder.setNegativeButton("退出", new ShowInfoExitDialogListener(this));
        builder.create().show();
    }
}
