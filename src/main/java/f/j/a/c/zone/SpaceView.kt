/*
 * Declares four BaseView callbacks for the outcomes of QR scanning and authorizing, and none of
 * them takes arguments.
 */
package f.j.a.c.zone

import com.teldetia.base.view.BaseView

interface SpaceView : BaseView {
    fun onQrScanned()
    fun onQrAuthorized()
    fun onQrAuthorizeError()
    fun onQrScanError()
}
