package com.dravotor.smarteducation.ui.fragment.mine

/**
 * Cancel handler for the complete-info dialog; cancelling leaves the page unchanged.
 */
object CancelCallback : f.l.b.d.a {

    override fun onCancel() {

    }

}
