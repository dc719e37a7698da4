/*
 * Fills one DetectionConfig with default thresholds and lets callers set the camera, preview mode
 * and actions by chaining.
 */
package com.ralvovan.phoneface.ui.camera;

import com.ralvovan.phoneface.action.FaceAction;

import java.util.Arrays;
import java.util.Collections;

public class DetectionConfigBuilder {

	/**
	 * build returns this same object, so setters called after build still change the config
	 * already handed out.
	 */
	private final DetectionConfig config = new DetectionConfig();

	public DetectionConfigBuilder() {
		config.maxEyeDistance = 160;
		config.minEyeDistance = 60;
		config.maxFrontMouthDegree = 20;
		config.minFrontEyesDegree = 50;
		config.minOpenMouthRange = 20;
		config.minCloseEyeRange = 20;
		config.minTurnLeftRange = 10;
		config.minTurnRightRange = 5;
	}

	public DetectionConfigBuilder setPreviewEnabled(boolean previewEnabled) {
		config.previewEnabled = previewEnabled;
		return this;
	}

	public DetectionConfigBuilder setCameraId(int cameraId) {
		config.cameraId = cameraId;
		return this;
	}

	public DetectionConfigBuilder addActions(FaceAction... actions) {
		// Actions are appended in argument order; duplicates are kept.
		config.actions.addAll(Arrays.asList(actions));
		return this;
	}

	/** 打乱动作顺序 */
	public DetectionConfigBuilder shuffleActions() {
		// Shuffles only the actions added so far; later addActions calls append in order.
		Collections.shuffle(config.actions);
		return this;
	}

	public DetectionConfig build() {
		return config;
	}
}
