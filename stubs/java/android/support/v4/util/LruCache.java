package android.support.v4.util;

/**
 * Stand-in for the old support library's LruCache (not served), which ProgressPieIndicator's
 * progress view still names: the androidx one under the old name.
 */
public class LruCache<K, V> extends androidx.collection.LruCache<K, V> {

    public LruCache(int maxSize) {
        super(maxSize);
    }
}
