/*
 * Holds detection settings in package-private fields, so outside code can only read them through
 * getters. getActions returns the live list, so changes to it reach this config.
 */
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
	/**
	 * Starts empty; the builder appends actions in call order.
	 */
	List<FaceAction> actions = new ArrayList<FaceAction>();
	int maxEyeDistance;
	int minEyeDistance;
	int maxFrontMouthDegree;
	int minFrontEyesDegree;
	int minOpenMouthRange;
	int minCloseEyeRange;
	int minTurnLeftRange;
	int minTurnRightRange;

	/**
	 * Package-private, so code outside this package gets instances only from
	 * DetectionConfigBuilder.
	 */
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
	public int getMaxEyeDistance() {
		return maxEyeDistance;
	}

	/** 两眼距离下限（像素），不足提示靠近 */
	public int getMinEyeDistance() {
		return minEyeDistance;
	}

	/** 正视：嘴巴开合度须小于此值 */
	public int getMaxFrontMouthDegree() {
		return maxFrontMouthDegree;
	}

	/** 正视：睁眼程度须大于此值 */
	public int getMinFrontEyesDegree() {
		return minFrontEyesDegree;
	}

	/** 张嘴：四次采样的嘴巴开合度之差须大于此值 */
	public int getMinOpenMouthRange() {
		return minOpenMouthRange;
	}

	/** 眨眼：四次采样的睁眼程度之差须大于此值 */
	public int getMinCloseEyeRange() {
		return minCloseEyeRange;
	}

	/** 左转：四次采样的偏航值之差须大于此值 */
	public int getMinTurnLeftRange() {
		return minTurnLeftRange;
	}

	/** 右转：四次采样的偏航值之差须大于此值 */
	public int getMinTurnRightRange() {
		return minTurnRightRange;
	}
}
