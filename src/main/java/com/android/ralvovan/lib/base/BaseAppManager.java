/*
 * Keeps one static Stack of Activity references shared by the whole process, with the most
 * recently pushed entry on top. Entries are only added by pushActivity and removed by popActivity
 * or the clear methods, and none of these call finish on an Activity. Each clear method reads the
 * top through currentActivity and pops until its stop condition is met.
 */
package com.android.ralvovan.lib.base;

import android.app.Activity;

import java.util.Collections;
import java.util.Stack;

// Activity堆栈管理
public class BaseAppManager {
	private static Stack<Activity> mActivityStack = new Stack<Activity>();

	private static BaseAppManager instance;

	private BaseAppManager() {

	}

	/**
	 * 单一实例模式
	 */
	public static BaseAppManager getInstance() {
		if (instance == null) {
			instance = new BaseAppManager();
		}
		return instance;
	}

	/**
	 * 清空堆栈所有内容
	 */
	public void clear() {
		// Stops only when the stack is empty, because currentActivity returns null for an empty
		// stack.
		while (true) {
			Activity activity = currentActivity();
			if (activity == null) {
				break;
			}
			popActivity(activity);
		}
	}

	/**
	 * 清空堆栈，并滤过目标内容
	 */
	public void clearExceptOne(Class cls) {
		while (true) {
			Activity activity = currentActivity();
			if (activity == null) {
				break;
			}
			// Stops at the first top entry whose class equals cls, so it and everything below it
			// stay on the stack.
			if (activity.getClass().equals(cls)) {
				break;
			}
			popActivity(activity);
		}
	}

	/**
	 * 滤过栈顶目标内容，并清空堆栈
	 */
	public void clearExceptTop() {
		// Keeps only entries equal to the current top, so duplicates of the top survive; on an
		// empty stack the singleton holds null and nothing is kept.
		mActivityStack.retainAll(Collections.singleton(currentActivity()));
	}

	/**
	 * 获取当前Activity
	 */
	public Activity currentActivity() {
		Activity activity = null;
		if (size() > 0) {
			activity = mActivityStack.lastElement();
		}
		return activity;
	}

	/**
	 * 判断堆栈是否为空
	 */
	public boolean isEmpty() {
		return mActivityStack.isEmpty();
	}

	/**
	 * 移除Activity
	 */
	public void popActivity(Activity activity) {
		if (mActivityStack.contains(activity)) {
			// Stack.remove(Object) removes only the first matching entry, so a pushed duplicate
			// stays.
			mActivityStack.remove(activity);
		}
	}

	/**
	 * 添加Activity
	 */
	public void pushActivity(Activity activity) {
		mActivityStack.add(activity);
	}

	/**
	 * 获取堆栈大小
	 */
	public int size() {
		return mActivityStack.size();
	}

}
