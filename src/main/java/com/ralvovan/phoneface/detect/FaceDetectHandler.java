/*
 * Runs face liveness checking on the looper that delivers this handler's messages. Each frame is
 * converted from YUV to RGB, rotated for the camera and passed to the native detector, whose
 * results drive a distance check, then the configured actions one at a time, and finally the
 * capture of three JPEG-decoded bitmaps sent to callbackHandler as message 8. matchCount,
 * recentValues and the timers persist across frames and are shared by all action checks, so each
 * check resets matchCount before handing over to the next action. UI feedback goes to
 * callbackHandler, either as messages (2 result, 3 no face, 21 repeated loss) or as ShowHintTask
 * and StateUpdateTask runnables that call uiCallback on that handler's thread.
 */
package com.ralvovan.phoneface.detect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ralvovan.AppConfig;
import com.ralvovan.phoneface.action.FaceAction;
import com.ralvovan.phoneface.model.result.DetectResult;
import com.ralvovan.phoneface.message.MessageSender;
import com.ralvovan.phoneface.message.executor.TaskExecutor;
import com.ralvovan.phoneface.message.executor.TaskExecutorProvider;
import com.ralvovan.phoneface.ui.camera.callback.FaceDetectListener;
import com.ralvovan.phoneface.ui.camera.DetectionConfig;
import com.ralvovan.phoneface.ui.hint.HintHandler;
import com.ralvovan.phoneface.ui.view.CameraSurfaceView;
import com.ralvovan.tesoface.Algorithm;
import com.ralvovan.tesoface.FaceParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description: 人脸识别处理类
 * 
 */
final class FaceDetectHandler extends Handler {

	static final String TAG = FaceDetectHandler.class.getSimpleName();

	final CameraSurfaceView cameraView;

	/**
	 * Cleared by message 1; from then on handleMessage drops every message.
	 */
	private boolean running = true;
	
	private final DetectionConfig faceConfig;
	private final Algorithm algorithm;
	private final TaskExecutor taskExecutor;
	/**
	 * The single live timeout task; startTimeout replaces it and cancelTimeout clears it, both
	 * synchronized.
	 */
	private CaptureTimeoutTask timeoutTask;
	final FaceDetectListener uiCallback;
	/**
	 * Four-slot sample buffer shared by every action check: eye, mouth and circle checks fill all
	 * four slots, the shake checks only the first three.
	 */
	private int[] recentValues;
	/**
	 * Filled by handleCapture; when slot 2 is set, the array is sent as message 8 and replaced
	 * with a fresh one.
	 */
	private Bitmap[] faceBitmaps;

	/**
	 * Shared counter whose meaning depends on the stage: next slot in recentValues, count of
	 * qualifying front frames, or count of in-range frames before a capture.
	 */
	private int matchCount = 0;
	/**
	 * handleCapture grabs a bitmap only when this and capturePending are both true; resetState or
	 * countNonPhotoFace sets it, and it is cleared after the third bitmap.
	 */
	private boolean readyToCapture = false;
	private boolean capturePending = false;
	/**
	 * Set on the first detected face and not cleared here; countNoFace counts misses only after it
	 * is set.
	 */
	private boolean faceFound = false;
	/**
	 * True when no actions are configured or all are done; runCurrentAction then runs
	 * checkFrontStable on each frame.
	 */
	private boolean finalStage = false;
	
	/**
	 * Working copy of the configured actions; its head is currentAction and popAction removes it
	 * once passed.
	 */
	private List<FaceAction> pendingActions = new ArrayList<FaceAction>();
	private FaceAction currentAction = FaceAction.NONE;
	
	/** 人脸检测接口的返回值 */
	private int detectResult;
	
	/**
	 * Zero selects the first rotation table in detectFace; other ids use the second.
	 */
	private int cameraId;
	private int cameraOrientation;

	/**
	 * Lower middle of the sorted samples (index 1); the shake checks compare the current angle
	 * against it.
	 */
	private int medianValue;

	/**
	 * Duration of the last detectFace call, added to the distance and action timers, so those
	 * timers measure processing time rather than wall time.
	 */
	private long frameTimeMs;

	/**
	 * Next free slot in faceBitmaps, reset to 0 after three are sent.
	 */
	private int picCount;
	
	// 检测对象
	int[] frameSize = new int[2];
	/**
	 * Reallocated on every frame at width*height*3 bytes, e.g. 640x480 gives 921600 bytes, and
	 * reused by handleCapture for the JPEG.
	 */
	byte[] rgbBuffer = null;

	/**
	 * Cleared at the start of each frame and set to FIND_FACE only once the distance has been
	 * stable for 800 ms; handleCapture sends it as message 2, or sends 3 while it is null.
	 */
	DetectResult currentResult = null;
	// 显示提示
	Handler callbackHandler = null;

	// 保存的帧数据
	byte[] yuvBuffer = null;
	// 是否检测人脸
	boolean enabled = true;
	// rgb 源数据
	byte[] rgbFrameBuffer = new byte[384 * 288 * 3];

	int[] imageSizes = { 144, 128, 288, 384 };

	/**
	 * Time the eye distance has stayed in range; any out-of-range frame zeroes it.
	 */
	long stableTimeMs = 0;

	long tooFarTimeMs = 0;

	long tooCloseTimeMs = 0;

	/**
	 * mouthOpenTimeMs, closeEyeTimeMs and circleLeftTimeMs only accumulate; their checks start
	 * sampling once the total reaches 300 ms.
	 */
	long mouthOpenTimeMs = 0;

	long closeEyeTimeMs = 0;

	long circleLeftTimeMs = 0;

	int spareCounter = 0;

	/**
	 * Misses counted after a face was seen; it is not reset here, so every miss from the third
	 * onward sends message 21.
	 */
	int noFaceCount = 0;
	
	/**
	 * Per hint code, the number of times the hint was requested since it was last cleared;
	 * updateHint posts the hint only when its counter is 0.
	 */
	private int wryneckLeftHits;
	private int wryneckRightHits;
	private int closeEyeHits;
	private int turnLeftHits;
	private int turnRightHits;
	private int openMouthHits;
	private int circleLeftHits;
	private int circleRightHits;
	private int frontHits;

	/**
	 * The order matters: pendingActions must be filled before initActions reads its head.
	 * callbackHandler comes from the view, so UI posts reach the view's thread.
	 */
	FaceDetectHandler(CameraSurfaceView cameraView, Algorithm algorithm,
			FaceDetectListener uiCallback) {
		this.cameraView = cameraView;
		this.algorithm = algorithm;

		faceConfig = cameraView.getFaceConfig();
		cameraId = cameraView.getCameraManager().getCameraId();
		cameraOrientation = cameraView.getCameraManager().getOrientation();
		this.uiCallback = uiCallback;
		taskExecutor = new TaskExecutorProvider().build();
		// 开启超时
		startTimeout();

		recentValues = new int[4];
		faceBitmaps = new Bitmap[3];
		pendingActions.addAll(faceConfig.getActions());
		callbackHandler = cameraView.getHandler();
		initActions();
	}
	
	/**
	 * Posts ShowHintTask so onFaceActionChanged runs on callbackHandler's thread; nothing is
	 * posted when either the callback or the handler is null.
	 */
	private void notifyUi(int actionCode) {
		if (uiCallback != null && callbackHandler != null) {
			callbackHandler.post(new ShowHintTask(this, actionCode));
		}
	}
	
	/**
	 * A hint is shown once and then only counted until its counter is cleared; e.g., code 5 on
	 * three frames in a row posts once. Codes 0, 3 and 5 also clear the circle counters, 6 and 7
	 * clear the other counters and each other's, and 8 clears both circle counters; 1, 2 and 4
	 * only count.
	 */
	private void updateHint(int actionCode, int level, RectF rect, String text, HintHandler handler) {
		switch (actionCode) {
		case -1:
			break;
		case 0:
			resetCircleCounters();
			if (0 == this.closeEyeHits) {
				notifyUi(actionCode);
			}
			++this.closeEyeHits;
			break;

		case 1:
			if (0 == this.wryneckLeftHits) {
			}
			++this.wryneckLeftHits;
			break;

		case 2:
			if (0 == this.wryneckRightHits) {
			}
			++this.wryneckRightHits;
			break;

		case 3:
			resetCircleCounters();
			if (0 == this.turnLeftHits) {
				notifyUi(actionCode);
			}
			++this.turnLeftHits;
			break;

		case 4:
			if (0 == this.turnRightHits) {
			}
			++this.turnRightHits;
			break;

		case 5:
			resetCircleCounters();
			if (0 == this.openMouthHits) {
				notifyUi(actionCode);
			}
			++this.openMouthHits;
			break;
			
		case 6:
			// resetCounters already zeroes frontHits; clearing circleRightHits here means
			// alternating between 6 and 7 re-posts the hint on each switch.
			resetCounters();
			this.frontHits = 0;
			this.circleRightHits = 0;
			if (0 == this.circleLeftHits) {
				notifyUi(actionCode);
			}
			++this.circleLeftHits;
			break;

		case 7:
			resetCounters();
			this.frontHits = 0;
			this.circleLeftHits = 0;
			if (0 == this.circleRightHits) {
				notifyUi(actionCode);
			}
			++this.circleRightHits;
			break;

		case 8:
			this.circleLeftHits = 0;
			this.circleRightHits = 0;
			if (0 == this.frontHits) {
				notifyUi(actionCode);
			}
			++this.frontHits;
			break;
		}
	}
	
	/**
	 * @Description: 休眠睡一会
	 * @param sleepTime
	 */
	private void sleepMillis(long sleepTime) {
		// Blocks this handler's thread, so frames queued meanwhile wait; an interrupt is logged
		// and ends the sleep early.
		try {
			Thread.sleep(sleepTime);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description: 提示用户当前检测动作的操作结果
	 * @param action
	 */
	private void postState(FaceAction action) {
		// UI界面回调,显示结果图标
		if (uiCallback != null) {
			//发送消息，在UI线程中调用回调函数
			callbackHandler.post(new StateUpdateTask(this, action));
		}
	}

	/**
	 * @Description: 检测人脸至摄像头的远近距离
	 * @param params
	 */
	private void checkFaceDistance(FaceParams params) {
		// 两眼距离
		double eyesDistance = eyeDistance(params);
		/*
		 * 人脸至摄像头的距离
		 */
		if (eyesDistance > faceConfig.getMaxEyeDistance()) {
			// UI界面回调请后退一些
			stableTimeMs = 0;
			// Too close: the stable timer restarts and too-close time builds up. tooCloseTimeMs is
			// cleared only when the distance is back in range, so once it reaches 600 ms every
			// further too-close frame requests code 7 and sleeps 600 ms.
			tooCloseTimeMs += frameTimeMs;
			// 时间超过600毫秒给一次提示
			if (tooCloseTimeMs >= 600) {
				updateHint(7, 2, null, "请向后远离一点", null);
				sleepMillis(600L);
			}
		} else if (eyesDistance < faceConfig.getMinEyeDistance()) {
			// UI界面回调请靠近一些
			stableTimeMs = 0;
			// Too far: the same scheme, requesting code 6.
			tooFarTimeMs += frameTimeMs;
			// 时间超过600毫秒给一次提示
			if (tooFarTimeMs >= 600) {
				updateHint(6, 2, null, "请向前靠近一点", null);
				sleepMillis(600L);
			}
		} else {
			// In range: both out-of-range timers clear. With frames taking 200 ms each, the fourth
			// in-range frame reaches 800 ms, and from then on every in-range frame sets FIND_FACE
			// and runs the action step.
			tooCloseTimeMs = 0;
			tooFarTimeMs = 0;
			// 累计距离合适的时间
			stableTimeMs += frameTimeMs;
			// 距离稳定超过800毫秒以后才去检测
			if (stableTimeMs >= 800) {
				// 提示什么也不显示
				updateHint(FaceAction.NONE.getCode(), 2, null, "", null);
				currentResult = new DetectResult("FIND_FACE", null);
				// 启动连续动作识别
				if (faceConfig.getPreviewEnabled()) {
					// With preview enabled, the action sequence runs; otherwise each stable frame
					// counts toward a capture.
					runCurrentAction(params);
				} else {
					//统计非照片人脸
					countNonPhotoFace();
				}
			}
		}
	}

	/**
	 * @param found
	 *            之前是否已找到过人脸
	 */
	private void countNoFace(boolean found) {
		// Misses before any face has been seen are ignored.
		if (found) {
			noFaceCount++;
			if (noFaceCount >= 3) {
				MessageSender.sendMessage(callbackHandler, 21);
			}
		}
	}

	/**
	 * @Description: 检测每帧数据
	 * @param frame
	 * @param width
	 * @param height
	 */
	private void processFrame(byte[] frame, int width, int height) {
		// Cleared first so handleCapture sees only this frame's result; a null frame sends nothing
		// at all.
		currentResult = null;
		if (frame != null) {
			FaceParams faceParams = detectFace(frame, width, height);
			// 检测人脸
			if (detectResult >= 0) {
				// A non-negative DiscoverX return counts as a face.
				faceFound = true;
				if (faceConfig != null) {
					//检测人脸距离及动作
					checkFaceDistance(faceParams);
					//处理检测结果及拍照
					handleCapture();
				}
			} else {
				// No face: message 3 goes out, the miss is counted, and the NONE hint is
				// requested.
				Log.i(TAG, "正在找脸！");
				notifyNoFace();
				countNoFace(faceFound);
				updateHint(FaceAction.NONE.getCode(), 2, null, "", cameraView.getHandler());
			}
		}
	}

	/**
	 * @Description: 开启检测
	 * @param frame
	 * @param width
	 * @param height
	 */
	private FaceParams detectFace(byte[] frame, int width, int height) {
		// Times conversion, rotation and detection together; the total becomes frameTimeMs.
		long startTime = System.currentTimeMillis();
		frameSize[0] = width;
		frameSize[1] = height;
		rgbBuffer = new byte[width * height * 3];
		algorithm.YuvToRgb(frame, frameSize[0], frameSize[1], rgbBuffer);
		//算法SDK转换图像格式
		long endTime = System.currentTimeMillis();
		Log.d(TAG, "native YuvToRgb花费时间 " + (endTime - startTime));

		FaceParams params = new FaceParams();
		// DiscoverX receives params' own buffer, so the returned params carry this frame's
		// detection.
		int[] paramBuffer = params.getBuffer();
		//最小人脸
		params.setMinFaceSize(460);
		params.setCount(1);
		//按摄像头方向旋转图片
		int orientation = cameraView.getCameraManager().getOrientation();
		Log.i(TAG, "orientation:" + orientation);
		long startDo = System.currentTimeMillis();
		// With rotation enabled, camera 0 maps 0/90/180/270 to modes 0, 1, 2, 3; other cameras use
		// -1 for 90. With rotation disabled, only 180 rotates, using -1. Any other orientation
		// leaves the buffer as it is.
		if (!AppConfig.disableRotation) {
			if (cameraId == 0) {
				switch (orientation) {
				case 0:
					algorithm.DoRotate(rgbBuffer, frameSize, 0);
					break;

				case 90:
					algorithm.DoRotate(rgbBuffer, frameSize, 1);
					break;

				case 180:
					algorithm.DoRotate(rgbBuffer, frameSize, 2);
					break;

				case 270:
					algorithm.DoRotate(rgbBuffer, frameSize, 3);
					break;
				}
			} else {
				switch (orientation) {
				case 0:
					algorithm.DoRotate(rgbBuffer, frameSize, 0);
					break;

				case 90:
					algorithm.DoRotate(rgbBuffer, frameSize, -1);
					break;

				case 180:
					algorithm.DoRotate(rgbBuffer, frameSize, 2);
					break;

				case 270:
					algorithm.DoRotate(rgbBuffer, frameSize, 3);
					break;
				}
			}
		} else {
			switch (orientation) {
			case 180:
				algorithm.DoRotate(rgbBuffer, frameSize, -1);
				break;
			}
		}
		long endDo = System.currentTimeMillis();
		Log.d(TAG, "旋转图像花费时间 " + (endDo - startDo) + "MS");
		
		// 按当前动作设置检测模式
		if (faceConfig.getPreviewEnabled()) {
			switch (currentAction) {
			case CLOSE_EYE:
				params.setDetectModes(0, 0, 0);
				break;
				
			case LEFT_WRYNECK:
				params.setDetectModes(1, 0, 0);
				break;
				
			case RIGHT_WRYNECK:
				params.setDetectModes(1, 0, 0);
				break;
				
			case TURN_LEFT:
				params.setDetectModes(1, 0, 0);
				break;
				
			case TURN_RIGHT:
				params.setDetectModes(1, 0, 0);
				break;
				
			case OPEN_MOUTH:
				params.setDetectModes(0, 0, 0);
				break;
			default:
				break;
			}
		}
		long startDetect = System.currentTimeMillis();
		// 检测人脸，人脸坐标写入 paramBuffer
		detectResult = algorithm.DiscoverX(paramBuffer, rgbBuffer, frameSize[0], frameSize[1], 0, 0L);
		long endDetect = System.currentTimeMillis();

		Log.d(TAG, "检测接口: " + detectResult + "花费时间 +" + (endDetect - startDetect) + " ms");

		frameTimeMs = System.currentTimeMillis() - startTime;
		Log.d(TAG, "检测单帧花费时间 " + frameTimeMs + " ms");
		
		return params;
	}

	/**
	 * @Description: 启动动作检测
	 * @param params
	 */
	private void runCurrentAction(FaceParams params) {
		// TURN_LEFT and TURN_RIGHT dispatch to the yaw-based circle checks. NONE matches nothing,
		// so once all actions are done only the finalStage block acts.
		updateHint(currentAction.getCode(), 2, null, "", null);
		
		switch (currentAction) {
			case CLOSE_EYE:
				checkCloseEye(params);
				break;
				
			case LEFT_WRYNECK:
				checkLeftShake(params);
				break;
				
			case RIGHT_WRYNECK:
				checkRightShake(params);
				break;
				
			case TURN_LEFT:
				checkCircleLeft(params);
				break;
				
			case TURN_RIGHT:
				checkCircleRight(params);
				break;
				
			case OPEN_MOUTH:
				checkOpenMouth(params);
				break;
				
			case FRONT:
				checkFrontFace(params);
				break;
				
			default:
				break;
		}
		
		// When the last action passes, resetState sets finalStage, so the front check already runs
		// in that same frame.
		if (finalStage) {
			updateHint(FaceAction.FRONT.getCode(), 2, null, "请直视摄像头", null);
			checkFrontStable(params);
		}
	}

	/**
	 * @Description: 计算两眼坐标距离
	 * @param params
	 * @return
	 */
	private double eyeDistance(FaceParams params) {
		// Euclidean distance between eye points 0 and 1 as (x, y); e.g. (100,200) and (160,280)
		// give sqrt(3600+6400)=100.
		int[][] eyePoints = params.getEyePoints();
		// 计算两眼坐标值的差做平方和再开方
		return Math
				.sqrt((eyePoints[1][0] - eyePoints[0][0])
						* (eyePoints[1][0] - eyePoints[0][0]) + (eyePoints[1][1] - eyePoints[0][1])
						* (eyePoints[1][1] - eyePoints[0][1]));
	}

	/**
	 * Checks the configured list itself; when it is empty, currentAction stays NONE and finalStage
	 * starts at once.
	 */
	private void initActions() {
		if (this.faceConfig.getActions().isEmpty()) {
			finalStage = true;
		} else {
			currentAction = pendingActions.get(0);
		}
	}

	/**
	 * @Description: 处理拍照
	 */
	private void handleCapture() {

		// 检测结果
		if (currentResult != null) {
			//发送消息，并执行callback
			MessageSender.sendMessage(callbackHandler, 2, currentResult);
			
			// 等待拍照并且拍照已经完成
			if (readyToCapture) {
				if (capturePending) {
					long start = System.currentTimeMillis();
					Log.i(TAG, "发出去的是第四张");
					algorithm.DoRotate(rgbBuffer, frameSize, -1000);
					// Fixed-size output buffer; the RGB data is encoded as 480 wide by 640 high,
					// and decodeByteArray is given the whole buffer length.
					byte[] buffer = new byte[922624];
					
					algorithm.RgbToJpg(rgbBuffer, 480, 640, buffer, 0, 0);//WIDTH=480,HEIGHT=640

					// A null decode stores nothing, but matchCount and capturePending are still
					// reset below, so the next capture must be armed again.
					Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
					if (bitmap != null) {
						Log.d(TAG, "获取到图片资源");
						if (picCount < 3) {
							Log.d(TAG, "numPic=" + picCount);
							faceBitmaps[picCount++] = bitmap;
						}
					}
					// The third bitmap ends the run: the timeout is cancelled, the bitmaps go out
					// as message 8, and readyToCapture is cleared so no capture happens until it
					// is set again.
					if (faceBitmaps[2] != null) {
						cancelTimeout();
						Bundle bundle = new Bundle();
						bundle.putParcelableArray("face_bitmap", faceBitmaps);
						Message msg = Message.obtain(callbackHandler, 8);
						msg.setData(bundle);
						msg.sendToTarget();
						picCount = 0;
						faceBitmaps = new Bitmap[3];
						updateHint(currentAction.getCode(), 2, null, "", null);
						readyToCapture = false;
					}
					long end = System.currentTimeMillis();
					Log.d(TAG, "转化图像花费时间 " + (end - start) + " ms");
					// Because checkFaceDistance runs before handleCapture in the same frame, the
					// frame that arms capturePending is the one captured; in finalStage that takes
					// three qualifying front frames per bitmap, nine for the set.
					matchCount = 0;
					capturePending = false;
				}
			}
		} else {
			// Also reached when a face was detected but the distance has not yet been stable for
			// 800 ms.
			notifyNoFace();
		}
	}

	/**
	 * @Description: 连续找到4张非照片人脸后准备拍照
	 */
	private void countNonPhotoFace() {
		// handleCapture also zeroes matchCount after each capture, so in non-preview mode every
		// fourth stable frame yields one bitmap, twelve for the set.
		matchCount++;
		Log.i(TAG, "找到" + matchCount + "张不是照片人脸");
		if (matchCount == 4) {
			matchCount = 0;
			readyToCapture = true;
			capturePending = true;
		}
	}

	/**
	 * @Description: 检测是否保持正视
	 * @param params
	 */
	private void checkFrontStable(FaceParams params) {
		// 嘴巴角度
		int mouthDegree = params.getMouthDegree();
		// 闭眼大小
		int eyesDegree = params.getEyesDegree();
		Log.d(TAG, "mouthDegree当前值======" + mouthDegree);
		Log.d(TAG, "eyesDegree当前值======" + eyesDegree);
		// Trace: qualifying frames take matchCount from 0 to 1 to 2, and the third arms
		// capturePending and leaves it at 1; frames that do not qualify leave the count unchanged.
		if (mouthDegree < faceConfig.getMaxFrontMouthDegree() && eyesDegree > faceConfig.getMinFrontEyesDegree()) {
			if (matchCount > 1) {
				capturePending = true;
				matchCount = 0;
			}
			matchCount++;
		}
	}

	/**
	 * @Description: 检测正脸
	 * @param params
	 */
	private void checkFrontFace(FaceParams params) {
		// 嘴巴角度
		int mouthDegree = params.getMouthDegree();
		// 闭眼大小
		int eyesDegree = params.getEyesDegree();
		Log.d(TAG, "mouthDegree当前值======" + mouthDegree);
		Log.d(TAG, "eyesDegree当前值======" + eyesDegree);
		// 小于20 且 大于50
		if (mouthDegree < 20 && eyesDegree > 50) {
			// The fourth qualifying frame posts the result and moves on to the next action, whose
			// count starts from 0.
			if (matchCount > 2) {
				postState(currentAction);
				matchCount = 0;
				advanceAction();
				return;
			}
			matchCount++;
		}
	}

	/**
	 * @Description: 开始超时计时
	 */
	synchronized void startTimeout() {
		// Cancelling first keeps at most one timeout task alive; it is called from the constructor
		// and on message 9.
		Log.i(TAG, "开始计时！");
		cancelTimeout();
		timeoutTask = new CaptureTimeoutTask(this);
		taskExecutor.execute(timeoutTask);
	}

	synchronized private void cancelTimeout() {
		if (timeoutTask != null) {
			Log.e(TAG, "停止超时检测");
			// cancel(true) may interrupt the running task; nulling the field makes a repeated
			// cancel a no-op.
			timeoutTask.cancel(true);
			timeoutTask = null;
		}
	}

	/**
	 * @Description: 检测嘴巴开合
	 * @param params
	 */
	private void checkOpenMouth(FaceParams params) {
		// After 300 ms, positive mouth degrees fill four slots, and non-positive frames are
		// skipped without counting. Example: samples 12, 30, 15, 40 sort to 12, 15, 30, 40, giving
		// median 15 and diff 28; the action passes if getMinOpenMouthRange() is below 28,
		// otherwise sampling restarts from 0.
		mouthOpenTimeMs += frameTimeMs;
		// 累计超过300毫秒后开始检测
		if (mouthOpenTimeMs >= 300) {
			// 嘴巴角度
			int mouthDegree = params.getMouthDegree();
			Log.d(TAG, "mouthDegree当前值======" + mouthDegree + " times=" + matchCount);
			if (matchCount < recentValues.length) {
				if (mouthDegree <= 0) {
					return;
				}
				Log.d(TAG, "mouthDegree缓存值======" + matchCount + " :" + mouthDegree);
				recentValues[matchCount] = mouthDegree;
				matchCount++;
			}
			if (matchCount >= recentValues.length) {
				matchCount = 0;
				Arrays.sort(recentValues);
				// 中间值
				medianValue = recentValues[1];

				Log.d(TAG, "mouthDegree中间值======" + medianValue);
				// 最大值 - 最小值 = 差值
				int diff = recentValues[recentValues.length - 1] - recentValues[0];

				if (diff < 0) {
					diff = -diff;
				}
				
				if (diff > faceConfig.getMinOpenMouthRange()) {
					// 回调UI，提示用户操作结果
					postState(currentAction);
					Log.d(TAG, "mouthDegree差值：" + diff);
					// 动作列表移除当前动作
					advanceAction();
					// 防抖动
					sleepMillis(300L);
				}
				Log.d(TAG, "mouthDegree差值：" + diff);
			}
		}
	}

	/**
	 * @Description: 当前动作完成，进入下一个动作
	 */
	private void advanceAction() {
		// The next action starts with matchCount already zeroed by the check that passed.
		if (popAction()) {
			// 完成全部动作
			resetState();
		} else {
			currentAction = pendingActions.get(0);
		}
	}

	/**
	 * @Description: 检测闭眼
	 * @param params
	 */
	private void checkCloseEye(FaceParams params) {
		closeEyeTimeMs += frameTimeMs;
		// 累计超过300毫秒后开始检测
		if (closeEyeTimeMs >= 300) {
			// Same four-sample scheme as checkOpenMouth, applied to the eyes degree.
			int closeDiffValue = params.getEyesDegree();
			Log.d(TAG, "closeEye当前值======" + closeDiffValue + " times:" + matchCount);
			if (matchCount < recentValues.length) {
				if (closeDiffValue <= 0) {
					return;
				}
				Log.d(TAG, "缓存值======" + matchCount + " :" + closeDiffValue);
				recentValues[matchCount] = closeDiffValue;
				matchCount++;
			}

			if (matchCount >= recentValues.length) {
				matchCount = 0;
				Arrays.sort(recentValues);
				// 中间值
				medianValue = recentValues[1];

				Log.d(TAG, "中间值======" + medianValue);
				// 最大值 - 最小值 = 差值
				int diff = recentValues[recentValues.length - 1] - recentValues[0];
				if (diff < 0) {
					diff = -diff;
				}
				
				// Passes when the eye-degree range over four samples exceeds getMinCloseEyeRange().
				if (diff > faceConfig.getMinCloseEyeRange()) {
					// 回调UI，提示用户操作结果
					postState(currentAction);
					Log.d(TAG, "closeEye闭眼差值：" + diff);
					// 动作列表移除当前动作
					advanceAction();
					// 防抖动
					sleepMillis(300L);
				}
				Log.d(TAG, "closeEye闭眼差值：" + diff);
			}
		}
	}

	/**
	 * @Description: 动作列表移除一项
	 * @return
	 */
	private boolean popAction() {
		// Returns true when the list is empty afterwards, including when it was already empty.
		if (!pendingActions.isEmpty()) {
			pendingActions.remove(0);
		}
		return pendingActions.isEmpty();
	}

	/**
	 * @Description: 动作列表完成后清除状态
	 */
	private void resetState() {
		// NONE makes runCurrentAction's switch do nothing; readyToCapture lets the captures that
		// checkFrontStable arms go through.
		currentAction = FaceAction.NONE;
		finalStage = true;
		readyToCapture = true;
	}

	/**
	 * @Description: 检测左摇头
	 * @param params
	 */
	private void checkLeftShake(FaceParams params) {
		// 左右摇头角度
		int leftSwingValue = params.getAngles()[0];
		Log.d(TAG, "shakeLeft当前值======" + leftSwingValue);
		// Only angles strictly between -50 and 50 count. The first three fill slots 0 to 2; after
		// that, each frame sorts those three in place and passes when the current angle exceeds
		// their median by more than 11. For example, 2, 5, 3 give median 3, and a current 15 gives
		// diff 12, which passes. Without a pass, matchCount stays at 3 and the cached values are
		// not refreshed.
		if (leftSwingValue < 50 && leftSwingValue > -50) {
			// 缓存三个值
			if (matchCount < 3) {
				Log.d(TAG, "缓存值======" + matchCount + " :" + leftSwingValue);
				recentValues[matchCount] = leftSwingValue;

				matchCount++;
			} else {
				// 排序
				Arrays.sort(recentValues, 0, 3);
				// 中间值
				medianValue = recentValues[1];
				Log.d(TAG, "中间值======" + medianValue);
				// 当前值 - 中间值 = 差值
				int diff = leftSwingValue - medianValue;
				if (diff > 11) {
					// 回调UI，提示用户操作结果
					postState(currentAction);
					// 计数器
					matchCount = 0;
					Log.d(TAG, "shakeLeft差值：" + diff);
					// 动作列表移除当前动作
					advanceAction();
				}
			}
		}
	}

	/**
	 * @Description: 检测右摇头
	 * @param params
	 */
	private void checkRightShake(FaceParams params) {
		// 左右摇头角度
		int rightSwingValue = params.getAngles()[0];
		Log.d(TAG, "shakeRight当前值======" + rightSwingValue);
		// Mirror of checkLeftShake: it passes when the current angle is more than 8 below the
		// median; e.g. cached -1, 0, 2 give median 0, and a current -9 passes.
		if (rightSwingValue < 50 && rightSwingValue > -50) {
			// 缓存三个值
			if (matchCount < 3) {
				Log.d(TAG, "缓存值======" + matchCount + " :" + rightSwingValue);
				recentValues[matchCount] = rightSwingValue;
				matchCount++;
			} else {
				Arrays.sort(recentValues, 0, 3);

				medianValue = recentValues[1];
				Log.d(TAG, "中间值======" + medianValue);

				int diff = rightSwingValue - medianValue;

				if (diff < -8) {
					// 回调UI，提示用户操作结果
					postState(currentAction);
					// 计数器
					matchCount = 0;
					Log.d(TAG, "shakeRight差值：" + diff);
					// 动作列表移除当前动作
					advanceAction();
				}
			}
		}
	}

	/**
	 * Called for hint codes 6 and 7.
	 */
	private void resetCounters() {
		this.closeEyeHits = 0;
		this.turnLeftHits = 0;
		this.openMouthHits = 0;
		this.frontHits = 0;
	}

	/**
	 * @Description: 检测左转圈
	 * @param params
	 */
	private void checkCircleLeft(FaceParams params) {
		// Samples yaw (angles[1]) only when it is at least 6, four slots as in checkOpenMouth;
		// e.g. 6, 9, 14, 20 give diff 14 against getMinTurnLeftRange().
		circleLeftTimeMs += frameTimeMs;
		// 累计超过300毫秒后开始检测
		if (circleLeftTimeMs >= 300) {
			// 偏航值 yaw
			int yawValue = params.getAngles()[1];
			Log.d(TAG, "circlLeft当前值======" + yawValue + " times=" + matchCount);
			if (matchCount < recentValues.length) {
				if (yawValue < 6) {
					return;
				}
				Log.d(TAG, "circlLeft缓存值======" + matchCount + " :" + yawValue);
				recentValues[matchCount] = yawValue;
				matchCount++;
			}
			if (matchCount >= recentValues.length) {
				matchCount = 0;
				Arrays.sort(recentValues);
				// 中间值
				medianValue = recentValues[1];
				Log.d(TAG, "circlLeft中间值======" + medianValue);
				// 最大值 - 最小值 = 差值
				int diff = recentValues[recentValues.length - 1] - recentValues[0];

				if (diff > faceConfig.getMinTurnLeftRange()) {
					// 回调UI，提示用户操作结果
					postState(currentAction);
					Log.d(TAG, "circlLeft差值：" + diff);
					// 动作列表移除当前动作
					advanceAction();
					// 防抖动
					sleepMillis(300L);
				}
				Log.d(TAG, "circlLeft差值：" + diff);
			}
		}
	}
	
	/**
	 * Called for hint codes 0, 3 and 5.
	 */
	private void resetCircleCounters() {
		this.circleRightHits = 0;
		this.circleLeftHits = 0;
	}

	/**
	 * @Description: 检测右转圈
	 * @param params
	 */
	private void checkCircleRight(FaceParams params) {
		// 偏航值 yaw
		int yawValue = params.getAngles()[1];
		// Unlike the left turn, this check has no 300 ms warm-up, samples only yaw at or below 6,
		// and does not sleep after a pass.
		Log.d(TAG, "circlRight当前值======" + yawValue);

		if (matchCount < recentValues.length) {
			if (yawValue > 6) {
				return;
			}
			Log.d(TAG, "circlRight缓存值======" + matchCount + " :" + yawValue);
			recentValues[matchCount] = yawValue;
			matchCount++;
		}
		if (matchCount >= recentValues.length) {
			matchCount = 0;
			Arrays.sort(recentValues);
			// 中间值
			medianValue = recentValues[1];
			Log.d(TAG, "circlRight中间值======" + medianValue);
			// 最大值 - 最小值 = 差值
			int diff = recentValues[recentValues.length - 1] - recentValues[0];

			// Passes when the yaw range over four samples exceeds getMinTurnRightRange().
			if (diff > faceConfig.getMinTurnRightRange()) {
				// 回调UI，提示用户操作结果
				postState(currentAction);
				Log.d(TAG, "circlRight差值：" + diff);
				advanceAction();
			}
			Log.d(TAG, "circlRight差值：" + diff);
		}
	}

	private void notifyNoFace() {
		if (callbackHandler != null) {
			MessageSender.sendMessage(callbackHandler, 3);
		}
	}

	/**
	 * Unknown codes are ignored. Looper.myLooper() is the looper of the thread handling the
	 * message, so message 1 quits this handler's own loop after the timeout is cancelled.
	 */
	@Override
	public void handleMessage(Message message) {
		if (!running) {
			return;
		}
		switch (message.what) {
		//取回每帧图片的消息
		case 0:
			processFrame((byte[]) message.obj, message.arg1, message.arg2);
			break;

		// 开始检测
		case 9:
			startTimeout();
			break;

		// 停止检测
		case 1:
			running = false;
			cancelTimeout();
			Looper looper = Looper.myLooper();
			looper.quit();
			break;
		}
	}
}
