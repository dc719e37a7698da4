/*
 * Lists the action prompts, each with a fixed numeric code.
 */
package com.ralvovan.phoneface.action;

/**
 * 动作指令。code 即提示码：FaceDetectHandler.updateHint 与 TestActivity.showActionHint 共用。
 */
public enum FaceAction {
	NONE(-1),
	CLOSE_EYE(0),
	LEFT_WRYNECK(1),
	RIGHT_WRYNECK(2),
	TURN_LEFT(3),
	TURN_RIGHT(4),
	OPEN_MOUTH(5),
	FRONT(8);

	private final int code;

	FaceAction(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Same as getCode; for example, FRONT gives 8.
	 */
	public int getValue() {
		return getCode();
	}
}
