/*
 * Declares one BaseView callback, onPasswordSet, which takes no arguments and carries no data.
 */
package f.j.a.c.login

import com.teldetia.base.view.BaseView

interface SplashView : BaseView {
    fun onPasswordSet()
}
