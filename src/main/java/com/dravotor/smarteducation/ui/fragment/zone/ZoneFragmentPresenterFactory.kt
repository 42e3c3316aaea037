/*
 * Supplies ZoneFragment's presenter; every create call builds a new ZoneTaskPresenter.
 */
package com.dravotor.smarteducation.ui.fragment.zone

import app.presenter.zone.ZoneTaskPresenter
import com.teldetia.base.presenter.PresenterFactory

object ZoneFragmentPresenterFactory:PresenterFactory<ZoneTaskPresenter> {
    override fun create(): ZoneTaskPresenter {
        return ZoneTaskPresenter()
    }
}
