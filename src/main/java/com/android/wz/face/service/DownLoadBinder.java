/*
 * Binder returned from onBind, holding the DownLoadService that created it.
 */
package com.android.wz.face.service;

import android.os.Binder;

public class DownLoadBinder extends Binder{

	final DownLoadService service;
	public DownLoadBinder(DownLoadService service) {
		this.service=service;
	}
}
