/*
 * Stand-in for Huawei's video engine capture (not served): the state that its MediaCodec callback
 * (VideoCapture2Android$2 in the app's sources) hands encoded frames through. No engine runs here,
 * so no receiver is ever set and frames are only counted.
 */
package com.huawei.videoengine;

import java.nio.ByteBuffer;

public class VideoCapture2Android {
    final Object mSfELock = new Object();
    FrameReceiver mSfE;
    int mNoSfECount;

    /** Takes the encoded frames of the capture. */
    interface FrameReceiver {
        void provideOutBuffer(ByteBuffer buffer, int size, int flags);
    }
}
