/*
 * Supplies CommentDetailActivity with a new CommentPresenter each time create is called.
 */
package com.dravotor.smarteducation.ui.activity.home

import com.teldetia.base.presenter.PresenterFactory

import app.home.presenter.CommentPresenter

object CommentDetailPresenterFactory: PresenterFactory<CommentPresenter> {
    override fun create(): CommentPresenter = CommentPresenter()


}
