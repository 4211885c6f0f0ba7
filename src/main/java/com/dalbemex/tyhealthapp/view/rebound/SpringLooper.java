package com.dalbemex.tyhealthapp.view.rebound;

/**
 * Drives a spring system: once started it calls {@code mSpringSystem.loop(time)} again and again,
 * with the time on its own clock (milliseconds since start), until the system stops it.
 */
public abstract class SpringLooper {

    protected BaseSpringSystem mSpringSystem;

    /** Set by the BaseSpringSystem that this looper drives. */
    public void setSpringSystem(BaseSpringSystem springSystem) {
        mSpringSystem = springSystem;
    }

    /** Starts the loop with its clock at zero. */
    public abstract void start();

    public abstract void stop();
}
