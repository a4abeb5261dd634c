package handlers;

/**
 * A source of events that handlers register on.
 */
public interface HandlerSource {
    void register(EventHandler handler);
}
