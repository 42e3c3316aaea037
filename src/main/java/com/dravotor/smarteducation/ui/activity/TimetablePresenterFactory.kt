/*
 * Builds a new SchoolPresenter on every create call, for the timetable screen's presenter factory.
 */
package com.dravotor.smarteducation.ui.activity

import app.presenter.zone.SchoolPresenter
import com.teldetia.base.presenter.PresenterFactory

object TimetablePresenterFactory : PresenterFactory<SchoolPresenter> {
    override fun create(): SchoolPresenter {
        return SchoolPresenter()
    }
}
