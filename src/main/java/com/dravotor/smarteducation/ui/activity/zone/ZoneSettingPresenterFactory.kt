/*
 * Gives ZoneSettingActivity its presenter, and each call to create builds a new
 * ZoneSettingPresenter.
 */
package com.dravotor.smarteducation.ui.activity.zone

import app.presenter.zone.ZoneSettingPresenter
import com.teldetia.base.presenter.PresenterFactory

object ZoneSettingPresenterFactory : PresenterFactory<ZoneSettingPresenter> {
    override fun create(): ZoneSettingPresenter {
        return ZoneSettingPresenter()
    }
}
