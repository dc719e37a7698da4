/*
 * An immutable pair: a status name and an untyped data object.
 */
package com.ralvovan.phoneface.model.result;

/**
 * 单帧检测结果：状态名及附带数据。
 */
public class DetectResult {
	public final String status;
	public final Object data;

	public DetectResult(String status, Object data) {
		this.status = status;
		this.data = data;
	}
}
