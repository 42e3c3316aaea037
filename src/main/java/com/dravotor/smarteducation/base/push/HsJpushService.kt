/*
 * An empty subclass of JPush's common service, so all of its behaviour comes from JCommonService.
 */
package com.dravotor.smarteducation.base.push

import cn.jpush.android.service.JCommonService

class HsJpushService : JCommonService() {
}
