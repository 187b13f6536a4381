/*
 * Shows a list of chapters as rows of item_fragment_chapter_list. Binding a row compares the
 * chapter's order with curReadChapter to pick colour and weight from the PageStyle, and sets a
 * click that passes the chapter to onClick. Nothing here calls notify, so callers refresh the view
 * after changing the list, the style or the current chapter.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyle;
import com.renmelio.ksgb.fastread.model.reader.SimpleChapterBean;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The reader's catalogue: one row a chapter in the theme's colours, the chapter being read (by
 * its order) in bold and the title colour. A tap hands the chapter to onClick.
 */
public class ChapterListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The same mutable list that getData hands out; the row count and the chapter for each
     * position both come from it.
     */
    private final List<SimpleChapterBean> data = new ArrayList<>();
    private Function1<? super SimpleChapterBean, Unit> onClick;
    private PageStyle style;
    /**
     * Matched against each chapter's order, not its title; a null value matches only a chapter
     * whose order is also null.
     */
    private String curReadChapter;

    public List<SimpleChapterBean> getData() {
        return data;
    }

    public void setOnClick(Function1<? super SimpleChapterBean, Unit> onClick) {
        this.onClick = onClick;
    }

    public void setStyle(PageStyle style) {
        this.style = style;
    }

    public String getCurReadChapter() {
        return curReadChapter;
    }

    public void setCurReadChapter(String curReadChapter) {
        this.curReadChapter = curReadChapter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An anonymous subclass because RecyclerView.ViewHolder is abstract, so the title view is
        // looked up again on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fragment_chapter_list, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SimpleChapterBean chapter = data.get(position);
        TextView title = holder.itemView.findViewById(R.id.chapter_title);
        title.setText(chapter.title);
        boolean reading = TextUtils.equals(chapter.order, curReadChapter);
        // Without a style set, rows take the colours of PageStyle.def.
        PageStyle pageStyle = style != null ? style : PageStyle.def;
        title.setTextColor(reading ? pageStyle.titleTextColor : pageStyle.contentTextColor);
        title.setTypeface(reading ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // Set again on each bind, and onClick is read at tap time, so a later setOnClick also
        // reaches rows already on screen.
        holder.itemView.setOnClickListener(v -> {
            if (onClick != null) onClick.invoke(chapter);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
