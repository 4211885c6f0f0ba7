/*
 * Handles asynchronous MediaCodec callbacks for the owning capture object. Each output buffer goes
 * to the owner's frame receiver under a lock shared with that owner, and format changes and errors
 * are logged. Every output buffer is handed back to the codec, even when no receiver is set.
 */
package com.huawei.videoengine;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

class VideoCapture2Android$2 extends MediaCodec.Callback {
    final VideoCapture2Android owner;
    VideoCapture2Android$2(VideoCapture2Android capture) {
        this.owner = capture;
    }


    @Override
    public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
        Log.e("hme_engine_java", "onOutputFormatChanged:"+ format.toString());
    }


    @Override
    public void onOutputBufferAvailable(MediaCodec codec, int index,
                                        MediaCodec.BufferInfo info) {
        ByteBuffer byteBuffer = codec.getOutputBuffer(index);
        // The shared lock keeps the receiver from being replaced or cleared while a buffer is
        // being delivered.
        synchronized (this.owner.mSfELock) {
            if (this.owner.mSfE != null) {
                this.owner.mSfE.provideOutBuffer(byteBuffer, info.size,
                        info.flags);
            } else {
                this.owner.mNoSfECount++;
                // This throttles the warning to one in thirty dropped frames, logging when the
                // count is 1, 31, 61 and so on.
                if (this.owner.mNoSfECount % 30 == 1) {
                    Log.w("hme_engine_java", " java Mediacodec," +
                            " have no frame Reciver, frame count("
                            + this.owner.mNoSfECount + ")");
                }
            }
        }
        // The buffer is released without rendering, which returns it to the codec; skipping this
        // would use up the codec's output slots.
        codec.releaseOutputBuffer(index, false);
    }

    /**
     * No input is queued from this callback.
     */
    @Override
    public void onInputBufferAvailable(MediaCodec codec, int index) {

    }

    @Override
    public void onError(MediaCodec codec, MediaCodec.CodecException e) {

        Log.e("hme_engine_java", "MediaCodec onError:" + e);
    }
}
