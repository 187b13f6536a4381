/*
 * Shows a full-screen dialog listing books in a three-column grid; tapping a cover opens that
 * book's detail route and closes the dialog. Callers go through create, which builds the dialog,
 * shows it and only then binds the title and list, so show always runs before data is set. An
 * empty or null list dismisses the dialog straight away. The dialog is both the close-button
 * listener and the grid item listener, and item positions index into menuBooks, the list bound
 * last.
 */
package com.renmelio.bookclub.fastread.doudou.module.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.dl7.recycler.listener.OnRecyclerViewItemClickListener;
import com.dl7.recycler.divider.GridDivider;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.bookclub.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo.MenuBookInfo;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SpaceBookMenuDialog extends Dialog implements View.OnClickListener, OnRecyclerViewItemClickListener {
    private RecyclerView recyclerView;
    private BookMenuDetailAdapter adapter;
    private Activity activity;
    private TextView titleView;
    private List<MenuBookInfo> menuBooks = new ArrayList<>();

    /**
     * Private so every instance passes create's null and finishing check; the cast requires an
     * Activity context and throws ClassCastException for any other Context.
     */
    private SpaceBookMenuDialog(@NonNull Context context) {
        super(context, R.style.bottom_dialog_style);
        activity = (Activity) context;
        initViews();
    }

    @Override
    public void show() {
        super.show();
        // The window exists only after super.show(), so size and padding are applied here to make
        // the dialog fill the screen on every show.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
    }

    private void initViews() {
        setContentView(R.layout.dialog_space_book_menu_layout);
        findViewById(R.id.dialog_close).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyler_view);
        titleView = (TextView) findViewById(R.id.title);
    }

    /**
     * Runs after show(): an empty or null list dismisses the already visible dialog and leaves the
     * title and grid unset.
     */
    private void bindData(String title, List<MenuBookInfo> palyDetailBookInfos) {
        if (Utils.isEmptyList(palyDetailBookInfos)) {
            dismiss();
            return;
        }
        titleView.setText(title);
        menuBooks = palyDetailBookInfos;

        adapter = new BookMenuDetailAdapter(activity, menuBooks);
        // Each call adds another GridDivider; create calls bindData once per dialog.
        recyclerView.addItemDecoration(new GridDivider(0, 0, 3, true));
        RecyclerViewHelper.initRecyclerViewG(activity, recyclerView, adapter, 3);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(this);
    }

    /**
     * Returns null when the activity is null or finishing, so callers must check for null;
     * otherwise the returned dialog is already shown, or already dismissed if the list was empty.
     */
    public static SpaceBookMenuDialog create(Activity activity, String title, List<MenuBookInfo> palyDetailBookInfos) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        SpaceBookMenuDialog menuDialogBottomListDialog = new SpaceBookMenuDialog(activity);
        menuDialogBottomListDialog.show();
        menuDialogBottomListDialog.bindData(title, palyDetailBookInfos);
        return menuDialogBottomListDialog;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialog_close) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Dismissing does nothing once the activity is gone.
        if (activity == null) {
            return;
        }
        super.dismiss();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions at or beyond the list size are ignored; with 3 books, only positions 0 to 2
        // navigate.
        if (position < menuBooks.size()) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Routes by path, passing the tapped book's id as the book_id extra, then closes the
            // dialog.
            ARouterUtils.toActivity("/book/detail", "book_id", menuBooks.get(position).book_id);
            dismiss();
        }
    }

    /**
     * Inner, non-static adapter tied to this dialog; convert hands every row to bindItem.
     */
    public class BookMenuDetailAdapter extends BaseQuickAdapter<MenuBookInfo> {


        public BookMenuDetailAdapter(Context context, List<MenuBookInfo> mDatas) {
            super(context, mDatas);

        }

        @Override
        protected int attachLayoutRes() {
            return R.layout.item_space_book_menu_details_layout;
        }

        protected void bindItem(BaseViewHolder holder, MenuBookInfo item, int position) {
            GlideImageLoader.load(item.cover_url, (ImageView) holder.getView(R.id.cover));
            // Books flagged is_updated show the label with the text 更新; for all other books the
            // label is hidden through DisplayUtils.invisible.
            if (item.is_updated) {
                DisplayUtils.visible(holder.getView(R.id.label));
                holder.setText(R.id.label, "更新");
            } else {
                DisplayUtils.invisible(holder.getView(R.id.label));
            }
        }

        @Override
        protected void convert(BaseViewHolder holder, MenuBookInfo menuBookInfo, int position) {
            bindItem(holder, menuBookInfo, position);
        }
    }

}
