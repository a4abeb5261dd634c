package perf;

/**
 * Told where a loaded image came from (the origin code and the producer that served it).
 */
public interface OriginListener {
    void onImageLoaded(String controllerId, int origin, boolean successful, String producerName);
}
