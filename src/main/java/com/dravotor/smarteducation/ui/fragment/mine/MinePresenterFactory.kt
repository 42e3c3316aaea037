/*
 * Creates a new UserRolePresenter on each create call; MineFragment's getPresenterFactory returns
 * this object.
 */
package com.dravotor.smarteducation.ui.fragment.mine

import app.presenter.user.UserRolePresenter
import com.teldetia.base.presenter.PresenterFactory

object MinePresenterFactory : PresenterFactory<UserRolePresenter> {
    override fun create(): UserRolePresenter = UserRolePresenter()
}
