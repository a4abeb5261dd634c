package handlers;

/**
 * A handler of events, registered on a {@link HandlerSource}.
 */
public interface EventHandler {
}
