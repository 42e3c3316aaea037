package com.dravotor.smarteducation.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

/**
 * Package:     com.dravotor.smarteducation.wxapi
 */
class WXEntryActivity : WXCallbackActivity()
