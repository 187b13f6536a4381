/*
 * A full-screen bottom-style dialog that lists menu books in a three-column grid and opens the
 * reader for a tapped book. The static show factory builds the dialog, shows it, then calls
 * refresh to bind the title and list, dismissing at once if the list is empty. Item clicks go
 * through onItemClick, which records statistics, fills ReaderInputParams and starts the reader via
 * BookOpenAnimation. The caller's ViewCallback supplies the source book view for that animation,
 * and an inner adapter binds each cover image and update label.
 */
package com.renmelio.books.fastread.doudou.module.book.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.dl7.recycler.listener.OnRecyclerViewItemClickListener;
import com.dl7.recycler.divider.GridDivider;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.common.animation.BookOpenAnimation;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo.MenuBookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class BookMenuDialog extends Dialog implements View.OnClickListener, OnRecyclerViewItemClickListener {
    /**
     * Column count shared by the grid divider and the grid layout, so the two stay aligned.
     */
    private static final int MAX_COLUMN = 3;
    private RecyclerView mRecylerView;
    private TextView mTitle;
    private BookMenuDetailAdapter mAdapter;
    /**
     * Replaced by the list passed to refresh; onItemClick bounds-checks click positions against
     * it.
     */
    private List<MenuBookInfo> mBookInfos = new ArrayList<>();
    /**
     * Only the private constructor sets this; dismiss and onItemClick do nothing while it is null
     * or its activity is finishing.
     */
    private Activity mActivity;
    @NonNull
    private ViewCallback callback;

    public BookMenuDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private BookMenuDialog(@NonNull Context context, ViewCallback callback) {
        super(context, R.style.bottom_dialog_style);
        mActivity = (Activity) context;
        this.callback = callback;
        init();
    }


    protected BookMenuDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    @Override
    public void show() {
        super.show();
        // Forces the window to match the parent in both dimensions and strips the decor view's
        // padding, so the content fills the screen edge to edge.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    private void init() {
        setContentView(R.layout.dialog_book_menu_layout);
        findViewById(R.id.dialog_close).setOnClickListener(this);
        mRecylerView = (RecyclerView) findViewById(R.id.recyler_view);
        mTitle = (TextView) findViewById(R.id.title);
    }

    private void refresh(String title, List<BookInfo.MenuBookInfo> infoList) {
        // An empty list closes the dialog that show has already displayed, leaving the title and
        // adapter untouched.
        if (Utils.isEmptyList(infoList)) {
            dismiss();
            return;
        }
        mTitle.setText(title);
        mBookInfos = infoList;
        mAdapter = new BookMenuDetailAdapter(mActivity, mBookInfos);
        // The divider and the grid helper use the same MAX_COLUMN; nested scrolling is switched
        // off after the grid is set up.
        mRecylerView.addItemDecoration(new GridDivider(0, 0, MAX_COLUMN, true));
        RecyclerViewHelper.initRecyclerViewG(mActivity, mRecylerView, mAdapter, MAX_COLUMN);
        mRecylerView.setNestedScrollingEnabled(false);
        mAdapter.setOnItemClickListener(this);
    }

    public static BookMenuDialog show(Activity activity, String title, List<BookInfo.MenuBookInfo> infoList, @NonNull ViewCallback callback) {
        // Returns null instead of creating a dialog for a missing or finishing activity, so
        // callers must handle a null result.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        BookMenuDialog dialog = new BookMenuDialog(activity, callback);
        // The dialog is shown before refresh binds the data, so an empty list makes it appear and
        // then dismiss straight away.
        dialog.show();
        dialog.refresh(title, infoList);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_close) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        super.dismiss();
    }


    public interface ViewCallback {
        View getBookView(int position);
    }

    @Override
    public void onItemClick(final View view, final int position) {
        // Out-of-range positions and a missing or finishing activity turn the click into a no-op.
        if (position < mBookInfos.size() && !(mActivity == null || mActivity.isFinishing())) {
            AdPresenter.pvuvStaticsByString(R.string.DKSJ, mActivity.getResources().getString(R.string.DKSJSS), "");
            AdPresenter.pvuvStatics(R.string.DKSJSS);
            MenuBookInfo info = mBookInfos.get(position);
            ReaderInputParams params = new ReaderInputParams();
            params.book_id = info.book_id;
            // Title, content id and chapter order are filled only for books that SettingManager
            // does not report as read; otherwise only book_id is sent.
            if (!SettingManager.getInstance().isReadBook(info.book_id)) {
                // A c_order of "12" yields order 12, and an empty one defaults to 1; non-numeric
                // text makes Integer.parseInt throw NumberFormatException.
                int order = !TextUtils.isEmpty(info.c_order) ? Integer.parseInt(info.c_order) : 1;
                params.book_title = info.book_title;
                params.content_id = info.content_id;
                params.order = order + "";
            }
            BookOpenAnimation.startReaderActivity(params, view.findViewById(R.id.cover), new BookOpenAnimation.ViewCallback() {
                @Override
                public View getBookView(int type) {
                    // Only animation type 3 gets a view, taken from the caller's callback at the
                    // clicked position; other types get null.
                    return type == 3 ? callback.getBookView(position) : null;
                }
            });
            dismiss();
        }
    }

    public class BookMenuDetailAdapter extends BaseQuickAdapter<MenuBookInfo> {

        public BookMenuDetailAdapter(Context context, List<MenuBookInfo> data) {
            super(context, data);
        }

        @Override
        protected int attachLayoutRes() {
            return R.layout.item_shelf_book_menu_details_layout;
        }

        @Override
        protected void convert(BaseViewHolder holder, MenuBookInfo item, int position) {
            GlideImageLoader.load(item.cover_url, (ImageView) holder.getView(R.id.cover));
            // The label is made invisible rather than removed, so each cell keeps the label's
            // space whether or not the book is updated.
            if (item.is_updated) {
                DisplayUtils.visible(holder.getView(R.id.label));
                holder.setText(R.id.label, "更新");
            } else {
                DisplayUtils.invisible(holder.getView(R.id.label));
            }
        }
    }
}
