/*
 * Shows the page before a search: refreshHotList and processHistoryShow rebuild the hot and
 * history columns as plain TextView rows, and each tap goes to the one registered
 * SearchBookDefaultInterFace. The hot rows are kept so that the hint passed with a hot-word tap is
 * read at tap time from the row at hintPosition, which setHintPosition may change at any moment.
 * While no interface is set, every tap does nothing.
 */
package com.renmelio.ksgb.fastread.doudou.view.bookshelf.searchlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.model.bookshelf.BookShelfHotSearchWordBean;

import java.util.List;

/**
 * The search page before anything is typed: the hot words of the server and the user's history,
 * each word a tappable line; the hint is the hot word at the hint position.
 */
public class SearchBookDefaultLayout extends LinearLayout {
    private final LinearLayout hotList;
    private final LinearLayout historyList;
    private final TextView historyTitle;
    private SearchBookDefaultInterFace callback;
    /**
     * Last list given to refreshHotList; it is null until then, or when that list was null. hint()
     * reads it.
     */
    private List<BookShelfHotSearchWordBean.RowsBean> hotRows;
    private int hintPosition;

    public SearchBookDefaultLayout(Context context) {
        this(context, null);
    }

    public SearchBookDefaultLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.search_book_default_layout, this, true);
        hotList = findViewById(R.id.linearLayout_hotSearch);
        historyList = findViewById(R.id.linearLayout_historySearch);
        historyTitle = findViewById(R.id.textView_historyTitle);
        findViewById(R.id.textView_clearHistory).setOnClickListener(v -> {
            if (callback != null) callback.clearHistory();
        });
    }

    public void setSearchBookDefaultInterFace(SearchBookDefaultInterFace callback) {
        this.callback = callback;
    }

    public void setHintPosition(int hintPosition) {
        this.hintPosition = hintPosition;
    }

    /**
     * Replaces every hot row. With null the column stays empty and hint() then returns "".
     */
    public void refreshHotList(List<BookShelfHotSearchWordBean.RowsBean> rows) {
        hotRows = rows;
        hotList.removeAllViews();
        if (rows == null) return;
        for (BookShelfHotSearchWordBean.RowsBean row : rows) {
            hotList.addView(item(row.hot_name, v -> {
                if (callback != null) callback.onTextViewItemClcik(row.hot_name, hint());
            }));
        }
    }

    public void processHistoryShow(List<String> history) {
        historyList.removeAllViews();
        boolean empty = history == null || history.isEmpty();
        historyTitle.setVisibility(empty ? GONE : VISIBLE);
        // The clear button is hidden along with the title when there is no history, so
        // clearHistory cannot fire on an empty list.
        findViewById(R.id.textView_clearHistory).setVisibility(empty ? GONE : VISIBLE);
        if (empty) return;
        for (String word : history) {
            historyList.addView(item(word, v -> {
                if (callback != null) callback.onItemClcik(word);
            }));
        }
    }

    /** Takes the ad out of the page's ad slot. */
    public void closeAd() {
        ViewGroup ad = findViewById(R.id.frameLayout_searchAd);
        ad.removeAllViews();
        ad.setVisibility(GONE);
    }

    /**
     * Example: with five hot rows, hintPosition 2 gives the third row's hot_name, while
     * hintPosition 5 or no rows give "".
     */
    private String hint() {
        return hotRows != null && hintPosition < hotRows.size() ? hotRows.get(hintPosition).hot_name : "";
    }

    private TextView item(String text, OnClickListener listener) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        // The padding is in raw pixels, not dp.
        tv.setPadding(0, 12, 0, 12);
        tv.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setOnClickListener(listener);
        return tv;
    }
}
