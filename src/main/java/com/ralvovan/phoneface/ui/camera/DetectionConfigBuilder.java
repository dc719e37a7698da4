package com.ralvovan.phoneface.ui.camera;

import com.ralvovan.phoneface.action.FaceAction;

import java.util.Arrays;
import java.util.Collections;

public class DetectionConfigBuilder {

	private final DetectionConfig config = new DetectionConfig();

	public DetectionConfigBuilder() {
		config.pitchRange = 160;
		config.yawRange = 60;
		config.detectionInterval = 20;
		config.faceCount = 50;
		config.minFaceWidth = 20;
		config.minFaceHeight = 20;
		config.sampleRate = 10;
		config.frameStride = 5;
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
		config.actions.addAll(Arrays.asList(actions));
		return this;
	}

	/** 打乱动作顺序 */
	public DetectionConfigBuilder shuffleActions() {
		Collections.shuffle(config.actions);
		return this;
	}

	public DetectionConfig build() {
		return config;
	}
}
