package com.applovin.exoplayer2.c;

/**
 * Stand-in for AppLovin's (ExoPlayer's) decoder output buffer: only its {@link a_2 owner}, to
 * which a used buffer is released.
 */
public class i_2 {

    /** Owner of output buffers; takes a buffer back once it is used. */
    public interface a_2 {
        void releaseOutputBuffer(i_2 outputBuffer);
    }
}
