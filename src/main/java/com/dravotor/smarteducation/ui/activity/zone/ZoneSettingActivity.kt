/*
 * Drives a zone settings screen that first shows the ZoneEntity passed in the "entity" extra and
 * then asks the presenter for a fresh copy using the stored zone and access tokens. showZoneEntity
 * swaps in that result and redraws through updateViews. updateViews seeds openState and
 * allowVisitors and clears settingsChanged. The two switches record 1 or 0 and set the flag, so a
 * back press sends updateZoneSetting instead of closing. The screen then ends from
 * onZoneEntityRefresh or showZoneEntityEmpty.
 */
package com.dravotor.smarteducation.ui.activity.zone

import android.view.View

import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.ZONE_TOKEN
import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseMvpActivity
import com.teldetia.base.presenter.PresenterFactory

import com.bumptech.glide.Glide

import app.presenter.zone.ZoneSettingPresenter
import f.j.a.c.zone.ZoneEntityView

import kotlinx.android.synthetic.main.activity_zone_setting.*

import org.jetbrains.anko.internals.AnkoInternals

import org.jetbrains.anko.sdk27.coroutines.onClick

class ZoneSettingActivity : BaseMvpActivity<ZoneSettingPresenter, ZoneEntityView>(), ZoneEntityView {

    /**
     * Holds the entity from the intent until the presenter delivers a non-null replacement.
     */
    private var zoneEntity: ZoneEntity? = null
    /**
     * Decides whether a back press saves or simply closes.
     */
    private var settingsChanged = false
    /**
     * Holds 1 or 0 and is sent as the open flag to updateZoneSetting.
     */
    private var openState: Int = 0
    private var allowVisitors: Int = 0

    override fun showZoneEntityEmpty() {
        settingsChanged = false
        finish()
    }

    /**
     * A null result is ignored, so the entity from the intent stays on screen.
     */
    override fun showZoneEntity(zoneEntity: ZoneEntity?) {
        zoneEntity?.let {
            this@ZoneSettingActivity.zoneEntity = it
            updateViews()
        }

    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_zone_setting
    }

    override fun getPresenterFactory(): PresenterFactory<ZoneSettingPresenter> {
        return ZoneSettingPresenterFactory
    }

    override fun reloadData() {
    }

    override fun initData() {
        super.initData()
        // The extra must be present with a non-null id, because the load call below and the click
        // handlers read it with !!.
        zoneEntity = intent.getParcelableExtra("entity")
        updateViews()
        mPresenter.loadZoneEntity(zoneEntity!!.id!!, preferencesUtil.getString(ZONE_TOKEN), preferencesUtil.getString(ACCESS_TOKEN))
    }

    override fun initListener() {
        super.initListener()
        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                onBackPressed()
            }
        })

        // Passes the zone id under the key "spaceId".
        ll_member.onClick {
            AnkoInternals.internalStartActivity(
                    this@ZoneSettingActivity, ZoneMemberActivity::class.java,
                    arrayOf("spaceId" to zoneEntity!!.id)
            )
        }

        ll_appSet.onClick {
            AnkoInternals.internalStartActivity(
                    this@ZoneSettingActivity, ZoneAppSettingActivity::class.java,
                    arrayOf<Pair<String, Any?>>()
            )
        }

        sb_open.setOnCheckedChangeListener { view, isChecked ->
            settingsChanged = true
            // For example, switching on stores 1 and switching off stores 0, matching what
            // updateViews reads from the entity.
            openState = if (isChecked) {
                1
            } else {
                0
            }
        }
        sb_allowVisitors.setOnCheckedChangeListener { view, isChecked ->
            settingsChanged = true
            allowVisitors = if (isChecked) {
                1
            } else {
                0
            }
        }
    }

    /**
     * Together with showZoneEntityEmpty, this is how the screen closes after onBackPressed has
     * sent an update.
     */
    override fun onZoneEntityRefresh() {
        settingsChanged = false
        finish()
    }

    override fun onBackPressed() {
        // Changed settings are saved first; the screen is closed from the view callbacks.
        if (settingsChanged) {
            // The arguments go in the order allowVisitors, then openState.
            mPresenter.updateZoneSetting(
                    zoneEntity!!.id!!,
                    preferencesUtil.getString(ZONE_TOKEN),
                    preferencesUtil.getString(ACCESS_TOKEN),
                    allowVisitors,
                    openState
            )
        } else {
            super.onBackPressed()
        }
    }


    private fun updateViews() {
        // The placeholder icon shows while the logo loads.
        Glide.with(this).load(zoneEntity!!.logoUrl).placeholder(R.drawable.icon_zone_default).into(iv_zone_type)
        val certification = zoneEntity!!.certificationStatus
        // A certificationStatus of 0 hides the badge, and any other value shows it.
        iv_isCertificated.visibility = if (certification == 0) View.GONE else View.VISIBLE
        tv_zoneName.text = zoneEntity?.name
        // Only a value of exactly 1 turns the switch on, so 0, 2 or null all show it off.
        sb_open.isChecked = zoneEntity?.openState == 1

        // A null value on the entity is stored as 0.
        openState = zoneEntity?.openState ?: 0
        allowVisitors = zoneEntity?.allowVisitors ?: 0

        sb_allowVisitors.isChecked = zoneEntity?.allowVisitors == 1
        // If setting isChecked above fires the switch listeners, they set the flag, and clearing
        // it last stops a redraw from counting as a user edit.
        settingsChanged = false
    }
}
