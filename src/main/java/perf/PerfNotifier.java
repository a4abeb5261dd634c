package perf;

/**
 * Receives the reports of an image load: a new load status or a new visibility, with its data.
 */
public interface PerfNotifier {
    void onStatusChanged(PerfData perfData, int status);

    void onVisibilityChanged(PerfData perfData, int state);
}
