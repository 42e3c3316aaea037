/*
 * Supplies ScanQrCodeActivity with a new AccountPresenter each time create is called.
 */
package com.dravotor.smarteducation.ui.activity.zone

import app.presenter.zone.AccountPresenter
import com.teldetia.base.presenter.PresenterFactory

object ScanQrPresenterFactory : PresenterFactory<AccountPresenter> {

    override fun create(): AccountPresenter {
        return AccountPresenter()
    }

}
