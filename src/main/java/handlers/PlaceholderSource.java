package handlers;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for a source until the real one comes, and keeps the handlers registered on it.
 */
public final class PlaceholderSource implements HandlerSource {
    public final List<EventHandler> handlers = new ArrayList<>();

    @Override
    public synchronized void register(EventHandler handler) {
        handlers.add(handler);
    }
}
