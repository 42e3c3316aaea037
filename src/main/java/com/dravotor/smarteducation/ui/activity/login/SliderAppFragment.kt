/*
 * Shows a dialog that hosts a BridgeWebView supplied from outside, in a centered, transparent
 * window whose width is the screen width minus 32dp, with height at a 140:340 ratio to that width.
 * setWebView must be called before the view is created, because initView only moves the web view
 * into the container if one is already set. The view is detached from its old parent on entry and
 * again on dismiss, so one WebView instance can move between hosts.
 */
package com.dravotor.smarteducation.ui.activity.login

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import app.remote.ApiConstants
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.dravotor.smarteducation.R
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ConvertUtils

class SliderAppFragment : DialogFragment() {

    companion object {
        /**
         * Read once, when the companion is first initialised.
         */
        private var url = ApiConstants.forgetPasswordUrl()

        fun getUrl(): String {
            return url
        }

        fun newInstance(): SliderAppFragment {
            return SliderAppFragment().apply { arguments = Bundle() }
        }
    }

    fun setupWindow() {
        val window = this.dialog?.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val width: Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32F)
        // Multiplying before the integer division keeps precision: a width of 984px gives 137760 /
        // 340 = 405px.
        val height: Int = width * 140/340
        val params: WindowManager.LayoutParams? = window?.attributes
        params?.width = width
        params?.height = height
        params?.gravity = Gravity.CENTER
    }

    private var webView: BridgeWebView? = null
    fun setWebView(webView: BridgeWebView?) {
        this.webView = webView
    }

    override fun dismiss() {
        super.dismiss()
        //Remove the parent's reference to the WebView.
        val sliderView = webView
        if (sliderView != null) {
            val parent: ViewGroup? = sliderView.parent as ViewGroup?
            parent?.removeView(sliderView)
        }
    }

    private lateinit var llContainer: LinearLayout
    fun initView(rootView: View) {
        llContainer = rootView.findViewById(R.id.ll_container)
        if (webView != null) {
            llContainer.removeAllViews()
            val width: Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32F)
            val height: Int = width * 140/340
            // A view can have only one parent, so addView would throw if the web view were still
            // attached elsewhere.
            val parent: ViewGroup? = webView?.parent as ViewGroup?
            parent?.removeView(webView)
            llContainer.addView(webView, width, height)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after the dialog exists, so its window is available to resize here.
        setupWindow()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_register_app, container, false)
        //设置布局
        initView(rootView)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
