/*
 * No-op cancel listener passed to MineFragment's complete-info confirm popup.
 */
package com.dravotor.smarteducation.ui.fragment.mine

object CancelCallback : com.lxj.xpopup.interfaces.OnCancelListener {

    override fun onCancel() {

    }

}
