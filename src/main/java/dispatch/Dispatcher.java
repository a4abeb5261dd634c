package dispatch;

/**
 * Names the type that a dispatcher's listeners implement.
 */
public final class Dispatcher {

    /** Marks an object that listens to a dispatcher. */
    public interface Listener {
    }
}
