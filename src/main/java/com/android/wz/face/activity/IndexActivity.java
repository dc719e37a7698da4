/*
 * Screen shown after login that asks the server whether the logged-in user may authenticate, and
 * unlocks the start button only on success. onCreate binds the layout, then initResources disables
 * the button and prepares the sound and progress dialog. requestCheckPeople then posts the uid and
 * loginId that LoginActivity stored in FaceApp. handleAuthResult either enables the button or
 * shows a blocking dialog offering reload or exit. Tapping the enabled button lets the user pick a
 * camera, whose id is stored in FaceApp before TestActivity replaces this screen.
 */
package com.android.wz.face.activity;

import android.app.ProgressDialog;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.ralvovan.lib.base.HttpRequest;
import com.android.ralvovan.lib.util.ConstantUtil;
import com.android.ralvovan.lib.util.HttpFactory;
import com.android.ralvovan.lib.util.JSONUtils;
import com.android.ralvovan.lib.util.Logs;
import com.android.wz.face.R;
import com.android.wz.face.app.FaceApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class IndexActivity extends BaseActivity {

    @Bind(R.id.layout)
    LinearLayout mLayout;
    @Bind(R.id.loginTitle)
    TextView mLoginTitle;
    @Bind(R.id.gif1)
    GifImageView mGif1;
    @Bind(R.id.gif2)
    GifImageView mGif2;
    @Bind(R.id.gif3)
    GifImageView mGif3;
    @Bind(R.id.beginAuthBtn)
    LinearLayout mBeginAuthLayout;

    ProgressDialog progressDialog;

    private HttpRequest httpRequest;
    private SoundPool soundPool;

    private List<String> pathList = new ArrayList<>();

    private static final String ttsLicencePath = Environment.getExternalStorageDirectory() + "/faceapp/tts/baidu_tts_licence.dat";

    int loadState;

    /**
     * Items are offered in this order, so the dialog listener receives index 0 for the rear camera
     * and 1 for the front one.
     */
    @OnClick(R.id.beginAuthBtn)
    void beginAuthBtnClick() {
        String[] cameras = {"后置", "前置"};
        new AlertDialog.Builder(this).setTitle("选择摄像头").setItems(cameras,
                new IndexDialogClickListener(this)).show();
    }

    /**
     * Stored in the static FaceApp.cameraId before openActivity finishes this screen.
     */
    void selectCamera(int cameraId) {
        FaceApp.cameraId = cameraId;
        openActivity(TestActivity.class);
    }

    void showMessageDialog(String message) {
        // A response can arrive after the activity has begun finishing, and showing a dialog then
        // would fail, so the dialog is skipped.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton("重新加载", new IndexReloadDialogListener(this));
            builder.setNegativeButton("退出", new IndexExitDialogListener(this));
            builder.create().show();
        }
    }

    void handleAuthResult(JSONObject obj) {
        Logs.d(obj.toString());
        // A missing res_code yields an empty string, which falls through to the final generic
        // error branch.
        String resCode = JSONUtils.getString(obj, "res_code", "");
        // Only the success code restores the clickable background and enables the button that
        // initResources disabled.
        if (resCode.equals(ConstantUtil.RES_CODE_SUCCESS)) {
            mBeginAuthLayout.setBackgroundResource(R.drawable.selector_auth_btn);
            mBeginAuthLayout.setClickable(true);
            mBeginAuthLayout.setEnabled(true);
        } else if (resCode.equals("ER1001")) {
            showMessageDialog("检测异常");
        } else if (resCode.equals("ER1002")) {
            showMessageDialog("创建用户失败");
        } else if (resCode.equals("ER1003")) {
            showMessageDialog("匹配失败");
        } else if (resCode.equals("ER1004")) {
            showMessageDialog("网络异常");
        } else if (resCode.equals("ER1005")) {
            showMessageDialog("网络异常");
        } else if (resCode.equals("ER1008")) {
            showMessageDialog("网络异常");
        } else if (resCode.equals("ER2001")) {
            showMessageDialog("网络异常");
        } else if (resCode.equals("ER2002")) {
            showMessageDialog("网络异常");
        } else if (resCode.equals("ER2004")) {
            showMessageDialog("网络异常");
        } else {
            showMessageDialog("网络异常，请重试");
        }
    }

    /**
     * 查询用户认证状态
     */
    final void requestCheckPeople() {
        httpRequest.post("https://faceauth.example/hrs/checkpeople/loadCheckPeople", buildCheckParams(), new IndexLoadHandler(this), this);
    }

    private Map buildCheckParams() {
        // Both values are static fields that LoginActivity.saveLoginInfo fills from the login
        // response; they are empty strings if the response lacked them.
        Logs.i("uid:" + FaceApp.personId + " loginid:" + FaceApp.loginId);
        Map<String, String> params = new HashMap<>();
        params.put("uid", FaceApp.personId);
        params.put("loginId", FaceApp.loginId);
        return params;
    }


    /**
     * 初始化资源
     */
    private void initResources() {
        httpRequest = HttpFactory.getHttpRequest();
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
        soundPool.setOnLoadCompleteListener(new SoundLoadCompleteListener(this));
        soundPool.load(this, R.raw.loadcheck, 1);
        // The button stays disabled until handleAuthResult sees a success code.
        mBeginAuthLayout.setEnabled(false);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("初始化中");

        // Posting to the layout defers the GIF setup until after the current message, when the
        // views are attached.
        mLayout.post(new Runnable() {
            @Override
            public void run() {
                showGifImages();
            }
        });
    }

    private void initEmpty() {
    }

    void showGifImages() {
        mGif1.setImageResource(R.drawable.open_icon);
        mGif2.setImageResource(R.drawable.close_icon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any use of the bound fields, because BaseActivity.setContentView is
        // where they are assigned.
        setContentView(R.layout.activity_index);
        mLoginTitle.setText(getString(R.string.text_login_suc));
        initEmpty();
        // Must run before requestCheckPeople, which uses the httpRequest created here.
        initResources();
        requestCheckPeople();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy, which has already cancelled this activity's pending
        // requests.
        soundPool.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
