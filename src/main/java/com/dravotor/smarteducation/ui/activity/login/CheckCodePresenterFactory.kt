/*
 * Supplies CheckCodeActivity with its presenter, creating a new PhoneBindPresenter on every create
 * call.
 */
package com.dravotor.smarteducation.ui.activity.login

import app.login.presenter.PhoneBindPresenter
import com.teldetia.base.presenter.PresenterFactory

object CheckCodePresenterFactory :PresenterFactory<PhoneBindPresenter> {
    override fun create(): PhoneBindPresenter {
        return PhoneBindPresenter()
    }
}
