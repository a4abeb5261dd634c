package com.applovin.exoplayer2.c;

/**
 * Stand-in for AppLovin's (ExoPlayer's) decoder output buffer: only its {@link a owner}, to
 * which a used buffer is released.
 */
public class i {

    /** Owner of output buffers; takes a buffer back once it is used. */
    public interface a {
        void releaseOutputBuffer(i outputBuffer);
    }
}
