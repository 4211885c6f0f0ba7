/*
 * Drives the spring system on a manual clock: start resets the time to zero and each step advances
 * it, so two calls to step(16) loop at 16 and then at 32.
 */
package com.dalbemex.tyhealthapp.view.rebound;

public class SteppingLooper extends SpringLooper {

  private long mLastTime;
  private boolean mStarted;

  @Override
  public void start() {
    mStarted = true;
    mLastTime = 0;
  }

  public boolean step(long elapsedMillis) {
    if (mSpringSystem != null && mStarted) {
      // Move current time forward by the given interval.
      long newTime = mLastTime + elapsedMillis;
      mSpringSystem.loop(newTime);
      mLastTime = newTime;
      return mSpringSystem.getIsIdle();
    }
    // When not started or without a system, step returns false.
    return false;
  }

  @Override
  public void stop() {
    mStarted = false;
  }
}
