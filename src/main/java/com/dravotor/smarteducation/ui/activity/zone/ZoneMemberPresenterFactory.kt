/*
 * Makes a new ZoneMemberPresenter on each create call. ZoneMemberActivity gets this factory
 * through the shared companion instance.
 */
package com.dravotor.smarteducation.ui.activity.zone

import app.presenter.zone.ZoneMemberPresenter
import com.teldetia.base.presenter.PresenterFactory

class ZoneMemberPresenterFactory: PresenterFactory<ZoneMemberPresenter> {

    override fun create(): ZoneMemberPresenter {
        return ZoneMemberPresenter()
    }

    companion object {
        val instance = ZoneMemberPresenterFactory()
    }
}
