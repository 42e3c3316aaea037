/*
 * Shows the study record screen by placing an AttendClassFragment in record_container. A left
 * click on the title closes the activity.
 */
package com.dravotor.smarteducation.ui.fragment.mine

import android.os.Bundle
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.ui.fragment.beldelio.AttendClassFragment
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_study_record.*

class StudyRecordActivity : BaseActivity() {

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // Replace removes any fragment already in the container before adding a new one. The
        // commit is carried out asynchronously, not right away.
        getFragmentTransaction().replace(R.id.record_container ,AttendClassFragment()).commit()
    }

    override fun initListener() {
        super.initListener()
        // The left title button only closes the activity.
        record_title.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }

        })
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_study_record
    }
}
