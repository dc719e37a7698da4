/*
 * Common base for the app's screens. Each subclass's setContentView also binds its annotated
 * views. onCreate hides the SmartBar and keeps the FaceApp instance. onDestroy unbinds the views
 * and cancels HTTP work registered under the activity.
 */
package com.android.wz.face.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.android.ralvovan.lib.util.HttpFactory;
import com.android.ralvovan.lib.util.SmartBarUtils;
import com.android.wz.face.app.FaceApp;

public abstract class BaseActivity extends AppCompatActivity {

    FaceApp app;

    /**
     * Finishes the current screen after starting the next one, so Back does not return to it.
     */
    protected void openActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SmartBarUtils.hide(getWindow().getDecorView()); // hide SmartBar if it
        // presents
        app = ((FaceApp) getApplication());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        HttpFactory.cancelByTag(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }
}
