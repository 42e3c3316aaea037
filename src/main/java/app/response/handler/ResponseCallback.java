package app.response.handler;

/**
 * Receives the single string result produced by a ResponseHandler.
 */
public interface ResponseCallback {
    void onCallBack(String value);
}
