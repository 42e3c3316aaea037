/*
 * Uploads local files to an object-storage bucket through one shared OSSClient. getInstance lazily
 * creates the singleton, and initClient must run before upload because upload dereferences the
 * client field. upload names the object with buildObjectKey, sends it asynchronously and reports
 * progress, success and failure through an UploadCallback. On success the callback also receives a
 * URL built for the stored object.
 */
package app.oss;

import android.content.Context;
import android.text.format.DateFormat;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import com.blankj.utilcode.util.LogUtils;
import com.teldetia.network.base.NetworkApi;

import java.io.File;
import java.util.Date;

public class OssUploader {

    public OSSClient client = null;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile OssUploader instance = null;

    public static String getDateString() {
        return DateFormat.format("yyyyMMdd", new Date()).toString();
    }

    public static OssUploader getInstance() {
        if (instance == null) {
            synchronized (OssUploader.class) {
                // This second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new OssUploader();
                }
            }
        }
        return instance;
    }

    public void initClient(Context context) {
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID","YOUR_ACCESS_KEY_SECRET");
        ClientConfiguration conf = new ClientConfiguration();
        // Both timeouts are in milliseconds, 15 seconds each. Up to 8 requests run at once, and a
        // failed request is retried up to 3 times.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(8);
        conf.setMaxErrorRetry(3);
        // Calling initClient again replaces the client used by later uploads.
        client = new OSSClient(context, NetworkApi.webUrl("https://oss-cn-beijing.aliyuncs.com/"), credentialProvider, conf);
    }

    public OSSAsyncTask upload(String filePath, final UploadCallback callback) {
        // The key is computed here on the calling thread, so the whole file is hashed before the
        // request is queued.
        String objectKey = buildObjectKey(filePath);
        PutObjectRequest put = new PutObjectRequest("sz-plat", objectKey, filePath);

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (callback != null) {
                    callback.process(currentSize, totalSize);
                }
            }
        });
        // Returns the SDK task so the caller can track the upload.
        return client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (callback != null) {
                    // The URL is only built and logged when a callback exists to receive it.
                    String entityId = getClient(OssUploader.this).presignPublicObjectURL("sz-plat", objectKey);
                    callback.onSuccess(request, result, entityId);
                    LogUtils.e("成功:" + entityId);
                }
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Either exception may be null: a client exception covers local or network errors,
                // and a service exception covers an error reply from the server. Both are passed
                // to the callback unchanged.
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    LogUtils.e("失败:" + serviceException.getMessage());
                }
                if (callback != null) {
                    callback.onError(request, clientExcepion, serviceException);
                }
            }
        });
    }

    /**
     * Static accessor used by the success callback to reach the uploader's client.
     */
    public static OSSClient getClient(OssUploader uploader) {
        return uploader.client;
    }

    /**
     * A file name with a dot goes under audio/ keeping its extension, e.g. x.m4a becomes
     * audio/<yyyyMMdd>/<md5>.m4a; a file name without one goes under portrait/ with .jpg. If md5Of
     * returns null, String.format writes "null" as the name.
     */
    public static String buildObjectKey(String filePath) {
        String md5 = Md5Util.md5Of(new File(filePath));
        String timestampStr = getDateString();
        int index = filePath.lastIndexOf(".");
        // The dot must come after the last slash, so a path like /a.b/c counts as having no
        // extension and goes under portrait/.
        if (index != -1 && index > filePath.lastIndexOf('/')) {
            return String.format("audio/%s/%s%s", timestampStr, md5, filePath.substring(index));
        } else {
            return String.format("portrait/%s/%s%s", timestampStr, md5, ".jpg");
        }
    }

    /**
     * Callers implement this to receive upload results. process receives the current and total
     * size. No method is called when upload was given a null callback.
     */
    public interface UploadCallback {

        void onSuccess(PutObjectRequest request, PutObjectResult result, String entityId);

        void onError(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException);

        void process(long currentSize, long totalSize);
    }
}
