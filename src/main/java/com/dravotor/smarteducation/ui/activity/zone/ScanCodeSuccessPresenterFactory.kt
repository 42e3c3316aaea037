/*
 * Supplies ScanCodeSuccessActivity with a new AccountPresenter each time create is called.
 */
package com.dravotor.smarteducation.ui.activity.zone

import app.presenter.zone.AccountPresenter
import com.teldetia.base.presenter.PresenterFactory

object ScanCodeSuccessPresenterFactory : PresenterFactory<AccountPresenter> {

    override fun create(): AccountPresenter {
        return AccountPresenter()
    }

}
