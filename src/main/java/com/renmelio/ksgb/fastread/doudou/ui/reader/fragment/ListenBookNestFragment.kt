/*
 * Shows the paged list of comments for one book, lets the user like, follow, reply to, delete and
 * expand replies on those comments, and keeps the list in step with the network results.
 * setBookDetail starts a reload from page 1, and the load-more listener asks for later pages of
 * 10. Every response comes back through onSuccessful, which branches on an integer request code
 * and changes mCommentList in place before handing it to the adapter again. Row actions go through
 * setLoginClick, which acts at once for a logged-in user and otherwise opens the login screen.
 * initView must run before any response arrives, because the handlers look up views through
 * requireView().
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.BookCityHttpClient
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.SaveBookCommentRequestBean
import com.renmelio.ksgb.fastread.businesslayerlib.network.booknest.BookNestHttpClient
import com.renmelio.ksgb.fastread.commonlib.network.SubscriberListener
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.commonlib.utils.UmengBuriedPointUtils
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.adapter.booknest.BookNestListenCommentQuickAdapter
import com.renmelio.ksgb.fastread.doudou.ui.login.activity.FlashLoginActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.Pop
import com.renmelio.bookclub.fastread.doudou.module.activity.MyMedalActivity
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserSocialUpdatesActivity
import com.renmelio.ksgb.fastread.doudou.ui.user.dialog.UserUnfollowDialog
import com.renmelio.ksgb.fastread.doudou.view.HomeContract
import com.renmelio.ksgb.fastread.doudou.view.global.dialog.DoubleSelectDialog
import com.renmelio.ksgb.fastread.model.booknest.BookNestDynamicListBean
import com.renmelio.ksgb.fastread.model.booknest.BookNestPargraphBean
import com.renmelio.ksgb.fastread.model.reader.ReadBookDetailBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

class ListenBookNestFragment() : BaseFragment(), HomeContract.CommentReplyView {

    /**
     * Receives the total comment count. getCallback fills it in lazily from the host context when
     * no callback was set.
     */
    private var callback: CallBack? = null
    //评论
    private var commentAdapter: BookNestListenCommentQuickAdapter? = null
    /**
     * Total count from the last list response. Load-more compares the number of rows held against
     * it.
     */
    private var mTotal: Int = 0
    /**
     * 1-based page index. Every full reload resets it to 1, and only load-more increments it.
     */
    private var mPage: Int = 1
    /**
     * Stays null until the first list response, then holds that response's own rows list. Later
     * pages are added into it in place, and the adapter is always given this same list, so adapter
     * positions index it directly.
     */
    private var mCommentList: MutableList<BookNestDynamicListBean.RowsBean>? = null
    private var bookDetail: ReadBookDetailBean? = null

    //评论popview
    private var mCommentPop: Pop<BookNestDynamicListBean.RowsBean>? = null

    /**
     * Pending action kind used by setLoginClick: 1 opens a user's page, 2 follows, 3 opens the
     * reply popup.
     */
    private var mLoginType: Int = 0
    /**
     * User id for the pending action. toFollow reads it, so setLoginClick must set it first.
     */
    private var mLoginUser_id: Int = 0
    /**
     * Row being replied to for action 3, or null for a top-level comment on the book.
     */
    private var mLoginRowsBean: BookNestDynamicListBean.RowsBean? = null
    private var mUserUnfollowDialog: UserUnfollowDialog? = null

    // 删除对话框
    private var deleteDialog: DoubleSelectDialog? = null
    /**
     * Read from the arguments in initData, defaulting to 0, and sent with every list request.
     */
    private var fromType: Int = 0

    fun setCallback(callback: CallBack?) {
        this.callback = callback
    }

    /**
     * A callback set explicitly wins. Otherwise, if the host context implements CallBack, it is
     * cached into callback; if not, null is returned and the count is not reported.
     */
    fun getCallback(): CallBack? {
        if (callback is CallBack) {
            return callback
        }
        return if (context is CallBack) {
            callback = context as CallBack
            callback
        } else null
    }

    //传递数据
    interface CallBack {
        fun setTotalCount(totalCount: Int)
    }

    fun getBookDetail(): ReadBookDetailBean? {
        return bookDetail
    }

    /**
     * The new detail supplies the book_id for the list request, so setting it reloads the comments
     * from page 1.
     */
    fun setBookDetail(bookDetail: ReadBookDetailBean?) {
        this.bookDetail = bookDetail
        setPageData()
    }

    /**
     * 返回试图的id
     */
    override fun getLayoutId(): Int {
        return R.layout.listen_book_nest_fragment
    }

    /**
     * 初始化view
     */
    override fun initView() {
        // Both steps look up views through requireView(), so this only works once the view exists.
        setSmartRefreshLayout()
        setCommentAdapter()
    }

    /**
     * 初始化下拉刷新
     */
    private fun setSmartRefreshLayout() {
        // Pull-down refresh is disabled; new pages load only through load-more at the bottom.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
                .setOnLoadMoreListener(object : OnLoadMoreListener{
                    override fun onLoadMore(it: RefreshLayout) {
                        // Asks for the next page only while fewer rows are held than the total.
                        // For example, with 20 of 25 held, page 3 is requested; with 25 of 25, or
                        // before any response, the footer is just closed.
                        if (mCommentList!=null&&mCommentList!!.size<mTotal){
                            mPage++
                            getMessageBoardlist(false)
                        }else{
                            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMore()
                        }
                    }

                })
    }
    /**
     * 留言板的评论
     */
    private fun setCommentAdapter() {
        // Starts with no data. Passing this lets the adapter call the overridden CommentReplyView
        // methods for actions inside a row.
        commentAdapter = BookNestListenCommentQuickAdapter(R.layout.listen_book_nest_item, null, this, "-1")
        commentAdapter?.addChildClickViewIds(R.id.button_add_follow,R.id.textView_userName,
                R.id.circleImageView_headPicture,R.id.Individual_medal,
                R.id.comment_like_tv,R.id.comment_num_tv)
        commentAdapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // position is used as an index into mCommentList, which matches because the
                // adapter was given that same list.
                val tempBean = mCommentList?.get(position)
                when(view.id){
                    R.id.button_add_follow ->{
                        // is_follow 0 takes the follow path, which needs a login; any other value
                        // shows the unfollow confirmation instead.
                        if (tempBean!!.userInfo.is_follow == 0) {
                            setLoginClick(2, tempBean.user_id)
                        } else {
                            showDialog(tempBean.user_id)
                        }
                    }

                    R.id.Individual_medal -> {
                        // 勋章
                        startActivity(Intent(getContext(), MyMedalActivity::class.java))
                    }
                    R.id.textView_userName,R.id.circleImageView_headPicture->{
                        setLoginClick(1,tempBean!!.user_id)
                    }
                    R.id.comment_like_tv -> {
                        // 点赞
                        if (!tempBean!!.isIs_like) {
                            // Sent only if the row is not already liked. It passes the row's
                            // position and current like count, and the trailing -1 is the outer
                            // position that setLikeData treats as a top-level row.
                            BookNestHttpClient.getInstance().setCommentLike(getContext(),
                                    listCompositeDisposable, this@ListenBookNestFragment,
                                    "" + tempBean.id, 0, "", position,
                                    tempBean.getTotal_like_num(), -1)
                        }
                    }
                    R.id.comment_num_tv -> {
                        // 回复我
                        tempBean!!.childPos = -1
                        setLoginClick(3, mLoginUser_id, tempBean)
                    }
                }
            }
        })

        // 留言板列表
        requireView().findViewById<RecyclerView>(R.id.recycle_view).setLayoutManager(LinearLayoutManager(getContext()))
        requireView().findViewById<RecyclerView>(R.id.recycle_view).setAdapter(commentAdapter)
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        // 获取参数
        if (arguments != null) {
            // The key defaults to 0 when absent.
            fromType = arguments?.getInt("from_type", 0)!!
        }
    }


    //设置页面数据
    private fun setPageData() {
        // With mPage at 1, setCommentData clears the old rows before adding the response, instead
        // of appending.
        mPage = 1
        getMessageBoardlist(false)
    }

    //请求评论列表
    private fun getMessageBoardlist(loading: Boolean) {
        // Requests pages of 10 rows. setCommentData relies on that size when it decides whether
        // more pages may exist.
        BookCityHttpClient.getInstance().getCommentFindBookComment(mContext, comp, this, loading,
                bookDetail?.book_info?.book_id, mPage, 10, 2, 2, "0", "", fromType, "")
    }

    /**
     * Clears isClick on every result, which unblocks openMoreReply, and stops any header or footer
     * animation before branching on the request code.
     */
    override fun onSuccessful(resultObj: Any?, reqResult: Int, headers: Map<Any, Any>?) {
        isClick = false
        if (requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout) != null) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).closeHeaderOrFooter()
        }
        when (reqResult) {
            // Shows a toast, then reloads from page 1 so the new comment appears.
            30017 -> {
                ToastUtil.showMessage("发布成功~")
                mPage = 1
                getMessageBoardlist(false)
            }
            // The cast is non-null, so a null result throws here.
            30019 -> setCommentData((resultObj as BookNestDynamicListBean?)!!)
            20007 -> setLikeData(headers)
            20008 -> {
                if (null != headers) {
                    // The new follow state arrives as the result's string and is parsed with
                    // toInt, which throws on non-numeric text. It is applied to every top-level
                    // row and every child written by that user, since one author can appear many
                    // times.
                    val state = resultObj.toString()
                    val user_id: Int = headers["user_id"] as Int
                    val isChild: Boolean = headers["isChild"] as Boolean
                    for (tempBean in mCommentList!!) {
                        if (tempBean.user_id == user_id) {
                            tempBean.userInfo.setIs_follow(state.toInt())
                        }
                        for (childBean in tempBean.children) {
                            if (childBean.user_id == user_id) {
                                childBean.userInfo.setIs_follow(state.toInt())
                            }
                        }
                    }
                    commentAdapter?.setNewData(mCommentList)
                    commentAdapter?.notifyDataSetChanged()
                }
            }
            20009 -> {
                // The reply page is added to the children of the row at outPos. childPage is then
                // advanced by one so the next openMoreReply asks for the following page, and num
                // and is_more are copied from the response.
                val rowsBean = resultObj as BookNestDynamicListBean
                val childList = rowsBean.rows
                if (null != headers) {
                    val position = headers["outPos"] as Int
                    val tempChildList = mCommentList!![position].children
                    tempChildList.addAll(childList)
                    mCommentList!![position].children = tempChildList
                    val page = mCommentList!![position].childPage
                    mCommentList!![position].childPage = page + 1
                    mCommentList!![position].setNum(rowsBean.getNum())
                    mCommentList!![position].setIs_more(rowsBean.isIs_more)
                    commentAdapter?.setNewData(mCommentList)
                    commentAdapter?.notifyDataSetChanged()
                }
            }
            // Shows a toast, then reloads from page 1 so the removed comment disappears.
            20010 -> {
                ToastUtil.showMessage("删除成功~")
                mPage = 1
                getMessageBoardlist(false)
            }
        }
    }


    private fun setCommentData(bean: BookNestDynamicListBean) {
        // The total is reported to the callback on every page, not only the first.
        mTotal = bean.total
        getCallback()?.setTotalCount(mTotal)
        // Load-more stays on only after a full page. For example, 10 rows means more may follow,
        // while 7 rows, or a null list, means this was the last page.
        if (bean.rows!=null&&bean.rows.size==10){
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableLoadMore(true)
        }else{
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableLoadMore(false)
        }
        if (mTotal > 0) {
            requireView().findViewById<TextView>(R.id.empty_tv).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.empty_tv).visibility = View.VISIBLE
        }
        // The first response adopts the bean's list object itself. Later, page 1 replaces the
        // contents and other pages append; for example, page 2 after 10 rows gives 20.
        if (mCommentList == null) {
            mCommentList = bean.rows
        } else {
            if (mPage == 1) {
                mCommentList?.clear()
            }
            mCommentList?.addAll(bean.rows)
        }
        commentAdapter?.setNewData(mCommentList)
        commentAdapter?.notifyDataSetChanged()
    }

    //点击事件
    private fun setLoginClick(type: Int, userId: Int, rowsBean: BookNestDynamicListBean.RowsBean? = null) {
        // Saves the pending action before the login check. A logged-out user gets the login
        // screen, which receives a login_event_from extra for types 2 and 3 and none for type 1.
        mLoginType = type
        mLoginUser_id = userId
        mLoginRowsBean = rowsBean

        if (UserUtils.isLogin()) {
            when (mLoginType) {
                1 -> {
                    // A user id of 0 opens nothing.
                    if (mLoginUser_id != 0) {
                        val intent = Intent(getContext(), UserSocialUpdatesActivity::class.java)
                        intent.putExtra("userId", mLoginUser_id)
                        startActivity(intent)
                    }
                }
                2 -> toFollow()
                3 -> setPopView(mLoginRowsBean)
            }

        } else {
            val intent = Intent(activity, FlashLoginActivity::class.java)
            if (mLoginType == 2) {
                // 关注
                intent.putExtra("login_event_from", 100002)
            } else if (mLoginType == 3) {
                // 回复我
                intent.putExtra("login_event_from", 100001)
            }
            startActivity(intent)
        }
    }

    //设置点赞数据
    private fun setLikeData(headers: Map<*, *>?) {
        // Without headers, the list is just reloaded from page 1. With headers, outPos -1 updates
        // the top-level row at position; any other value updates child position of row outPos.
        ToastUtil.showMessage("点赞成功")
        if (null != headers) {
            val position = headers["position"] as Int
            val outPos = headers["outPos"] as Int
            val likeNum = headers["likeNum"] as Int
            if (outPos == -1) {
                mCommentList!![position].setIs_like(true)
                // The count is the one sent with the request plus one. For example, 4 becomes 5,
                // with no re-fetch.
                mCommentList!![position].setTotal_like_num(likeNum + 1)
            } else {
                (mCommentList!![outPos].children[position] as BookNestDynamicListBean.RowsBean).setIs_like(true)
                (mCommentList!![outPos].children[position] as BookNestDynamicListBean.RowsBean).setTotal_like_num(likeNum + 1)
            }
            commentAdapter?.setNewData(mCommentList)
            commentAdapter?.notifyDataSetChanged()
        } else {
            mPage = 1
            getMessageBoardlist(false)
        }
    }
    private fun showDialog(userId: Int) {
        // Built once and reused. The listener is set again on every call, so right() unfollows the
        // userId of this call.
        if (mUserUnfollowDialog == null) {
            mUserUnfollowDialog = UserUnfollowDialog(mContext)
        }
        if (mUserUnfollowDialog != null) {
            mUserUnfollowDialog?.setDialogListener(object : UserUnfollowDialog.DialogListener {
                override fun left() {
                    if (mUserUnfollowDialog != null) {
                        mUserUnfollowDialog!!.dismiss()
                    }
                }

                override fun right() {
                    // 取消关注
                    UmengBuriedPointUtils.instance!!.AttentionClick("cancel", "yousheng_detail")
                    // Sends false to unfollow; toFollow sends true for the same user-id request.
                    BookNestHttpClient.getInstance().setFollowChange(getContext(), comp, this@ListenBookNestFragment, "" + userId.toString(), 2, false)

                    if (mUserUnfollowDialog != null) {
                        mUserUnfollowDialog!!.dismiss()
                    }
                }

                override fun close() {
                    if (mUserUnfollowDialog != null) {
                        mUserUnfollowDialog!!.dismiss()
                    }
                }
            })
        }
        mUserUnfollowDialog?.show()
    }

    private fun toFollow() {
        UmengBuriedPointUtils.instance!!.AttentionClick("attention", "yousheng_detail")
        // Uses mLoginUser_id, which setLoginClick has just stored.
        BookNestHttpClient.getInstance().setFollowChange(getContext(), listCompositeDisposable, this, "" + mLoginUser_id.toString(), 2, true)
    }
    //设置输入框
    private fun setPopView(data: BookNestDynamicListBean.RowsBean?) {
        // The popup is created once. Its send listener posts the text along with the row carried
        // in Pop.Data.ext, then dismisses the popup.
        if (mCommentPop == null) {
            mCommentPop = activity?.let { Pop<BookNestDynamicListBean.RowsBean>(it, this) }
            mCommentPop?.setSendClickListener(object : Pop.SendClickListener<BookNestDynamicListBean.RowsBean> {
                override fun onClick(input: Pop<BookNestDynamicListBean.RowsBean>, bean: Pop.Data<BookNestDynamicListBean.RowsBean>, comment: String) {
                    issueComment(bean.ext, comment)
                    mCommentPop!!.dismiss()
                }
            })
        }
        // Clears any text left from an earlier reply.
        mCommentPop!!.cleanInputText()

        if (data != null) {
            // Carries the target's id, the author's nickname and the row itself. In the else
            // branch, empty strings and a null row make issueComment post a top-level comment on
            // the book.
            mCommentPop?.show(Pop.Data("${data.id}", data.userInfo?.nickname, data))
        } else {
            mCommentPop?.show(Pop.Data("", "", null))
        }
    }

    /**
     * With a row, this builds a reply. It takes the book id and name from the row, sets parent_id
     * to the row id and is_book_comment to 1, copies the paragraph fields when comment_type is 1,
     * and passes the row's total_comment_num. Without a row, it comments on bookDetail's book with
     * is_book_comment 0 and total 0.
     */
    private fun issueComment(rowsBean: BookNestDynamicListBean.RowsBean?, comment: String) {
        val saveRequestBean = SaveBookCommentRequestBean()
        saveRequestBean.content = comment
        val total: Int
        if (rowsBean != null) {
            saveRequestBean.setBook_id("" + rowsBean.book_id)
            saveRequestBean.setBook_name(if (rowsBean.bookInfo != null) rowsBean.bookInfo.book_title else "")
            if (rowsBean.comment_type == 1) {
                saveRequestBean.content_id = "" + rowsBean.content_id
                saveRequestBean.content_name = rowsBean.content
                saveRequestBean.paragraph = rowsBean.paragraph
                saveRequestBean.paragraph_index = "" + rowsBean.paragraph_index.toString()
            }
            saveRequestBean.parent_id = "" + rowsBean.id
            saveRequestBean.is_book_comment = 1
            total = rowsBean.total_comment_num
        } else {
            saveRequestBean.book_id = bookDetail?.book_info?.book_id
            saveRequestBean.book_name = bookDetail?.book_info?.book_title
            saveRequestBean.is_book_comment = 0
            total = 0
        }
        BookCityHttpClient.getInstance().saveBookComment(mContext, comp, this, saveRequestBean, 0, total)
    }

    /**
     * Empty: this screen ignores the header callback.
     */
    override fun setHeadView(type: Int){

    }

    /**
     * Empty: this screen ignores likes on the outer header.
     */
    override fun setOutLike(headRowsBean: BookNestPargraphBean.RowsBean?, rowsBean: BookNestDynamicListBean.RowsBean?, position: Int){

    }

    /**
     * Records which child is being answered, then follows the same login-gated reply path as
     * tapping a comment's reply count.
     */
    override fun setReply(rowsBean: BookNestDynamicListBean.RowsBean?, childPos: Int) {
        rowsBean!!.childPos = childPos
        setLoginClick(3, mLoginUser_id, rowsBean)
    }

    override fun setDelView(v: View?, commentId: String?) {
        if (v != null && commentId != null) {
            showPopWindows(v, commentId)
        }
    }

    /**
     * The argument named commentId is used as a user id for both following and unfollowing.
     */
    override fun setFollow(is_follow: Int, commentId: Int) {
        if (is_follow == 0) {
            setLoginClick(2, commentId)
        } else {
            showDialog(commentId)
        }
    }

    /**
     * Here outPos indexes rowsBean.children, and the row's index in mCommentList is sent as the
     * outer position. For example, liking child 2 of row 5 sends position 2 and outer position 5.
     * Nothing is sent if the child is already liked or the row has left the list.
     */
    override fun setLike(rowsBean: BookNestDynamicListBean.RowsBean?, outPos: Int) {
        if (!(rowsBean!!.children[outPos] as BookNestDynamicListBean.RowsBean).isIs_like && mCommentList!!.indexOf(rowsBean) != -1) {
            BookNestHttpClient.getInstance().setCommentLike(getContext(),
                    listCompositeDisposable, this,
                    "" + (rowsBean.children[outPos] as BookNestDynamicListBean.RowsBean).getId(), 0,
                    "", outPos, (rowsBean.children[outPos] as BookNestDynamicListBean.RowsBean).getTotal_like_num(), mCommentList!!.indexOf(rowsBean))
        }
    }

    override fun setOutDelView(v: View?, commentId: String?) {
        if (v!=null&&commentId!=null) {
            showPopWindows(v,commentId)
        }
    }

    /**
     * Asks for 10 more replies starting at the row's childPage, but only while the row is still
     * listed and no request is pending. isClick stays true until the next onSuccessful of any
     * kind.
     */
    override fun openMoreReply(rowsBean: BookNestDynamicListBean.RowsBean?) {
        if (mCommentList!!.indexOf(rowsBean)!=-1&&!isClick) {
            BookNestHttpClient.getInstance().getReplyList(getContext(), listCompositeDisposable,
                    this, 2, rowsBean!!.childPage, 10, "" + rowsBean.id,mCommentList!!.indexOf(rowsBean), -1)
            isClick = true
        }
    }


    // 删除pop
    private var isClick = false
    /**
     * Shows a small delete bubble centred above the tapped view. Confirming it opens the delete
     * dialog.
     */
    private fun showPopWindows(view : View, commentId : String) {
        val popView = LayoutInflater.from(getContext()).inflate(R.layout.main_del_pop_layout, null)
        var popWindow =  PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        // 设置PopupWindow的背景
        popWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // measure(0, 0) uses unspecified specs, which gives the popup's natural size before it is
        // shown.
        popView.measure(0, 0)
        val del_w = popView.measuredWidth
        val del_h = popView.measuredHeight
        val tempcoors = IntArray(2)
        view.getLocationOnScreen(tempcoors)
        // x = anchorX + anchorWidth/2 − popWidth/2 and y = anchorY − popHeight. For example, an
        // anchor at (100, 500) with width 60 and an 80×40 popup gives (90, 460).
        popWindow?.showAtLocation(view, Gravity.NO_GRAVITY, tempcoors[0] + view.width / 2 - del_w / 2, tempcoors[1] - del_h)
        popWindow?.update()
        val del_tag = view.tag as String?
        popView.findViewById<View>(R.id.imageView_delComment).setOnClickListener {
            showDeleteDialog(commentId)
            popWindow?.dismiss()
        }
    }

    //删除评论
    private fun showDeleteDialog(commentId: String) {
        // Built and labelled only once: the left button confirms and the right button cancels.
        if (deleteDialog == null) {
            deleteDialog = DoubleSelectDialog(mContext)
            deleteDialog?.setDialogContent("确定删除评论？")
            deleteDialog?.setDialogLeft("确定")
            deleteDialog?.setDialogRight("取消")
        }
        // The listener is set again on every call, so left() deletes the commentId of this call
        // even though the dialog is reused.
        deleteDialog?.setDialogListener(object: DoubleSelectDialog.DialogListener {
            override fun left() {
                // The confirm button sends the delete request for this commentId.
                BookNestHttpClient.getInstance().deleteComment(getContext(),
                        listCompositeDisposable, this@ListenBookNestFragment, commentId)
                deleteDialog?.dismiss()
            }

            override fun right() {
                deleteDialog?.dismiss()
            }

        })
        deleteDialog?.show()
    }

    //发表评论
    public fun sendMyComment(){
        // Public entry for writing a new top-level comment. No row is passed, so the popup opens
        // with an empty target and the text is posted on the book.
        setLoginClick(3, mLoginUser_id)
    }
}
