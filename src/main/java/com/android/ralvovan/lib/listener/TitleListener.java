/*
 * Implemented by an activity so its fragments can set the title by resource id or by text.
 */
package com.android.ralvovan.lib.listener;

public interface TitleListener {
    public void setTitle(int resId);

    public void setTitle(String titleString);
}
