/*
 * Gives ZoneVideoDetailActivity its presenter, and each call to create returns a new
 * ZoneVideoDetailPresenter instance.
 */
package com.dravotor.smarteducation.ui.activity.zone

import app.presenter.zone.ZoneVideoDetailPresenter
import com.teldetia.base.presenter.PresenterFactory

object ZoneVideoDetailPresenterFactory : PresenterFactory<ZoneVideoDetailPresenter> {
    override fun create(): ZoneVideoDetailPresenter {
        return ZoneVideoDetailPresenter()
    }
}
