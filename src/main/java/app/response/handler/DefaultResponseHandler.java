package app.response.handler;

/**
 * Ignores the input data and always answers with a fixed string.
 */
public class DefaultResponseHandler implements ResponseHandler {
    @Override
    public void handler(String data, ResponseCallback callback) {
        if (callback != null) {
            callback.onCallBack("DefaultHandler response data");
        }
    }
}
