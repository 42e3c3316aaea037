/*
 * Supplies PraiseUserListActivity with its presenter, creating a new CommentPresenter on every
 * create call.
 */
package com.dravotor.smarteducation.ui.activity.home

import app.home.presenter.CommentPresenter
import com.teldetia.base.presenter.PresenterFactory

object PraiseUserListPresenterFactory : PresenterFactory<CommentPresenter> {
    override fun create(): CommentPresenter {
        return CommentPresenter()
    }

}
