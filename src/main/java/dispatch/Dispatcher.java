package dispatch;

/**
 * Hands events to its listeners.
 */
public final class Dispatcher {

    /** Marks an object that listens to a dispatcher. */
    public interface Listener {
    }
}
