/*
 * Drives TestActivity's liveness flow with synthetic camera frames. cameras() registers a back and
 * a front camera. start() builds the activity, optionally with a given detection config, and takes
 * the camera it opened. run() answers each pending one-shot preview callback with a frame chosen
 * from the prompt text and the frame count. face() draws those frames, so each outcome rests on
 * where the box is and how dark its eye and mouth bands are. The tests check the next started
 * activity, the result icons, the saved image, and that pausing releases the camera and ends the
 * detection thread.
 */
package com.android.wz.face.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import com.android.wz.face.R;
import com.android.wz.face.app.FaceApp;
import com.ralvovan.AppConfig;
import com.ralvovan.phoneface.action.FaceAction;
import com.ralvovan.phoneface.ui.camera.DetectionConfig;
import com.ralvovan.phoneface.ui.camera.DetectionConfigBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;

/**
 * The camera choice and the liveness check on frames a person makes after the README's recipe,
 * fed to the camera as a device would, one 640x480 NV21 frame per request.
 */
@RunWith(RobolectricTestRunner.class)
public class LivenessTest {
    /**
     * Frame size in NV21: W*H luma bytes followed by W*H/2 bytes of interleaved chroma.
     */
    private static final int W = 640, H = 480;

    /** Lets the debounced click listeners (ButterKnife) take clicks again in the next test. */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void cameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        // The front test later expects a display orientation of 90 from this front camera's 270.
        ShadowCamera.addCameraInfo(1, front);
        FaceApp.cameraId = 0;
        // A 60 s long delay keeps the timeout out of the way; the timeout test lowers it to 300 ms
        // after this runs.
        AppConfig.longDelayMs = 60000;
    }

    /**
     * The back camera's frame of an upright face: a bright box (width wide from x = left, y 170-469
     * of the upright 480x640 picture) on black, with a dark band across the middle of its upper half
     * (the eyes: eyesDark percent of that half) and one across the middle of its lower half (the
     * mouth: mouthDark percent). The sensor sees the picture turned a quarter to the left.
     */
    static byte[] face(int left, int width, int eyesDark, int mouthDark) {
        byte[] nv21 = new byte[W * H * 3 / 2];
        // Neutral chroma of 128 keeps the frame grey, so only the luma plane carries the picture.
        Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
        int top = 170, height = 300, half = height / 2;
        // Band heights are percentages of the 150-row half: eyesDark 60 gives 90 rows, mouthDark 8
        // gives 12.
        int eyeRows = half * eyesDark / 100, mouthRows = half * mouthDark / 100;
        for (int uy = top; uy < top + height; uy++) {
            // Each band is centred in its half: the eye band starts (150 - eyeRows) / 2 rows into
            // the upper half, e.g. 30 rows in for 90 rows of eyes.
            int inUpper = uy - top - (half - eyeRows) / 2, inLower = uy - top - half - (half - mouthRows) / 2;
            boolean dark = (inUpper >= 0 && inUpper < eyeRows) || (inLower >= 0 && inLower < mouthRows);
            for (int ux = left; ux < left + width; ux++) {
                // Upright (ux, uy) lands at sensor row H-1-ux, column uy, the quarter turn; ux
                // must stay below 480 and uy below 640, as all boxes used here do.
                nv21[(H - 1 - ux) * W + uy] = (byte) (dark ? 16 : 200);
            }
        }
        return nv21;
    }

    /**
     * FRONT has only a thin mouth band and no eye band; BLINK adds a 60 percent eye band and
     * MOUTH_OPEN a 45 percent mouth band, all in the same 200-wide box at x 140.
     */
    static final byte[] FRONT = face(140, 200, 0, 8), BLINK = face(140, 200, 60, 8), MOUTH_OPEN = face(140, 200, 0, 45);

    private ActivityController<TestActivity> controller;
    private TestActivity activity;
    private Camera camera;

    private void start() {
        start(null);
    }

    /** Starts the screen, with config in place of its own when given. */
    private void start(DetectionConfig config) {
        // Only create() runs first, so a given config is in place before start and resume open the
        // camera and begin detection.
        controller = Robolectric.buildActivity(TestActivity.class).create();
        activity = controller.get();
        if (config != null) {
            activity.mSurfaceView.setFaceConfig(config);
        }
        controller.start().postCreate(null).resume().visible();
        // The Camera the view's camera manager opened, taken by reflection so its shadow can be
        // fed frames.
        camera = ReflectionHelpers.getField(activity.mSurfaceView.getCameraManager(), "camera");
    }

    /**
     * Gives the pending one-shot preview callback a frame, chosen from what the screen asks, and
     * drops it as a device does, until done says so or 60 s pass.
     */
    private boolean run(BiFunction<String, Integer, byte[]> person, BooleanSupplier done) throws InterruptedException {
        // A 60 s cap: run returns false instead of hanging when done never holds.
        long end = System.nanoTime() + 60_000_000_000L;
        int frame = 0;
        while (System.nanoTime() < end) {
            // Idle first so the activity's posted work, including a new request for a frame, runs
            // before done is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            ShadowCamera device = shadowOf(camera);
            // A set callback means the screen asked for a frame; clearing it after use acts as a
            // one-shot callback, so the next frame goes only when the screen asks again.
            if (ReflectionHelpers.getField(device, "previewCallback") != null) {
                device.invokePreviewCallback(person.apply(activity.tvAction.getText().toString(), frame++));
                ReflectionHelpers.setField(device, "previewCallback", null);
            } else {
                Thread.sleep(1);
            }
        }
        return false;
    }

    @Test
    public void blinkOpenMouthAndFrontFaceGiveThreeImagesAndOpenShowFace() throws Exception {
        start();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // Even frames are always FRONT; odd frames answer the prompt, BLINK for the blink prompt
        // and MOUTH_OPEN for the mouth prompt, else FRONT, so each action sees the neutral face
        // and the action in turn.
        boolean opened = run((asked, frame) -> frame % 2 == 0 ? FRONT
                        : asked.equals("请眨眼") ? BLINK : asked.equals("请张嘴") ? MOUTH_OPEN : FRONT,
                () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(opened);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowFaceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(R.drawable.ic_success, shadowOf(activity.mResultImg2.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_success, shadowOf(activity.mResultImg3.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.success, shadowOf(activity.mResultImg1.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, activity.mNextLayout.getVisibility());
        Bitmap saved = BitmapFactory.decodeFile(FaceApp.tempImagePath);
        // The saved picture is upright, 480x640, the sensor's 640x480 frame turned back.
        assertEquals(480, saved.getWidth());
        assertEquals(640, saved.getHeight());
        byte[] jpeg = Base64.decode(FaceApp.faceImageBase64, Base64.DEFAULT);
        assertNotNull(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));

        activity.mNextLayout.performClick();
        assertEquals(ShowFaceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Taken before pause so the test can check that pausing ends the detection handler's
        // thread as well as releasing the camera.
        Thread detectThread = ((Handler) ReflectionHelpers.getField(activity.mSurfaceView, "detectHandler")).getLooper().getThread();
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        detectThread.join(5000);
        assertFalse(detectThread.isAlive());
    }

    @Test
    public void aFrontFaceActionPassesOnToTheCapture() throws Exception {
        // A config holding only the FRONT action skips blink and mouth and still reaches the
        // capture and the next screen.
        start(new DetectionConfigBuilder().setPreviewEnabled(true).addActions(FaceAction.FRONT).build());
        assertTrue(run((asked, frame) -> FRONT, () -> shadowOf(activity).peekNextStartedActivity() != null));
        controller.pause();
    }

    /** A swing more than 11 over the median of three samples passes the left shake; 8 does not. */
    @Test
    public void leftShakeTakesTheMedianOfItsThreeSamples() throws Exception {
        start(new DetectionConfigBuilder().setPreviewEnabled(true).addActions(FaceAction.LEFT_WRYNECK).build());
        Object detector = ReflectionHelpers.getField(activity.mSurfaceView, "detectHandler");
        // A one-element array so the lambda can count the frames given after the face holds still.
        int[] shaking = {0};
        // swings 2, 10 and 18 until 40 frames after the face holds still, then 25
        assertTrue(run((asked, frame) -> face((long) ReflectionHelpers.getField(detector, "stableTimeMs") < 800 || shaking[0]++ < 40
                        ? new int[]{150, 188, 227}[frame % 3] : 260, 200, 0, 8),
                () -> shadowOf(activity).peekNextStartedActivity() != null));
        // More than 40 such frames shows the cycling positions alone never passed, and only the
        // jump to 260 did.
        assertTrue(shaking[0] > 40);
        controller.pause();
    }

    /** Without actions or preview, every fourth steady frame takes a picture, and three are sent. */
    @Test
    public void aSecondCaptureRoundSendsItsOwnPictures() throws Exception {
        start(new DetectionConfigBuilder().setPreviewEnabled(false).build());
        // getNextStartedActivity consumes the intent, so the second run waits for a new one; the
        // wider box at x 150 makes a different picture, which must replace the first Base64 image.
        assertTrue(run((asked, frame) -> FRONT, () -> shadowOf(activity).getNextStartedActivity() != null));
        String first = FaceApp.faceImageBase64;
        assertTrue(run((asked, frame) -> face(150, 220, 0, 8), () -> shadowOf(activity).getNextStartedActivity() != null));
        assertNotEquals(first, FaceApp.faceImageBase64);
        controller.pause();
    }

    @Test
    public void distanceGateHintsAndHoldsTheActionsBack() throws Exception {
        start();
        // A 460-wide box at x 20 is too near and a 100-wide box at x 190 too far; each must bring
        // up its own distance prompt.
        assertTrue(run((asked, frame) -> face(20, 460, 0, 8), () -> activity.tvAction.getText().toString().equals("请向后远离一点")));
        assertTrue(run((asked, frame) -> face(190, 100, 0, 8), () -> activity.tvAction.getText().toString().equals("请向前靠近一点")));
        // The eye result icon still shows its starting drawable, so no action was judged while the
        // distance was off.
        assertEquals(R.drawable.ic_eye_icon, shadowOf(activity.mResultImg2.getDrawable()).getCreatedFromResId());
        controller.pause();
    }

    @Test
    public void frontCameraChoiceAndLostFaceShowFailureThenRetryRestarts() throws Exception {
        FaceApp.cameraId = 1;
        start();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        byte[] nothing = new byte[W * H * 3 / 2];
        // From frame 5 on every frame is all zeros, with no box, so the face found at first is
        // lost and the retry view must appear.
        assertTrue(run((asked, frame) -> frame < 5 ? FRONT : nothing,
                () -> activity.mReTestLayout.getVisibility() == View.VISIBLE));
        assertEquals(activity.getString(R.string.text_test_failed), activity.tvAction.getText().toString());
        assertEquals(View.VISIBLE, activity.mErrorImg.getVisibility());
        activity.mReTestLayout.performClick();
        assertEquals(TestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timeoutShowsItsToastAndTheRetryView() throws Exception {
        // Shortened to 300 ms so detection times out while only FRONT frames arrive and no blink
        // is ever given.
        AppConfig.longDelayMs = 300;
        start();
        assertTrue(run((asked, frame) -> FRONT, () -> "检测超时".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("检测超时", activity.tvAction.getText().toString());
        assertEquals(View.VISIBLE, activity.mReTestLayout.getVisibility());
        assertEquals(View.GONE, activity.mTestLayout.getVisibility());
    }
}
