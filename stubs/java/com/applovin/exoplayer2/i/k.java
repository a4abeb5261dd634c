package com.applovin.exoplayer2.i;

/**
 * Stand-in for AppLovin's (ExoPlayer's) subtitle output buffer: a plain output buffer.
 */
public class k extends com.applovin.exoplayer2.c.i {
}
