// Stand-in for LoadSir (com.kingja.loadsir, not served by Maven Central): holds the success view and the state pages.
package com.kingja.loadsir.core;

import android.view.View;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class LoadLayout extends FrameLayout {
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private final View successView;
    private final Callback.OnReloadListener onReloadListener;
    private Class<? extends Callback> currentCallback;

    LoadLayout(View successView, Callback.OnReloadListener onReloadListener) {
        super(successView.getContext());
        this.successView = successView;
        this.onReloadListener = onReloadListener;
        addView(successView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    Callback addCallback(Class<? extends Callback> cls) {
        Callback callback = callbacks.get(cls);
        if (callback == null) {
            try {
                // Each page is built here with its class's no-argument constructor, so state set
                // on the instance given to Builder.addCallback is lost; LoadSir copies that
                // instance instead.
                callback = cls.newInstance().setCallback(null, getContext(), onReloadListener);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create callback " + cls.getName(), e);
            }
            callbacks.put(cls, callback);
        }
        return callback;
    }

    /**
     * A class that was never registered is created here on demand, where LoadSir throws instead.
     */
    public void showCallback(Class<? extends Callback> cls) {
        Callback callback = addCallback(cls);
        if (currentCallback != null) removeView(callbacks.get(currentCallback).getRootView());
        View page = callback.getRootView();
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        successView.setVisibility(callback.getSuccessVisible() ? VISIBLE : INVISIBLE);
        currentCallback = cls;
    }

    public void showSuccess() {
        if (currentCallback != null) removeView(callbacks.get(currentCallback).getRootView());
        successView.setVisibility(VISIBLE);
        currentCallback = null;
    }

    public Class<? extends Callback> getCurrentCallback() {
        return currentCallback;
    }
}
