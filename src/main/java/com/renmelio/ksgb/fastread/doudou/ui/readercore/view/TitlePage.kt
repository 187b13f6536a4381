/*
 * Renders the first page of a book in the reader: title, author, a category/status/word-count tag,
 * an "N reading" avatar strip, the synopsis and one cached hot comment. refresh fills every view,
 * recolours it from the given PageStyle and wires click and comment listeners; setAdapter and the
 * nested Adapter feed the avatar RecyclerView. The title and author lines register as commentable
 * paragraphs under the fixed indices 1001 and 1002. Logged-in users get a BookCommentBean through
 * the Pop input; others are sent to the login screen. All state lives in the views inflated by
 * init, so refresh can be called again to repaint with new data or a new style.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view

import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader
import com.renmelio.ksgb.fastread.commonlib.utils.DiskLruCacheUtils
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.login.activity.FlashLoginActivity
import com.renmelio.ksgb.fastread.doudou.ui.reader.ReadCommentOnTheDetails
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookCommentBean
import com.renmelio.ksgb.fastread.doudou.ui.readercore.dialog.BookReadIntroDialogFragment
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyle
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.Texts
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.TxtChapter
import com.renmelio.ksgb.fastread.doudou.ui.readercore.text.OnCommentListener
import com.renmelio.ksgb.fastread.doudou.ui.readercore.text.SelectionInfo
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Paragraph
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.CommentIconsKt.setCommentIcon
import com.renmelio.ksgb.fastread.format.NumberFormatter
import com.renmelio.ksgb.fastread.model.reader.BookDetailsReadPersonBean
import com.renmelio.ksgb.fastread.model.reader.BookInfoBean
import com.renmelio.ksgb.fastread.model.reader.CategoryIdInfoBean
import com.renmelio.ksgb.fastread.model.reader.ReadBookHotCommentBean
import com.renmelio.ksgb.fastread.common.view.CircleImageView
import com.renmelio.ksgb.fastread.model.view.SuperTextView
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder

/**
 * The JvmOverloads constructor creates the one-, two- and three-argument overloads, so the view
 * can be built from code or inflated from XML.
 */
class TitlePage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    /**
     * Inflating with this as root attaches the layout directly under the FrameLayout, which is
     * what lets every findViewById in refresh resolve; refresh before construction finishes would
     * find nothing.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.readercore_head_page_layout, this)
    }

    /**
     * Assigned only in setAdapter, and a fresh instance on every refresh; reading it before the
     * first refresh throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: Adapter

    /**
     * Rebuilds the whole page from scratch on each call. cpEntity may be null, and then every book
     * field falls back to a placeholder, but reader must be non-null because its list and read_num
     * are read unconditionally.
     */
    fun refresh(style: PageStyle, cpEntity: BookInfoBean?, chapter: TxtChapter, commentInput: Pop<BookCommentBean>?, reader: BookDetailsReadPersonBean) {

        // For a null entity the safe call yields null, and null.equals("0") is false, so a missing
        // book shows "完本"; only the exact string "0" gives "连载".
        val title = if (cpEntity?.writing_process.equals("0")) {
            "连载"
        } else {
            "完本"
        }
        val book_title = cpEntity?.book_title ?: "佚名"
        // The fallback already carries the "作者: " prefix, while a real author_name is shown as
        // stored.
        val author = cpEntity?.author_name ?: "作者: 佚名"
        val titleText = SpannableStringBuilder(book_title)
        val authorText = SpannableStringBuilder(author)
        (findViewById<View>(R.id.title) as? Texts)?.text = titleText
        (findViewById<View>(R.id.author) as Texts).text = authorText
        // Gson returns null for null JSON input, so a missing category_id_2 keeps the "暂无分类"
        // default instead of throwing.
        var bookCategoryBean = Gson().fromJson(cpEntity?.category_id_2, CategoryIdInfoBean::class.java)
        var bookCategory = "暂无分类"
        if (bookCategoryBean != null) {
            bookCategory = bookCategoryBean.name
        }

        // Non-numeric or missing word_count parses to 0, so it falls into the plain "字" branch
        // below.
        val sum_tv = cpEntity?.word_count?.toIntOrNull() ?: 0

        // Only counts above 10000 go through NumberFormatter with a "万字" suffix; e.g. word_count
        // "8000" gives "<category>·完本·8000字". The else branch prints the raw word_count string,
        // not sum_tv, so "abc" would show as "abc字".
        val tvContent =
                if (sum_tv > 10000) bookCategory + "·" + title + "·" + NumberFormatter.getInstance().format(sum_tv) + "万字"
                else bookCategory + "·" + title + "·" + (cpEntity?.word_count ?: 0) + "字"

        // The remaining calls in this block recolour text from the style: titles use
        // titleTextColor, body text uses contentTextColor and secondary hints use tipTextColor.
        findViewById<TextView>(R.id.book_class_tag_tv).text = tvContent
        (findViewById<View>(R.id.title) as Texts).setTextColor(style.titleTextColor)
        (findViewById<View>(R.id.author) as Texts).setTextColor(style.contentTextColor)
        (findViewById<View>(R.id.book_class_tag_tv) as TextView).setTextColor(style.contentTextColor)
        (findViewById<View>(R.id.read_sum_tv) as TextView).setTextColor(style.tipTextColor)
        (findViewById<View>(R.id.book_intro) as TextView).setTextColor(style.titleTextColor)
        (findViewById<View>(R.id.book_intro_content) as TextView).setTextColor(style.contentTextColor)
        (findViewById<View>(R.id.book_more) as TextView).setTextColor(style.tipTextColor)
        (findViewById<View>(R.id.hot_title) as TextView).setTextColor(style.titleTextColor)
        (findViewById<View>(R.id.author_lazy_tv) as TextView).setTextColor(style.tipTextColor)
        (findViewById<View>(R.id.line) as ImageView).setBackgroundColor(style.tipTextColor)
        (findViewById<View>(R.id.stroke_color) as SuperTextView).setTextColor(style.tipTextColor)
        (findViewById<View>(R.id.stroke_color1) as SuperTextView).setTextColor(style.tipTextColor)
        (findViewById<View>(R.id.hot_commnet_tv) as TextView).setTextColor(style.contentTextColor)
        (findViewById<View>(R.id.hot_commnet_tv_tip) as TextView).setTextColor(style.tipTextColor)

        //根据当前的阅读模式，展示对应的背景
        if (style.sort == 0) {
            (findViewById<View>(R.id.line) as ImageView).setBackgroundResource(R.mipmap.read_def_line)
            (findViewById<View>(R.id.line1) as ImageView).setBackgroundResource(R.mipmap.read_def_line)
        } else if (style.sort == 1) {
            (findViewById<View>(R.id.line) as ImageView).setBackgroundResource(R.mipmap.read_style_line1)
            (findViewById<View>(R.id.line1) as ImageView).setBackgroundResource(R.mipmap.read_style_line1)
        } else if (style.sort == 2) {
            (findViewById<View>(R.id.line) as ImageView).setBackgroundResource(R.mipmap.read_style_line2)
            (findViewById<View>(R.id.line1) as ImageView).setBackgroundResource(R.mipmap.read_style_line2)
        } else if (style.sort == 3) {
            (findViewById<View>(R.id.line) as ImageView).setBackgroundResource(R.mipmap.read_style_line6)
            (findViewById<View>(R.id.line1) as ImageView).setBackgroundResource(R.mipmap.read_style_line6)
        } else if (style.sort == 4) {
            (findViewById<View>(R.id.line) as ImageView).setBackgroundResource(R.mipmap.read_style_line3)
            (findViewById<View>(R.id.line1) as ImageView).setBackgroundResource(R.mipmap.read_style_line3)
        } else if (style.sort == 5) {
            (findViewById<View>(R.id.line) as ImageView).setBackgroundResource(R.mipmap.read_style_line5)
            (findViewById<View>(R.id.line1) as ImageView).setBackgroundResource(R.mipmap.read_style_line5)
        } else if (style.sort == 6) {
            (findViewById<View>(R.id.line) as ImageView).setBackgroundResource(R.mipmap.read_style_line4)
            (findViewById<View>(R.id.line1) as ImageView).setBackgroundResource(R.mipmap.read_style_line4)
        } else if (style.sort == 7) {
            (findViewById<View>(R.id.line) as ImageView).setBackgroundResource(R.mipmap.read_style_line6)
            (findViewById<View>(R.id.line1) as ImageView).setBackgroundResource(R.mipmap.read_style_line6)
        }

        // The style draws its own background onto the root container, so the header matches the
        // reading mode chosen above.
        style.setBackground(findViewById<ConstraintLayout>(R.id.head_root_bg))

        // reader.list is typed non-null; a null list coming from deserialization would fail inside
        // setAdapter at addAll.
        var readPersonList: List<BookDetailsReadPersonBean.ListBean> = reader.list

        setAdapter(readPersonList)

        // read_num is interpolated as-is, so a missing value would read "null人在读".
        findViewById<TextView>(R.id.read_sum_tv).text = "${reader.read_num}人在读"
        // An empty or null intro shows the author-lazy placeholder and hides the "more" link, so
        // the click listener below is only reachable when an intro exists.
        if (TextUtils.isEmpty(cpEntity?.book_intro)) {
            findViewById<TextView>(R.id.author_lazy_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.book_more).visibility = View.GONE
            findViewById<TextView>(R.id.book_intro_content).text = ""
        } else {
            findViewById<TextView>(R.id.author_lazy_tv).visibility = View.GONE
            findViewById<TextView>(R.id.book_more).visibility = View.VISIBLE
            findViewById<TextView>(R.id.book_intro_content).text = cpEntity?.book_intro
        }
        findViewById<TextView>(R.id.book_more).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                val introduction = cpEntity?.book_intro ?: ""
                // Casting context to FragmentActivity assumes the view was created with an
                // activity context; any other context throws ClassCastException on click.
                BookReadIntroDialogFragment.show(context as FragmentActivity, introduction, style.sort)
            }
        })

        //书名
        setCommentIcon(context, titleText, chapter, (findViewById<View>(R.id.title) as Texts).textSize, style.tipTextColor, 1001, book_title)
        (findViewById<View>(R.id.title) as Texts).setParagraphIndex(arrayListOf(Paragraph(1001, 0, book_title.length, 0, book_title.length)))
        (findViewById<View>(R.id.title) as Texts).setOnCommentListener(object : OnCommentListener {
            // Fires when the user asks to comment on the title selection; the SelectionInfo is
            // ignored and the whole title is always used as the quoted paragraph.
            override fun onComment(info: SelectionInfo) {
                if (UserUtils.isLogin()) {
                    // comment_type "1" and paragraph_index "1001" mark this as a comment on the
                    // title line; 1001 must match the index given to setCommentIcon and
                    // setParagraphIndex above.
                    val commentBean = BookCommentBean()
                    commentBean.book_id = chapter.bookId
                    commentBean.comment_type = "1"
                    commentBean.content_id = chapter.content_id
                    commentBean.paragraph = book_title
                    commentBean.paragraph_index = 1001.toString()
                    // A null commentInput makes the comment action do nothing for a logged-in
                    // user.
                    commentInput?.show(Pop.Data(commentBean.id, commentBean.nickname, commentBean))
                } else {
                    // Logged-out users are redirected to login instead of getting the input;
                    // nothing is queued to resume the comment afterwards.
                    context.startActivity(Intent(context, FlashLoginActivity::class.java))
                }
            }
        })

        //作者名
        setCommentIcon(context, authorText, chapter, (findViewById<View>(R.id.author) as Texts).textSize, style.tipTextColor, 1002, author)
        (findViewById<View>(R.id.author) as Texts).setParagraphIndex(arrayListOf(Paragraph(1002, 0, author.length, 0, author.length)))
        (findViewById<View>(R.id.author) as Texts).setOnCommentListener(object : OnCommentListener {
            // Same flow as the title listener, but keyed to paragraph 1002 with the author text,
            // including the "作者: 佚名" fallback when there is no entity.
            override fun onComment(info: SelectionInfo) {
                if (UserUtils.isLogin()) {
                    val commentBean = BookCommentBean()
                    commentBean.book_id = chapter.bookId
                    commentBean.comment_type = "1"
                    commentBean.content_id = chapter.content_id
                    commentBean.paragraph = author
                    commentBean.paragraph_index = 1002.toString()
                    commentInput?.show(Pop.Data(commentBean.id, commentBean.nickname, commentBean))
                } else {
                    context.startActivity(Intent(context, FlashLoginActivity::class.java))
                }
            }
        })

        // The hot comment is read only from the disk cache, keyed "<book_id>@book_hot_commnet". A
        // null entity interpolates as "null@book_hot_commnet". A cache miss hides the hot comment
        // layout.
        val hot_comment_List: ReadBookHotCommentBean? = DiskLruCacheUtils.get("${cpEntity?.book_id}@book_hot_commnet", ReadBookHotCommentBean::class.java)

        if (hot_comment_List != null) {
            findViewById<RelativeLayout>(R.id.hot_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.hot_commnet_tv).text = hot_comment_List.content
            val userInfo = hot_comment_List.getUserInfo()
            GlideImageLoader.load(userInfo.headimgurl, findViewById<CircleImageView>(R.id.hot_comment_iv))

            findViewById<TextView>(R.id.hot_commnet_tv_tip).setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    // bookId is passed as a String extra and commentType as the Int 2; the
                    // receiving screen must read them with matching types.
                    context.startActivity(Intent(context, ReadCommentOnTheDetails::class.java).putExtra("bookId", "${cpEntity?.book_id}" + "").putExtra("commentType", 2))
                }

            })

            // Levels 0 to 6 each set a ring image, and level 0 hides the crown. Any other value
            // matches no branch, so the ring and crown keep whatever a previous refresh left in
            // them.
            when (hot_comment_List.getUserInfo().vip_level) {

                0 -> {
                    findViewById<ImageView>(R.id.hot_comment_iv_bg).setImageResource(R.mipmap.icon_vip_circle1)
                    findViewById<ImageView>(R.id.hot_comment_crown).visibility = View.GONE
                }

                1 -> {
                    findViewById<ImageView>(R.id.hot_comment_iv_bg).setImageResource(R.mipmap.icon_vip_circle1)
                    findViewById<ImageView>(R.id.hot_comment_crown).setImageResource(R.mipmap.icon_vip_crown1)
                    findViewById<ImageView>(R.id.hot_comment_crown).visibility = View.VISIBLE
                }

                2 -> {
                    findViewById<ImageView>(R.id.hot_comment_iv_bg).setImageResource(R.mipmap.icon_vip_circle2)
                    findViewById<ImageView>(R.id.hot_comment_crown).setImageResource(R.mipmap.icon_vip_crown2)
                    findViewById<ImageView>(R.id.hot_comment_crown).visibility = View.VISIBLE
                }

                3 -> {
                    findViewById<ImageView>(R.id.hot_comment_iv_bg).setImageResource(R.mipmap.icon_vip_circle3)
                    findViewById<ImageView>(R.id.hot_comment_crown).setImageResource(R.mipmap.icon_vip_crown3)
                    findViewById<ImageView>(R.id.hot_comment_crown).visibility = View.VISIBLE
                }

                4 -> {
                    findViewById<ImageView>(R.id.hot_comment_iv_bg).setImageResource(R.mipmap.icon_vip_circle4)
                    findViewById<ImageView>(R.id.hot_comment_crown).setImageResource(R.mipmap.icon_vip_crown4)
                    findViewById<ImageView>(R.id.hot_comment_crown).visibility = View.VISIBLE
                }

                5 -> {
                    findViewById<ImageView>(R.id.hot_comment_iv_bg).setImageResource(R.mipmap.icon_vip_circle5)
                    findViewById<ImageView>(R.id.hot_comment_crown).setImageResource(R.mipmap.icon_vip_crown5)
                    findViewById<ImageView>(R.id.hot_comment_crown).visibility = View.VISIBLE
                }

                6 -> {
                    findViewById<ImageView>(R.id.hot_comment_iv_bg).setImageResource(R.mipmap.icon_vip_circle6)
                    findViewById<ImageView>(R.id.hot_comment_crown).setImageResource(R.mipmap.icon_vip_crown6)
                    findViewById<ImageView>(R.id.hot_comment_crown).visibility = View.VISIBLE
                }
            }
        } else {
            // With no cached hot comment the whole block is hidden; no network request is made
            // here to fill it.
            findViewById<RelativeLayout>(R.id.hot_layout).visibility = View.GONE
        }
    }

    /**
     * Builds a new adapter and layout manager on every call instead of reusing the old one, so the
     * strip always shows exactly the given list with no leftover items.
     */
    private fun setAdapter(readPersonList: List<BookDetailsReadPersonBean.ListBean>) {

        adapter = Adapter(context)

        findViewById<RecyclerView>(R.id.read_sum_rv).adapter = adapter

        findViewById<RecyclerView>(R.id.read_sum_rv).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // The new adapter starts empty, so addAll followed by notifyDataSetChanged shows exactly
        // readPersonList; an empty list leaves the strip blank.
        adapter.data.addAll(readPersonList)

        adapter.notifyDataSetChanged()
    }

    /**
     * Binds one avatar per reader into the horizontal strip, using the read_book_intro_item layout
     * for each row.
     */
    class Adapter(context: Context) : BaseQuickAdapter<BookDetailsReadPersonBean.ListBean>(context) {

        override fun attachLayoutRes(): Int {
            return R.layout.read_book_intro_item
        }

        /**
         * Only the avatar is bound; the image URL is handed to GlideImageLoader unchanged, even
         * when the item or its URL is null.
         */
        override fun convert(holder: BaseViewHolder?, t: BookDetailsReadPersonBean.ListBean?, position: Int) {
            val trtWebUrl = t?.headimgurl

            GlideImageLoader.load(trtWebUrl, holder?.itemView?.findViewById<CircleImageView>(R.id.circleImageView_headPic))

        }
    }
}
