// Stand-in for the UMeng share SDK (com.umeng.socialize, not served by Maven Central): the activity WeChat calls back;
// it passes WeChat's answer (error code 0 is success) on to UMShareAPI and closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.UMShareAPI;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int errCode = getIntent().getIntExtra("_wxapi_baseresp_errcode", -2);
        UMShareAPI.get(this).onActivityResult(0, errCode == 0 ? RESULT_OK : RESULT_CANCELED, getIntent());
        finish();
    }
}
