/*
 * Runs FaceDetectHandler on its own looper thread and hands that handler back to whoever launched
 * it. launch starts the thread, then waits on the latch. run prepares the looper, builds the
 * handler, releases the latch, then processes messages until the looper quits.
 */
package com.ralvovan.phoneface.detect;

import android.os.Handler;
import android.os.Looper;

import com.ralvovan.phoneface.ui.camera.callback.FaceDetectListener;
import com.ralvovan.phoneface.ui.view.CameraSurfaceView;
import com.ralvovan.tesoface.Algorithm;

import java.util.concurrent.CountDownLatch;

/**
 * 检测线程：在自己的 Looper 上运行 FaceDetectHandler，消息 1 结束它。
 */
public final class DetectThread extends Thread {

	private final CameraSurfaceView cameraView;
	private final Algorithm algorithm;
	private final FaceDetectListener listener;
	/**
	 * Counted down once, after the handler is built or its construction fails, so launch never
	 * waits past that point.
	 */
	private final CountDownLatch ready = new CountDownLatch(1);
	private Handler handler;

	private DetectThread(CameraSurfaceView cameraView, Algorithm algorithm, FaceDetectListener listener) {
		super("FaceDetect");
		this.cameraView = cameraView;
		this.algorithm = algorithm;
		this.listener = listener;
	}

	/**
	 * 启动线程，返回其中的 FaceDetectHandler
	 */
	public static Handler launch(CameraSurfaceView cameraView, Algorithm algorithm, FaceDetectListener listener) {
		// Blocks the caller until run has built the handler. If construction threw, or the wait
		// was interrupted, the result can be null.
		DetectThread thread = new DetectThread(cameraView, algorithm, listener);
		thread.start();
		try {
			thread.ready.await();
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the caller can still see it.
			Thread.currentThread().interrupt();
		}
		return thread.handler;
	}

	@Override
	public void run() {
		// Prepared first so FaceDetectHandler is created on a thread that has a looper.
		Looper.prepare();
		try {
			handler = new FaceDetectHandler(cameraView, algorithm, listener);
		} finally {
			// In finally so launch is released even when construction throws, instead of waiting
			// forever.
			ready.countDown();
		}
		// Blocks here, handling messages, until the looper quits.
		Looper.loop();
	}
}
