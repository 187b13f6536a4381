/*
 * Shows the user's preferred categories as a reorderable grid inside the hosting
 * ReadClassifyActivity and reports them back as an id list. Drag handling goes through
 * ItemTouchHelper into the inner adapter's itemMove. Edit mode is held by the adapter and mirrored
 * to the activity, which puts the delete icons on every item. In edit mode, tapping an item
 * removes it from this grid and hands it back to the activity via addItem, while addClassif pushes
 * items in the other direction.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.view;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.dl7.recycler.listener.OnRecyclerViewItemLongClickListener;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.activity.ReadClassifyActivity;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.ClassifyBean;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 我的偏好 列表
 * in book_city
 */
public class ReadClassifyHeaderLayout extends LinearLayout implements View.OnClickListener {
    private RecyclerView my_recyler_view;
    private ClassifyAdapter mAdapter;
    private ReadClassifyActivity mActivity;

    public ReadClassifyHeaderLayout(Context context) {
        super(context);
        // The context must be a ReadClassifyActivity, or this cast throws ClassCastException;
        // every constructor relies on it for the callbacks.
        mActivity = (ReadClassifyActivity) context;
        init();
    }

    public ReadClassifyHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mActivity = (ReadClassifyActivity) context;
        init();
    }

    public ReadClassifyHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mActivity = (ReadClassifyActivity) context;
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_read_classify_header_layout, this);
        initView(view);
    }

    /**
     * 刷新数据
     *
     * @param datas
     */
    public void setData(List<ClassifyBean> datas) {
        if (mAdapter != null) {
            mAdapter.setData(datas);
        }
    }

    /**
     * Collects ids in the current display order, so drag reorders show up here; gives an empty
     * list when there is no adapter.
     */
    public List<String> getData() {
        List<String> ids = new ArrayList<>();
        if (mAdapter != null) {
            List<ClassifyBean> datas = mAdapter.getData();
            for (ClassifyBean data : datas) {
                ids.add(data.id);
            }
        }
        return ids;
    }

    /**
     * 选中的项
     * 添加数据
     * 进入编辑模式
     *
     * @param data
     */
    public void addClassif(ClassifyBean data) {
        if (mAdapter != null) {
            // Adding an item always switches to edit mode, so the new item and the others show
            // their delete controls at once.
            mAdapter.addLastItem(data);
            mAdapter.setEdit(true);
        }
    }

    /**
     * 设置编辑状态
     *
     * @param isEdit
     */
    public void setEdit(boolean isEdit) {
        if (mAdapter != null) {
            mAdapter.setEdit(isEdit);
        }
    }

    private void initView(View v) {
        //头部
        my_recyler_view = v.findViewById(R.id.my_recyler_view);
        TextView readclass_add_dec = v.findViewById(R.id.readclass_add_dec);
        readclass_add_dec.setText("「点击添加到\"我的偏好\"」");

        mAdapter = new ClassifyAdapter(mActivity);
        // The value 3 is passed to the helper as given; the adapter must exist before this call
        // and before the touch helper is attached.
        RecyclerViewHelper.initRecyclerViewG(mActivity, my_recyler_view, mAdapter, 3);


        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {

            // ItemTouchHelper asks for these flags when a drag or swipe may start, so the first
            // drag attempt also turns on edit mode in both the adapter and the activity.
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                //进入编辑模式
                mAdapter.setEdit(true);
                mActivity.setEdit(true);

                // All four drag directions suit a grid; swipe flags are 0, so onSwiped is never
                // triggered.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                mAdapter.itemMove(fromPosition, toPosition);
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }
        };
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(my_recyler_view);
        mAdapter.setOnItemLongClickListener(new OnRecyclerViewItemLongClickListener() {

            @Override
            public boolean onItemLongClick(View view, int position) {
                mAdapter.notifyDataSetChanged();
                return false;
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
    }


    public class ClassifyAdapter extends BaseQuickAdapter<ClassifyBean> {


        /**
         * Shared by convert and the click listeners; starts false, so delete icons are hidden
         * until a drag or addClassif.
         */
        private boolean isEdit;

        public boolean getIsEdit() {
            return isEdit;
        }

        public void setEdit(boolean edit) {
            // Only redraws when the state actually changes, so repeated calls from
            // getMovementFlags during a drag don't rebind every item.
            if (isEdit != edit) {
                isEdit = edit;
                notifyDataSetChanged();
            }
        }

        public ClassifyAdapter(Context context) {
            super(context);
        }

        public void setData(List<ClassifyBean> datas) {
            // Keeps the caller's list itself, so later removals and reorders change that same
            // list.
            mData = datas;
            notifyDataSetChanged();
        }

        @Override
        protected int attachLayoutRes() {
            return R.layout.item_classify_my;
        }

        @Override
        protected void convert(BaseViewHolder holder, final ClassifyBean data, final int position) {
            holder.setText(R.id.classify_name, data.short_name);
            if (isEdit) {
                DisplayUtils.visible(holder.getView(R.id.classify_delete));
            } else {
                DisplayUtils.invisible(holder.getView(R.id.classify_delete));
            }
            OnClickListener listener = v -> {
                // Reads the position at click time instead of the bound position, because removals
                // and moves shift items after binding; NO_POSITION means the holder is no longer
                // attached.
                int current = holder.getAdapterPosition();
                if (isEdit && current != RecyclerView.NO_POSITION) {
                    removeFromSelected(current);
                    // The removed item goes back to the activity, the reverse of addClassif.
                    mActivity.addItem(data);
                }
            };
            holder.setOnClickListener(R.id.classify_name, listener)
                    .setOnClickListener(R.id.classify_delete, listener);
        }

        /**
         * 从选中列表中删除
         *
         * @param position
         */
        private void removeFromSelected(int position) {
            //删除数据
            notifyItemRemoved(position);
            mData.remove(position);
            notifyDataSetChanged();
        }


        /**
         * 顺序发生变动，调整数据
         *
         * @param fromPosition
         * @param toPosition
         */
        public void itemMove(int fromPosition, int toPosition) {

            // Moves one item by adjacent swaps: from 1 to 3 swaps (1,2) then (2,3), so the item
            // ends at index 3 and the old items 2 and 3 each move down one place; from 3 to 1 runs
            // the other way.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mData, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mData, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
        }
    }

}
