// Stand-in for the Gensee SDK (com.gensee, not served by Maven Central): the view the SDK draws into; nothing is drawn here.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GSGLVideoView extends View {
    public GSGLVideoView(Context context) {
        super(context);
    }

    public GSGLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
