/*
 * Shows the list of likers for one target, whose integer id comes from the "id" extra. initData
 * reads that id, binds a vertical list to the adapter and asks the presenter to load likers. The
 * presenter replies through the CommentView callback showLikers, which fills the adapter. The
 * title's back button closes the screen.
 */
package com.dravotor.smarteducation.ui.activity.home

import androidx.recyclerview.widget.LinearLayoutManager
import app.home.presenter.CommentPresenter
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.home.PraiseUserListAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.model.response.home.CommentEntity
import com.dravotor.smarteducation.model.response.home.CommentPage
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseMvpActivity
import f.j.a.c.home.CommentView
import kotlinx.android.synthetic.main.activity_praise_user_list.*

class PraiseUserListActivity : BaseMvpActivity<CommentPresenter, CommentView>(),CommentView{
    var targetId: Int = 0
    // Backing list handed to the adapter when it is built; later results are applied with
    // adapter.setList rather than by editing this list.
    var praiseList = mutableListOf<CommentEntity>()
    // Built on first access, which happens when initData assigns it to recyclerView.
    val adapter: PraiseUserListAdapter by lazy { PraiseUserListAdapter(praiseList) }

    override fun getLayoutRes() = R.layout.activity_praise_user_list

    // Each create call on the factory returns a new CommentPresenter, so this screen does not
    // share a presenter with other screens.
    override fun getPresenterFactory() = PraiseUserListPresenterFactory

    override fun initData() {
        super.initData()
        // A missing "id" extra gives 0, and that 0 is still passed to loadLikers.
        targetId = intent.getIntExtra("id", 0)

        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        // Runs once per initData; reloadData below is empty, so this is the only place the likers
        // are requested.
        loadPraiseUsers()
    }

    override fun initListener() {
        super.initListener()
        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {

            override fun onLeftClick() {
                finish()
            }

        })
    }


    override fun reloadData() {

    }

    private fun loadPraiseUsers() {
        // Uses the comment presenter with targetId, the stored user id and the access token;
        // results come back through showLikers.
        mPresenter.loadLikers(targetId, preferencesUtil.getString(USER_ID), preferencesUtil.getString(
            ACCESS_TOKEN))
    }
    override fun showLikers(list: List<CommentEntity>?) {
        // A null or empty reply is ignored, so the list keeps whatever it showed before; an empty
        // result never clears it.
        if (list != null && list!!.isNotEmpty()) {
            adapter.setList(list!!)
        }
    }

    // Only showLikers changes this screen; the other CommentView callbacks leave it as it is.
    override fun showReplyPage(page: CommentPage?) {
    }

    override fun showCommentLikes(targetId: Int?, count: Int) {

    }

    override fun onCommentDeleted(position: Int) {

    }

    override fun onReplySent() {

    }

    override fun onLikersError(json: String?) {

    }

    override fun showReplyLikes(targetId: Int?, count: Int) {

    }

    override fun onCommentLikeError(msg: String?) {
    }

    override fun onReplyLikeError(msg: String?) {

    }

    override fun onReplyPageError(msg: String?) {

    }
}
