/* Stand-in for WebRTC's EGL wrapper (WebRTC is not served): no GL here, a context to hand on. */
package org.webrtc;

public class EglBase {
    /** The shared rendering context that the renderers are given. */
    public static class Context {
    }

    private final Context context = new Context();

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
    }
}
