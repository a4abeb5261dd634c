package com.applovin.exoplayer2.i;

import java.util.ArrayDeque;

/**
 * Stand-in for AppLovin's (ExoPlayer's) subtitle decoder: only its free list of output buffers.
 */
public class c {
    public final ArrayDeque<k> freeOutputBuffers = new ArrayDeque<>();

    /** Releases outputBuffer back to decoder: it goes into the free list. */
    public static void a(c decoder, k outputBuffer) {
        synchronized (decoder) {
            decoder.freeOutputBuffers.add(outputBuffer);
        }
    }
}
