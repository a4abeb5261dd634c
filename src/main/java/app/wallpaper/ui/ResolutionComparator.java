package app.wallpaper.ui;

import com.dorteza.islamic_wallpapers.data.models.WallItem;

import java.util.Comparator;

/**
 * Orders a wall's resolutions from the smallest to the largest: by width, then by height.
 */
public final class ResolutionComparator implements Comparator<WallItem.WallData> {
    public static final ResolutionComparator INSTANCE = new ResolutionComparator();

    @Override // java.util.Comparator
    public final int compare(WallItem.WallData a, WallItem.WallData b) {
        int byWidth = Integer.compare(a.getWidth(), b.getWidth());
        return byWidth != 0 ? byWidth : Integer.compare(a.getHeight(), b.getHeight());
    }
}
