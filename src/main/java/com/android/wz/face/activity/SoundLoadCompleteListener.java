/*
 * Plays each sample as soon as SoundPool finishes loading it, at full left and right volume,
 * lowest priority, no loop and normal rate.
 */
package com.android.wz.face.activity;

import android.media.SoundPool;

class SoundLoadCompleteListener implements SoundPool.OnLoadCompleteListener {
  final IndexActivity activity;

  SoundLoadCompleteListener(IndexActivity activity) {
      this.activity = activity;
  }

  @Override
  public void onLoadComplete(SoundPool pool, int sampleId, int status) {
    pool.play(sampleId, 1, 1, 0, 0, 1);
  }
}
