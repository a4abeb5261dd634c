package com.applovin.exoplayer2.j;

import com.dorteza.islamic_wallpapers.data.models.WallItem;

import java.util.Comparator;

/**
 * Orders a wall's resolutions from the smallest to the largest: by width, then by height.
 */
public final class l_2 implements Comparator<WallItem.WallData> {
    public static final l_2 f = new l_2();

    @Override // java.util.Comparator
    public final int compare(WallItem.WallData a, WallItem.WallData b) {
        int byWidth = Integer.compare(a.getWidth(), b.getWidth());
        return byWidth != 0 ? byWidth : Integer.compare(a.getHeight(), b.getHeight());
    }
}
