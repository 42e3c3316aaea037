package app.response.handler;

/**
 * Turns raw string data into a result delivered through a callback.
 */
public interface ResponseHandler {
    void handler(String data, ResponseCallback callback);
}
