/*
 * Makes a new ZoneListPresenter on each create call. ZoneListActivity gets this factory through
 * the shared companion instance.
 */
package com.dravotor.smarteducation.ui.activity.zone

import app.presenter.zone.ZoneListPresenter
import com.teldetia.base.presenter.PresenterFactory

class ZoneListPresenterFactory: PresenterFactory<ZoneListPresenter>{
    override fun create(): ZoneListPresenter {
        return ZoneListPresenter()
    }

    companion object {
        val instance = ZoneListPresenterFactory()
    }
}
