/*
 * Base callback for responses parsed into T. The constructor reads T from the subclass's generic
 * superclass and stores it in mType for a parser to use. Subclasses must supply onSuccess and
 * onFailure, while onStart, onLoadCaches, onProgress and onFinish do nothing unless overridden.
 */
package com.android.ralvovan.lib.handle;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class LoadGsonHandler<T> implements LoadDataHandler<T> {
    public Type mType;

    public LoadGsonHandler() {
        mType = getSuperclassTypeParameter(getClass());
    }

    /**
     * 加载开始
     */
    @Override
    public void onStart() {
    }

    /**
     * The direct superclass must be parameterized. For example, new
     * LoadGsonHandler<List<String>>(){} yields List<String>. A raw subclass throws, and so does a
     * subclass of a class that already fixed T, since its superclass is a plain Class.
     */
    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        // Gson's canonicalize puts the type argument into Gson's own Type form.
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }
    /**
     * Dispatch loaded caches message.
     */
    @Override
    public void onLoadCaches(T response) {
    }

    /**
     * 加载进度
     */
    public void onProgress(float progress) {
    }
    /**
     * Dispatch success message.
     */
    @Override
    public abstract void onSuccess(T response);

    /**
     * Dispatch failure message.
     */
    @Override
    public abstract void onFailure(String error_no, String error_msg);

    @Override
    public void onFinish() {

    }
}
