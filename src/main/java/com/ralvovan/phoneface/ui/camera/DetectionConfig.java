package com.ralvovan.phoneface.ui.camera;

import com.ralvovan.phoneface.action.FaceAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 检测配置，由 DetectionConfigBuilder 生成。各阈值的含义以 FaceDetectHandler 的用法为准。
 */
public class DetectionConfig {
	boolean previewEnabled;
	int cameraId;
	List<FaceAction> actions = new ArrayList<FaceAction>();
	int pitchRange;
	int yawRange;
	int detectionInterval;
	int faceCount;
	int minFaceWidth;
	int minFaceHeight;
	int sampleRate;
	int frameStride;

	DetectionConfig() {
	}

	/** 是否检测动作指令；否则只统计非照片人脸 */
	public boolean getPreviewEnabled() {
		return previewEnabled;
	}

	public int getCameraId() {
		return cameraId;
	}

	/** 依次要做的动作 */
	public List<FaceAction> getActions() {
		return actions;
	}

	/** 两眼距离上限（像素），超过提示后退 */
	public int getPitchRange() {
		return pitchRange;
	}

	/** 两眼距离下限（像素），不足提示靠近 */
	public int getYawRange() {
		return yawRange;
	}

	/** 正视：嘴巴开合度须小于此值 */
	public int getDetectionInterval() {
		return detectionInterval;
	}

	/** 正视：睁眼程度须大于此值 */
	public int getFaceCount() {
		return faceCount;
	}

	/** 张嘴：四次采样的嘴巴开合度之差须大于此值 */
	public int getMinFaceWidth() {
		return minFaceWidth;
	}

	/** 眨眼：四次采样的睁眼程度之差须大于此值 */
	public int getMinFaceHeight() {
		return minFaceHeight;
	}

	/** 左转：四次采样的偏航值之差须大于此值 */
	public int getSampleRate() {
		return sampleRate;
	}

	/** 右转：四次采样的偏航值之差须大于此值 */
	public int getFrameStride() {
		return frameStride;
	}
}
