/*
 * Chooses an implementation of T by API level, from class names registered through
 * addImplementation, with a fixed default as fallback.
 */
package com.ralvovan.phoneface.message;

import android.os.Build;

import java.util.TreeMap;

/**
 * Picks the implementation registered for the highest API level not above the running one,
 * loading it by class name; without one, or when it cannot be loaded, the default.
 */
public class ServiceProvider<T> {

	private final Class<T> type;
	private final T defaultImplementation;
	/**
	 * Sorted by API level, so floorKey finds the closest registered level not above the device's.
	 */
	private final TreeMap<Integer, String> implementations = new TreeMap<Integer, String>();

	public ServiceProvider(Class<T> type, T defaultImplementation) {
		this.type = type;
		this.defaultImplementation = defaultImplementation;
	}

	protected void addImplementation(int apiLevel, String className) {
		implementations.put(apiLevel, className);
	}

	public T build() {
		// For example, with entries at 11 and 21 on API 19, floorKey gives 11; on API 9 it gives
		// null and the default is used.
		Integer level = implementations.floorKey(Build.VERSION.SDK_INT);
		if (level != null) {
			try {
				// The named class needs a public no-argument constructor. Load, construction and
				// cast failures all land in the catch.
				return type.cast(Class.forName(implementations.get(level)).newInstance());
			} catch (Exception e) {
				// falls back to the default
			}
		}
		return defaultImplementation;
	}
}
