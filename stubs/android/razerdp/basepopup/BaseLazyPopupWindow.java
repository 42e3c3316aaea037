// Shim for the BasePopup 2.x API (razerdp.basepopup, 2.x not served by Maven Central) over the served 3.1.8:
// the content view comes from onCreateContentView(), created on the first show so subclass fields are ready.
package razerdp.basepopup;

import android.content.Context;
import android.view.View;

public abstract class BaseLazyPopupWindow extends BasePopupWindow {
    private boolean contentCreated;

    public BaseLazyPopupWindow(Context context) {
        super(context);
    }

    public abstract View onCreateContentView();

    private void createContent() {
        if (contentCreated) return;
        contentCreated = true;
        setContentView(onCreateContentView());
    }

    @Override
    public void showPopupWindow() {
        createContent();
        super.showPopupWindow();
    }

    @Override
    public void showPopupWindow(View anchorView) {
        createContent();
        super.showPopupWindow(anchorView);
    }

    @Override
    public void showPopupWindow(int x, int y) {
        createContent();
        super.showPopupWindow(x, y);
    }
}
