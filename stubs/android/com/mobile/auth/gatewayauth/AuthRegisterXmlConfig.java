// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth, not served by Maven Central): a custom layout laid over the auth page.
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

public class AuthRegisterXmlConfig {
    private final int layoutId;
    private final AbstractPnsViewDelegate viewDelegate;

    private AuthRegisterXmlConfig(Builder builder) {
        layoutId = builder.layoutId;
        viewDelegate = builder.viewDelegate;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public AbstractPnsViewDelegate getViewDelegate() {
        return viewDelegate;
    }

    public static class Builder {
        private int layoutId;
        private AbstractPnsViewDelegate viewDelegate;

        public Builder setLayout(int layoutId, AbstractPnsViewDelegate delegate) {
            this.layoutId = layoutId;
            this.viewDelegate = delegate;
            return this;
        }

        public AuthRegisterXmlConfig build() {
            return new AuthRegisterXmlConfig(this);
        }
    }
}
