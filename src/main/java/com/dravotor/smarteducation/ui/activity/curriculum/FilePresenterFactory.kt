/*
 * Supplies FilePreActivity's presenter through one shared factory object; each create() call
 * builds a new CurriculumLivePresenter.
 */
package com.dravotor.smarteducation.ui.activity.curriculum

import com.teldetia.base.presenter.BasePresenter
import com.teldetia.base.presenter.PresenterFactory

import app.curriculum.presenter.CurriculumLivePresenter

class FilePresenterFactory<T : BasePresenter<*>> : PresenterFactory<CurriculumLivePresenter> {
	override fun create(): CurriculumLivePresenter {
		return CurriculumLivePresenter()
	}

	companion object {
		private val instance = FilePresenterFactory<CurriculumLivePresenter>()
		fun getInstance(): FilePresenterFactory<CurriculumLivePresenter> {
			return instance
		}
	}
}
