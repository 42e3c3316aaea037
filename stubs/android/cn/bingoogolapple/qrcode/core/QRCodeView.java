// Stand-in for BGAQRCode (cn.bingoogolapple.qrcode, not served by Maven Central). There is no camera here:
// a host or test hands the scanned text to onScanResult(), which reaches the delegate while spotting is on.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {
    protected final ScanBoxView mScanBoxView;
    protected Delegate mDelegate;
    private boolean mSpotAble;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScanBoxView = new ScanBoxView(context);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    /** There is no camera to open in this stand-in. */
    public void startCamera() {
    }

    public void stopCamera() {
        mSpotAble = false;
    }

    public void startSpotAndShowRect() {
        startCamera();
        mSpotAble = true;
        mScanBoxView.setVisibility(VISIBLE);
    }

    /** There is no torch in this stand-in. */
    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /** Delivers the text of a scanned code, as the decoder would. */
    public void onScanResult(String result) {
        if (mSpotAble && mDelegate != null) mDelegate.onScanQRCodeSuccess(result);
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
