package model;

import java.util.List;

/**
 * A list of walls as the view models hand it to the screens.
 */
public interface WallList<T> extends List<T> {
}
