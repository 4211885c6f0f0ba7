package com.dalbemex.tyhealthapp.view.rebound;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A damped spring pulling a value towards its end value. Its tension and friction say how hard it
 * pulls and how quickly it settles. The owning BaseSpringSystem advances it in time and tells its
 * SpringListeners about every step.
 */
public class Spring {

    /** Below these distances from the end and speeds the spring counts as at rest. */
    private static final double REST_THRESHOLD = 0.005;

    private final BaseSpringSystem mSpringSystem;
    private final CopyOnWriteArraySet<SpringListener> mListeners = new CopyOnWriteArraySet<>();

    private double mTension = 40;
    private double mFriction = 7;
    private double mCurrentValue;
    private double mVelocity;
    private double mEndValue;

    Spring(BaseSpringSystem springSystem) {
        mSpringSystem = springSystem;
    }

    public Spring addListener(SpringListener listener) {
        mListeners.add(listener);
        return this;
    }

    public Spring setSpringConfig(double tension, double friction) {
        mTension = tension;
        mFriction = friction;
        return this;
    }

    /** Puts the spring at a value and at rest there (end value included). */
    public Spring setCurrentValue(double currentValue) {
        mCurrentValue = currentValue;
        mEndValue = currentValue;
        mVelocity = 0;
        for (SpringListener listener : mListeners) {
            listener.onSpringUpdate(this);
        }
        return this;
    }

    public double getCurrentValue() {
        return mCurrentValue;
    }

    /** Moves the target; the system starts moving the spring towards it. */
    public Spring setEndValue(double endValue) {
        if (mEndValue == endValue && isAtRest()) {
            return this;
        }
        mEndValue = endValue;
        for (SpringListener listener : mListeners) {
            listener.onSpringEndStateChange(this);
        }
        mSpringSystem.activateSpring(this);
        return this;
    }

    public double getEndValue() {
        return mEndValue;
    }

    public boolean isAtRest() {
        return Math.abs(mVelocity) <= REST_THRESHOLD
                && Math.abs(mEndValue - mCurrentValue) <= REST_THRESHOLD;
    }

    void notifyActivate() {
        for (SpringListener listener : mListeners) {
            listener.onSpringActivate(this);
        }
    }

    /**
     * Integrates the motion over seconds of time in small fixed steps and reports the new value.
     * Returns true when the spring has come to rest (it is then put exactly on its end value).
     */
    boolean advance(double seconds) {
        double step = 0.001;
        double remaining = seconds;
        while (remaining > 0 && !isAtRest()) {
            double dt = Math.min(step, remaining);
            double acceleration = mTension * (mEndValue - mCurrentValue) - mFriction * mVelocity;
            mVelocity += acceleration * dt;
            mCurrentValue += mVelocity * dt;
            remaining -= dt;
        }
        boolean atRest = isAtRest();
        if (atRest) {
            mCurrentValue = mEndValue;
            mVelocity = 0;
        }
        for (SpringListener listener : mListeners) {
            listener.onSpringUpdate(this);
        }
        if (atRest) {
            for (SpringListener listener : mListeners) {
                listener.onSpringAtRest(this);
            }
        }
        return atRest;
    }
}
