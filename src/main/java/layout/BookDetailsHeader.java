/*
 * All the work happens in the constructor, and the object keeps no fields. What remains afterwards
 * is the views added to parent and a click listener that holds the given context and bookInfo and
 * reads book_id and book_type only when it is clicked.
 */
package layout;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.reader.ReadBookDetailsActivity;
import com.renmelio.ksgb.fastread.model.bookcity.BookInfo;

/**
 * 填充电子书头部：封面、作者和最新章节，点击进入书籍详情。
 */
public final class BookDetailsHeader {

    public BookDetailsHeader(ViewGroup parent, final BookInfo bookInfo, final Context context) {
        // When inflate is given a root, it attaches the layout to parent and returns parent
        // itself. So dzs is parent, and each lookup below searches all of parent. Those ids must
        // therefore appear in parent only once.
        final View dzs = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_details_header_item_dian_zi, parent);
        GlideImageLoader.load(bookInfo.cover_url, (ImageView) dzs.findViewById(R.id.dian_zi_cover));
        TextView author = (TextView) dzs.findViewById(R.id.dian_zi_author);
        author.setText("作者：" + bookInfo.author_name);
        TextView lastChapter = (TextView) dzs.findViewById(R.id.dian_zi_last_chapter);
        lastChapter.setText("最新章节：" + bookInfo.last_chapter_title);
        dzs.findViewById(R.id.dian_zi_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(context, ReadBookDetailsActivity.class);
                intent.putExtra("BookId", bookInfo.book_id);
                intent.putExtra("bookType", bookInfo.book_type);
                context.startActivity(intent);
            }
        });
    }
}
