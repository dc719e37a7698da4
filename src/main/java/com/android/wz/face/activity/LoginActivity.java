/*
 * Login screen that checks an ID-card number, posts it to the server and, on success, saves the
 * remembered values and moves to IndexActivity. onCreate binds the layout, and initViews restores
 * the remembered ID and user name from LocalStorage and styles the title. checkVersion asks the
 * server for the latest version and blocks use with a non-cancelable update dialog when that
 * version is newer. Bound listeners mirror the user-name text and the remember checkbox into
 * fields. loginClick sends the request only after validateCardNumber passes.
 */
package com.android.wz.face.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.android.ralvovan.lib.base.HttpRequest;
import com.android.ralvovan.lib.util.ConstantUtil;
import com.android.ralvovan.lib.util.HttpFactory;
import com.android.ralvovan.lib.util.JSONUtils;
import com.android.ralvovan.lib.util.Logs;
import com.android.ralvovan.lib.util.StringUtils;
import com.android.wz.face.R;
import com.android.wz.face.util.IdCardValidator;
import com.android.wz.face.util.LocalStorage;
import com.android.wz.face.app.FaceApp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    /**
     * title
     */
    @Bind(R.id.loginTitle)
    TextView mLoginTitle;

    /**
     * id编辑框
     */
    @Bind(R.id.editId)
    EditText mIdEdit;

    /**
     * 用户名编辑框
     */
    @Bind(R.id.editUserName)
    EditText mUserNameEdit;

    /**
     * 错误提示文本框
     */
    @Bind(R.id.errorText)
    TextView mErrorText;

    /**
     * 记住密码复选框
     */
    @Bind(R.id.rememberCheck)
    CheckBox mCheckBox;

    /**
     * 记住密码
     */
    private boolean rememberPassword = true;

    String downloadUrl;

    private HttpRequest httpRequest;

    /**
     * 身份证号
     */
    String cardNumber = "";

    /**
     * localVersion is read from the package in checkVersion; remoteVersion comes from the id field
     * of the version response.
     */
    private int localVersion, remoteVersion;

    IdCardValidator idCardValidator = new IdCardValidator();

    boolean idMasked = false;

    ProgressDialog progressDialog;

    /**
     * 用户名
     */
    private String userName;

    /**
     * 消息弹窗
     *
     * @param message 提示信息
     */
    private void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("取消", new LoginDismissDialogListener(this));
        builder.setNegativeButton("退出", new LoginExitDialogListener(this));
        builder.create().show();
    }

    void handleLoginResponse(JSONObject obj) {
        Logs.d(obj.toString());
        // A missing loginStatus becomes -1 and shows the unknown-error text; for example, a
        // response of {} lands in the final branch.
        int loginStatus = JSONUtils.getInt(obj, "loginStatus", -1);
        if (loginStatus == 0) {
            mErrorText.setText("登录失败");
        } else if (loginStatus == 1) {
            saveLoginInfo(obj);
            openActivity(IndexActivity.class);
        } else if (loginStatus == 2) {
            mErrorText.setText("用户不存在");
        } else if (loginStatus == 3) {
            showMessageDialog(getString(R.string.toast_login_authed));
        } else {
            mErrorText.setText("未知错误");
        }
    }



    /**
     * 初始化各个控件
     */
    private void initViews() {
        httpRequest = HttpFactory.getHttpRequest();
        // The ID watcher is attached before the remembered ID is restored below, so it also sees
        // that restored text.
        mIdEdit.addTextChangedListener(new IdTextWatcher(this));
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.toast_login));
        // 记住密码
        rememberPassword = LocalStorage.getInstance().readBoolean("isRememberPw");
        if (rememberPassword) {
            mIdEdit.setText(LocalStorage.getInstance().readString("id"));
            mUserNameEdit.setText(LocalStorage.getInstance().readString("username"));
        }
        mCheckBox.setChecked(LocalStorage.getInstance().readBoolean("isRememberPw"));
        // Posted so the title is styled after the view has been laid out.
        mLoginTitle.post(new Runnable() {
            @Override
            public void run() {
                applyTitleStyle();
            }
        });
    }

    /**
     * 存储登录信息
     */
    private void saveLoginInfo(JSONObject obj) {
        // The flag is saved on every successful login; when it is off, the stored ID and user name
        // are overwritten with empty strings, not removed.
        LocalStorage.getInstance().saveBoolean("isRememberPw", rememberPassword);
        if (rememberPassword) {
            LocalStorage.getInstance().saveString("id", cardNumber);
            LocalStorage.getInstance().saveString("username", userName);
        } else {
            LocalStorage.getInstance().saveString("id", "");
            LocalStorage.getInstance().saveString("username", "");
        }
        // These statics are what IndexActivity sends in its check request.
        FaceApp.userName = userName;
        FaceApp.loginId = JSONUtils.getString(obj, "loginId", "");
        FaceApp.personId = JSONUtils.getString(obj, "personId", "");
    }

    /**
     * 设置标题
     */
    final void applyTitleStyle() {
        // The first 12 characters keep the view's own size and characters 12 to 16 are 16 pixels
        // smaller, so 48 px becomes 32 px. The title string must be at least 17 characters long or
        // setSpan throws.
        int small = (int) mLoginTitle.getTextSize();
        String loginTitle = getResources().getString(R.string.login_title);
        Spannable text = new SpannableString(loginTitle);
        text.setSpan(new AbsoluteSizeSpan(small), 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan(small - 16), 12, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mLoginTitle.setText(text);
    }

    /**
     * 处理版本信息,res_code为0000且服务器版本较新时提示更新
     */
    final void handleVersionResponse(JSONObject obj) {
        // A missing res_code defaults to "0"; the version fields are read only when the code
        // equals the success constant.
        String status = JSONUtils.getString(obj, "res_code", "0");
        if (status.equals(ConstantUtil.RES_CODE_SUCCESS)) {
            // A missing id becomes 0, so local 5 with remote 6 shows the update dialog, while
            // local 5 with remote 0 does not.
            remoteVersion = JSONUtils.getInt(obj, "id", 0);
            downloadUrl = JSONUtils.getString(obj, "downloadUrl", "");
            if (remoteVersion > localVersion) {
                showUpdateRequired();
            }
        }
    }

    /**
     * 请求登录
     */
    private void requestLogin() {
        // Only the card number is sent; the user name is stored locally but is not part of the
        // request.
        httpRequest.post("https://api.example:8090/face/login.shtml", buildLoginParams(), new LoginHandler(this), this);
    }

    private Map buildLoginParams() {
        Map<String, String> params = new HashMap<>();
        params.put("cardNum", cardNumber);
        return params;
    }

    /**
     * 验证身份证号格式
     */
    private boolean validateCardNumber() {
        // The length check runs first, so an empty field or 17 characters gets the 18-digit
        // message, and only correctly sized input reaches IdCardValidator.
        if (StringUtils.isBlank(cardNumber) || StringUtils.length(cardNumber) != ConstantUtil.USER_ID_NUMBER_COUNT) {
            mErrorText.setText("请输入18位身份证号");
            return false;
        }
        if (!idCardValidator.isValid(cardNumber)) {
            mErrorText.setText("请输入有效身份证号");
            return false;
        }
        return true;
    }

    /**
     * 版本检查请求参数
     */
    private Map buildVersionParams() {
        Map<String, String> params = new HashMap<>();
        params.put("bz", "Android");
        // The local version code is sent as a decimal string.
        params.put("versionId", localVersion + "");
        return params;
    }

    /**
     * 版本更新提示
     */
    private void showUpdateRequired() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("更新");
        builder.setMessage("有最新版本，请更新到最新版本方可使用");
        // Not cancelable, so the dialog stays until one of its two buttons is pressed.
        builder.setCancelable(false);
        builder.setPositiveButton("更新", new DownloadServiceStartListener(this));
        builder.setNegativeButton("退出", new LoginCloseDialogListener(this));
        builder.create().show();
    }

    /**
     * 请求服务器检测是否有新版本
     */
    public void checkVersion() {
        // localVersion must be assigned before buildVersionParams, which sends it, and before the
        // response compares remoteVersion against it.
        localVersion = LocalStorage.getVersionCode();
        httpRequest.get("http://faceauth.example/hrs/checkpeople/getNowSysVersioninfo", buildVersionParams(), new VersionCheckHandler(this), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        checkVersion();
    }

    @OnTextChanged(value = R.id.editUserName, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void editUserName(Editable s) {
        userName = s.toString();
    }

    /**
     * 登录
     */
    @OnClick(R.id.loginBtn)
    void loginClick() {
        if (validateCardNumber()) {
            requestLogin();
        }
    }

    @OnCheckedChanged(R.id.rememberCheck)
    void onChecked(boolean isChecked) {
        rememberPassword = isChecked;
    }
}
