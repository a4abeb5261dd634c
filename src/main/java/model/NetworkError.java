package model;

/**
 * A failed load: the code tells the kind (2 API error, 3 HTTP error, 4 no connection, 6 no data,
 * -1 other) and the message, when there is one, is shown as it is.
 */
public final class NetworkError {
    public final String message;
    public final int code;

    public NetworkError(String message, int code) {
        this.message = message;
        this.code = code;
    }
}
