package com.dalbemex.tyhealthapp.view.rebound;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a set of springs and moves the active ones forward each time its SpringLooper calls loop.
 * When a spring is given a new end value the system wakes up and starts the looper; once every
 * spring has come to rest it is idle again and stops the looper.
 */
public class BaseSpringSystem {

    private final SpringLooper mSpringLooper;
    private final List<Spring> mActiveSprings = new ArrayList<>();
    private boolean mIdle = true;
    /** The looper's clock at the previous loop; the looper's clock starts at zero on start. */
    private long mLastTime;

    public BaseSpringSystem(SpringLooper springLooper) {
        mSpringLooper = springLooper;
        mSpringLooper.setSpringSystem(this);
    }

    public Spring createSpring() {
        return new Spring(this);
    }

    /** True while no spring is moving. */
    public boolean getIsIdle() {
        return mIdle;
    }

    void activateSpring(Spring spring) {
        if (!mActiveSprings.contains(spring)) {
            mActiveSprings.add(spring);
            spring.notifyActivate();
        }
        if (mIdle) {
            mIdle = false;
            mLastTime = 0;
            mSpringLooper.start();
        }
    }

    /**
     * One step of the loop, at time on the looper's clock (milliseconds since the looper started).
     * Advances every active spring by the time since the previous step.
     */
    public void loop(long time) {
        long elapsed = Math.max(0, time - mLastTime);
        mLastTime = time;
        List<Spring> springs = new ArrayList<>(mActiveSprings);
        for (Spring spring : springs) {
            // Still at rest: its at-rest listeners gave it no new end value.
            if (spring.advance(elapsed / 1000.0) && spring.isAtRest()) {
                mActiveSprings.remove(spring);
            }
        }
        if (mActiveSprings.isEmpty()) {
            mIdle = true;
        }
        if (mIdle) {
            mSpringLooper.stop();
        }
    }
}
