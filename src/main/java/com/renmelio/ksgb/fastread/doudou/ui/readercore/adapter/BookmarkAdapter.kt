/*
 * Lists a book's saved bookmarks, showing each one's chapter and description, an optional save
 * time and a reading percentage, all coloured from the current PageStyle. The list lives in
 * bookMarks, and the percentage uses the chapter count SettingManager holds for bookId, so bookId
 * must be set before binding. Tapping a row calls onMarkClick, which must be assigned before any
 * click. The delete icon removes the entry, writes the shortened list back through SettingManager,
 * then redraws every row.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyle
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager
import com.renmelio.books.fastread.doudou.module.book.bean.BookMark
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BookmarkAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var style: PageStyle? = null
    lateinit var onMarkClick: (mark: BookMark) -> Unit

    var bookMarks: MutableList<BookMark> = arrayListOf()
    var bookId: String = ""

    /**
     * The pattern ends in full-width spaces so the progress text appended after the time stands
     * apart from it.
     */
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd　HH:mm:ss　　", Locale.getDefault())
    /**
     * Keeps at most two decimals and drops trailing zeros: 2.5 stays 2.5, 50.0 prints as 50, and
     * 33.3333 prints as 33.33.
     */
    val decimalFormat = DecimalFormat("0.##")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.readercore_item_read_mark, parent, false)
        return object : RecyclerView.ViewHolder(view) {
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mark = bookMarks[position]
        holder.itemView.findViewById<TextView>(R.id.tvMarkItem).setTextColor(style?.contentTextColor ?: 0)
        holder.itemView.findViewById<TextView>(R.id.tvMarkItem).text =
            "第${mark.chapter}章　${mark.desc.trim()}"
        holder.itemView.findViewById<TextView>(R.id.mark_time).setTextColor(style?.tipTextColor ?: 0)
        holder.itemView.findViewById<View>(R.id.mark_line).setBackgroundColor(style?.tipTextColor ?: 0)

        //总章数
        val chapterCount = SettingManager.getInstance().getChapterCount(bookId)
        //读的章数/总章数  结果保留两位小数
        val percent: Float = (mark.chapter.toFloat() * 100) / chapterCount
        // Example: chapter 5 of 200 gives 500 / 200 = 2.5, shown as "2.5%".
        val progress = decimalFormat.format(percent.toDouble()) + "%"
        // A time of 0 is treated as not recorded, so only the percentage is shown.
        if (mark.time != 0L)
            holder.itemView.findViewById<TextView>(R.id.mark_time).text =
                simpleDateFormat.format(Date(mark.time)) + progress
        else
            holder.itemView.findViewById<TextView>(R.id.mark_time).text = progress

        holder.itemView.setOnClickListener { onMarkClick.invoke(mark) }

        holder.itemView.findViewById<ImageView>(R.id.mark_delete).setOnClickListener {
            bookMarks.removeAt(position)
            SettingManager.getInstance().updateBookMark(bookId, bookMarks)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = bookMarks.size
}
