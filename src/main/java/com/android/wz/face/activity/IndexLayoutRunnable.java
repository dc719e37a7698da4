/*
 * Reads mLayout's height, which is zero until layout has run, stores it minus 10 in loadState,
 * then calls showGifImages.
 */
package com.android.wz.face.activity;

class IndexLayoutRunnable implements Runnable {
    final IndexActivity activity;

    IndexLayoutRunnable(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadState = activity.mLayout.getHeight() - 10;
        activity.showGifImages();
    }
}
