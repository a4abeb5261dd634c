/*
 * A plain ArrayList of WallItem that also carries the WallList type.
 */
package model;

import com.dorteza.islamic_wallpapers.data.models.WallItem;

import java.util.ArrayList;

public final class WallArrayList extends ArrayList<WallItem> implements WallList<WallItem> {
}
