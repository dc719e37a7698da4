/*
 * Runs the live face check: a camera preview watches the user perform shuffled actions, guided by
 * spoken and written prompts, and passes the captured face on to ShowFaceActivity. onCreate sizes
 * the preview, loads the sounds and configures detection; onResume starts the camera through
 * CameraHelper, and onPause stops the camera and releases the view. The CameraSurfaceView reports
 * back through the FaceDetectListener methods, which update the hint text, guide image, result
 * icons and sounds. On success the second bitmap is written to FaceApp.tempImagePath and stored as
 * Base64 in FaceApp.faceImageBase64; on failure or timeout the retry layout appears instead.
 */
package com.android.wz.face.activity;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.ralvovan.lib.util.FileUtils;
import com.android.ralvovan.lib.util.Logs;
import com.android.ralvovan.lib.util.MeasureUtil;
import com.android.ralvovan.lib.util.ToastUtils;
import com.android.wz.face.R;
import com.android.wz.face.app.FaceApp;
import com.android.wz.face.util.LocalStorage;
import com.ralvovan.phoneface.action.FaceAction;
import com.ralvovan.phoneface.model.camera.CameraInfo;
import com.ralvovan.phoneface.ui.camera.CameraManager;
import com.ralvovan.phoneface.ui.camera.DetectionConfig;
import com.ralvovan.phoneface.ui.camera.DetectionConfigBuilder;
import com.ralvovan.phoneface.ui.camera.callback.FaceDetectListener;
import com.ralvovan.phoneface.ui.camera.helper.CameraHelper;
import com.ralvovan.phoneface.ui.view.CameraSurfaceView;
import com.ralvovan.tesoface.Algorithm;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifImageView;

public class TestActivity extends BaseActivity implements FaceDetectListener {

    private static final String tag = TestActivity.class.getSimpleName();

    /**
     * faceDetector管理器
     */
    private CameraManager faceDetector;

    /**
     * 相机辅助类
     */
    private CameraHelper cameraHelper;

    /**
     * 算法Algorithm
     */
    private Algorithm algorithm;

    /**
     * 存放加载好的声音的编号
     */
    private SparseArray<Integer> soundIds = new SparseArray<>();

    /**
     * 声音池
     */
    private SoundPool soundPool;

    @Bind(R.id.guideGifView)
    GifImageView mGifImageView;
    @Bind(R.id.gifLayout)
    LinearLayout mGifLayout;
    @Bind(R.id.cameraSurfaceView)
    CameraSurfaceView mSurfaceView;
    @Bind(R.id.captureLayout)
    ImageView mCaptureLayout;
    @Bind(R.id.errorImg)
    ImageView mErrorImg;
    @Bind(R.id.hintLayout)
    RelativeLayout mHintLayout;
    @Bind(R.id.testLayout)
    LinearLayout mTestLayout;
    @Bind(R.id.reTestLayout)
    LinearLayout mReTestLayout;
    @Bind(R.id.nextLayout)
    LinearLayout mNextLayout;

    public Bitmap bitmap = null;

    /**
     * Both are set in onCreate; surfaceHeight is derived from screenWidth, and both size the
     * capture frame.
     */
    private int screenWidth;// 宽
    private int surfaceHeight;// 高

    @OnClick(R.id.nextLayout)
    void nextClick() {
        openActivity(ShowFaceActivity.class);
    }

    @OnClick(R.id.reTestLayout)
    void reTestClick() {
        // Starts a new TestActivity instead of resetting this one, so detection runs again from
        // onCreate with a new shuffle.
        openActivity(TestActivity.class);
    }

    /**
     * Deletes any older capture first, then writes the bitmap to the shared path that
     * ShowFaceActivity displays.
     */
    private void saveCaptureBitmap(Bitmap bitmap) {
        File file = new File(FaceApp.tempImagePath);
        if (file.exists()) {
            file.delete();
        }
        FileUtils.writeBitmapToFile(FaceApp.tempImagePath, bitmap);
    }

    /**
     * 加载声音
     */
    private int loadSound(String soundName) throws IOException {
        // Priority 1 is passed to SoundPool.load; play needs the returned sound id, not the asset
        // name.
        return soundPool.load(getAssets().openFd(soundName), 1);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 播放声音
     */
    public void playSound(int index) {
        // index must be a key set in initSounds (0 to 7); the sound plays at volume 1 on both
        // channels, with priority 0, no loop and normal rate.
        soundPool.play(soundIds.get(index), 1, 1, 0, 0, 1);
    }


    /**
     * 保存检测结果并进入结果页面
     */
    private void showResult(Bitmap[] bitmaps) {
        mTestLayout.setVisibility(View.GONE);
        mNextLayout.setVisibility(View.VISIBLE);
        mReTestLayout.setVisibility(View.GONE);
        mGifImageView.setImageResource(R.drawable.normal_icon);
        // Only bitmaps[1] is used, so the detector must return at least two images; that one image
        // becomes both the saved file and the Base64 upload.
        saveCaptureBitmap(bitmaps[1]);
        FaceApp.faceImageBase64 = LocalStorage.encodeBitmap(bitmaps[1]);
        openActivity(ShowFaceActivity.class);
    }

    /**
     * 控制显示错误图片和完成图标
     */
    private void updateViewState(int visibility) {
        // VISIBLE means a failed or timed-out run: the error image and the retry layout show and
        // the guide image hides. Any other value restores the in-progress layout.
        if (visibility == View.VISIBLE) {
            mTestLayout.setVisibility(View.GONE);
            mNextLayout.setVisibility(View.GONE);
            mReTestLayout.setVisibility(View.VISIBLE);
        } else {
            mTestLayout.setVisibility(View.VISIBLE);
            mNextLayout.setVisibility(View.GONE);
            mReTestLayout.setVisibility(View.GONE);
        }
        mErrorImg.setVisibility(visibility);
        mGifImageView.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * 初始化播放声音的控制器
     */
    private void initSounds() {
        // The pool allows one active stream. An IOException stops loading at that file, which
        // leaves the later keys unset.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
        try {
            soundIds.put(0, loadSound("beep.ogg"));
            // Keys are the playSound indexes used elsewhere: 7 for onActionCompleted and 1 to 6
            // for showActionHint; key 0 is loaded, but no playSound call in this class uses it.
            soundIds.put(7, loadSound("kachasheng.ogg"));
            soundIds.put(1, loadSound("closeEyes.ogg"));
            soundIds.put(2, loadSound("leftXuanZhuan.ogg"));
            soundIds.put(3, loadSound("openMouth.ogg"));
            soundIds.put(4, loadSound("zhishi.ogg"));
            soundIds.put(5, loadSound("qianKaoQin.ogg"));
            soundIds.put(6, loadSound("houYuanli.ogg"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化相机,绑定camera
     */
    private void initFaceDetector() {
        mGifImageView.setImageResource(R.drawable.normal_icon);
        // Only CLOSE_EYE and OPEN_MOUTH are requested, and shuffleActions puts them in a shuffled
        // order.
        DetectionConfig config = new DetectionConfigBuilder()
                .setPreviewEnabled(true)
                .setCameraId(FaceApp.cameraId)
                .addActions(FaceAction.CLOSE_EYE, FaceAction.OPEN_MOUTH)// 添加动作指令
                .shuffleActions()
                .build();
        mSurfaceView.setFaceConfig(config);
        mSurfaceView.setFaceCallback(this);// 设置识别脸部的回调函数
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        cameraHelper = new CameraHelper(this);
        algorithm = Algorithm.getInstance(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        screenWidth = MeasureUtil.getScreenSize(this)[0];// 获取屏幕宽度
        // Integer division keeps a 3:4 ratio. A width of 1080 gives 1080/3 = 360, times 4 = 1440;
        // a width of 1081 also gives 1440 because the remainder is dropped.
        surfaceHeight = screenWidth / 3 * 4;// 根据宽度算出3：4的高度
        // 设置SurfaceView的高度
        FrameLayout.LayoutParams surfaceParams = (FrameLayout.LayoutParams) mSurfaceView.getLayoutParams();
        surfaceParams.height = surfaceHeight;
        mSurfaceView.setLayoutParams(surfaceParams);
        // 设置捕捉图片控件的宽高
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCaptureLayout.getLayoutParams();
        // The capture frame is three fifths of the preview each way: for a 1080 by 1440 preview
        // that is 288*3 = 864 high and 216*3 = 648 wide.
        params.height = surfaceHeight / 5 * 3;
        params.width = screenWidth / 5 * 3;
        mCaptureLayout.setLayoutParams(params);

        initSounds();
        initFaceDetector();
    }

    @Override
    public void onResume() {
        super.onResume();
        // faceDetector is read on every resume and handed to cameraHelper; onPause stops the
        // helper and releases the view, so start and stop pair up across resume and pause.
        faceDetector = mSurfaceView.getCameraManager();
        cameraHelper.start(faceDetector);
        // Resets the eye and mouth icons to their pending images each time the screen returns.
        mResultImg2.setImageResource(R.drawable.ic_eye_icon);
        mResultImg3.setImageResource(R.drawable.ic_month_icon);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        soundPool.release();
        finish();
    }


    @Override
    public void onPause() {
        super.onPause();
        cameraHelper.stop();
        mSurfaceView.release();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetectionStart() {

    }

    @Override
    public void onFrameStart(CameraInfo cameraInfo) {
        mSurfaceView.restartPreview(0L);
    }

    @Override
    public void onDetectionSuccess(CameraInfo cameraInfo, Bitmap[] faceBitmap) {
        // mResultImg1 is set to success here and for TURN_LEFT, which this config never requests.
        mResultImg1.setImageResource(R.drawable.success);
        Logs.i(tag, " length=" + faceBitmap.length);
        if (faceBitmap != null) {
            showResult(faceBitmap);
        }
    }

    @Override
    public void onDetectionFailed() {
        mSurfaceView.getHandler().stop();
        updateViewState(View.VISIBLE);
        tvAction.setText(R.string.text_test_failed);
    }


    @Override
    public void onActionStateChanged(FaceAction faceAction) {
        Logs.i(tag, "state=" + faceAction.getValue());//加载过程中某个动作指令的状态
        // Each completed action ticks its icon: eyes on mResultImg2, mouth on mResultImg3 and
        // turning left on mResultImg1.
        switch (faceAction) {
            case CLOSE_EYE:
                mResultImg2.setImageResource(R.drawable.ic_success);
                break;
            case TURN_LEFT:
                mResultImg1.setImageResource(R.drawable.ic_success);
                break;
            case OPEN_MOUTH:
                mResultImg3.setImageResource(R.drawable.ic_success);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFaceActionChanged(int retCode) {
        showActionHint(retCode);
    }

    @Override
    public void onFrameEnd(CameraInfo cameraInfo) {
        mSurfaceView.restartPreview(0L);
    }

    @Override
    public void onActionCompleted() {
        // Index 7 is the kachasheng.ogg sound loaded in initSounds.
        playSound(7);
    }


    @Override
    public void onDetectionStop() {

    }

    @Override
    public void onDetectionTimeout() {
        // Unlike onDetectionFailed, this does not stop the handler; the toast and text are set
        // before the retry layout shows.
        ToastUtils.show(this, "检测超时");
        tvAction.setText("检测超时");
        updateViewState(View.VISIBLE);
    }

    /**
     * 根据回调的状态码，显示不同的提示文字，并且播放相应的声音
     */
    public void showActionHint(int retcode) {
        // Each retcode maps to a prompt text and its sound key; codes 5, 8 and 0 also change the
        // guide image, and unknown codes change nothing.
        switch (retcode) {
            case 3:
                tvAction.setText("请轻微左转");
                playSound(2);
                break;
            case 5:
                tvAction.setText("请张嘴");
                mGifImageView.setImageResource(R.drawable.open_icon);
                playSound(3);
                break;
            case 8:
                tvAction.setText("请直视摄像头");
                mGifImageView.setImageResource(R.drawable.normal_icon);
                playSound(4);
                break;
            case 0:
                tvAction.setText("请眨眼");
                playSound(1);
                mGifImageView.setImageResource(R.drawable.close_icon);
                break;
            case 6:
                tvAction.setText("请向前靠近一点");
                playSound(5);
                break;
            case 7:
                tvAction.setText("请向后远离一点");
                playSound(6);
                break;
            default:
                break;
        }

    }

    @Bind(R.id.tvAction)
    TextView tvAction;

    @Bind(R.id.resultImg1)
    ImageView mResultImg1;
    @Bind(R.id.resultImg2)
    ImageView mResultImg2;
    @Bind(R.id.resultImg3)
    ImageView mResultImg3;
}
