package app.common.util.net

import com.blankj.utilcode.util.LogUtils
import com.dravotor.smarteducation.model.response.base.ZoneResponse

/** Logs a zone response the server answered with an error status. */
object ResponseInspector {

    fun inspect(response: ZoneResponse<*>) {
        if (response.statusCode != 0) LogUtils.w("statusCode=${response.statusCode} ${response.errorMessage}")
    }
}
