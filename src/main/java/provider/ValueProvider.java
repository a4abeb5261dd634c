package provider;

/**
 * Supplies a value, read anew on every call.
 */
public interface ValueProvider<T> {
    T get();
}
