/*
 * A FrameLayout that inflates the paragraph-comment layout into itself and, when setData is
 * called, shows the bean's paragraph in the paragraph TextView, which it finds through a lazily
 * built map from id to view.
 */
package layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookReaderCommentBean;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.BookCommentView;

import java.util.HashMap;

public final class BookCommentParagraphText extends FrameLayout implements BookCommentView
{
    public BookCommentParagraphText(Context context)
    {
        this(context, null);
    }

    public BookCommentParagraphText(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public BookCommentParagraphText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Inflating with this frame as the root attaches the layout's views to it, so findViewById
        // on this view can reach them.
        View.inflate(context, R.layout.item_reader_comment_paragraph_text, this);
    }

    @Override
    public void setData(BookReaderCommentBean bean)
    {
        TextView paragraph = (TextView) findCachedView(R.id.paragraph);
        paragraph.setText(bean.getParagraph());
    }
    private HashMap viewCache;

    /**
     * The cache is created on first use. The first lookup of an id calls findViewById and stores
     * the result, and later lookups return the stored view. A null result is stored too, but
     * because get then returns null, that id is searched again next time.
     */
    public View findCachedView(int id)
    {
        if (viewCache == null)
        {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null)
        {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
