/*
 * Builds a list header with three filter rows (sub-category, writing status and word count), each
 * with an "all" button and a row of selectable items whose choice is sent to the hosting
 * ClassBookListActivity. The status and word-count options are fixed lists built in init before
 * the layout is inflated. The sub-categories come from BookCityPresenter.getSubCategories for the
 * given category id, and their adapter exists only once that call returns a non-empty list. Each
 * row's ConditionsAdapter keeps a selected position, -1 while the row's "all" button is active. A
 * tap on an item or on "all" swaps the highlight between them and sends the matching filter
 * values, or empty strings, to the activity.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.view;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.CategoryBean;
import com.renmelio.books.fastread.doudou.module.book.bean.NextCategoryBean;
import com.renmelio.books.fastread.doudou.module.bookcity.activity.ClassBookListActivity;
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ClassBookListHeaderLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Fixed status options shown by statusAdapter, so a clicked position indexes this list
     * directly.
     */
    private List<NextCategoryBean> statusList = new ArrayList<NextCategoryBean>();
    /**
     * Four word-count bands; each entry's word_count_min and word_count_max strings go to the
     * activity when it is selected.
     */
    private List<NextCategoryBean> wordCountList = new ArrayList<NextCategoryBean>();
    /**
     * Set only by the (Context, String) constructor, which casts the context to this type.
     */
    ClassBookListActivity mActivity;
    String mCategoryId1;
    BookCityPresenter mPresenter;
    SuperTextView class_all;
    RecyclerView class_recycle_view;
    SuperTextView status_all;
    RecyclerView status_recycle_view;


    SuperTextView word_count_all;
    RecyclerView word_count_recycle_view;
    /**
     * Null until getSubCategories responds with a non-empty list, which is why the class "all"
     * branch in onClick checks it.
     */
    ConditionsAdapter classAdapter;
    ConditionsAdapter statusAdapter;
    ConditionsAdapter wordCountAdapter;

    public ClassBookListHeaderLayout(Context context) {
        super(context);
        init();
    }

    public ClassBookListHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClassBookListHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Fields are assigned before init because init runs initView and loadData, which read
     * mActivity and mCategoryId1; a context that is not a ClassBookListActivity makes the cast
     * throw ClassCastException.
     */
    public ClassBookListHeaderLayout(Context context, String categoryId1) {
        super(context);
        this.mActivity = (ClassBookListActivity) context;
        this.mCategoryId1 = categoryId1;

        init();
    }


    /**
     * Order matters: the option lists are filled first because initView builds the status and
     * word-count adapters over them as soon as the layout is inflated.
     */
    private void init() {
        NextCategoryBean nextCategoryBeanStart = new NextCategoryBean();
        nextCategoryBeanStart.name = "完结";
        nextCategoryBeanStart.writing_process = "1";
        statusList.add(nextCategoryBeanStart);

        nextCategoryBeanStart = new NextCategoryBean();
        nextCategoryBeanStart.name = "连载";
        nextCategoryBeanStart.writing_process = "0";
        statusList.add(nextCategoryBeanStart);


        nextCategoryBeanStart = new NextCategoryBean();
        nextCategoryBeanStart.name = "30万字以下";
        // The outer bands each leave one bound as an empty string (min here, max in the last
        // band), and setParamsWordCount receives these strings unchanged.
        nextCategoryBeanStart.word_count_min = "";
        nextCategoryBeanStart.word_count_max = "300000";
        wordCountList.add(nextCategoryBeanStart);

        nextCategoryBeanStart = new NextCategoryBean();
        nextCategoryBeanStart.name = "30-50万字";
        nextCategoryBeanStart.word_count_min = "300000";
        nextCategoryBeanStart.word_count_max = "500000";
        wordCountList.add(nextCategoryBeanStart);

        nextCategoryBeanStart = new NextCategoryBean();
        nextCategoryBeanStart.name = "50-100万字";
        nextCategoryBeanStart.word_count_min = "500000";
        nextCategoryBeanStart.word_count_max = "1000000";
        wordCountList.add(nextCategoryBeanStart);

        nextCategoryBeanStart = new NextCategoryBean();
        nextCategoryBeanStart.name = "100万字以上";
        nextCategoryBeanStart.word_count_min = "1000000";
        nextCategoryBeanStart.word_count_max = "";
        wordCountList.add(nextCategoryBeanStart);


        mPresenter = new BookCityPresenter(null);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Inflating with this as the root attaches the layout's children to this LinearLayout, so
        // headerView is this view and findViewById searches its children.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_class_booklist_header_layout, this);
        initView(headerView);

    }

    private void initView(View root) {
        class_all = root.findViewById(R.id.class_all);
        class_recycle_view = root.findViewById(R.id.class_recycle_view);
        status_all = root.findViewById(R.id.status_all);
        status_recycle_view = root.findViewById(R.id.status_recycle_view);

        word_count_all = root.findViewById(R.id.word_count_all);
        word_count_recycle_view = root.findViewById(R.id.word_count_recycle_view);

        // loadData only starts the request; the class row is filled later in its callback, while
        // the status and word-count rows are set up synchronously below.
        loadData();
        statusAdapter = new ConditionsAdapter(mActivity, statusList);
        RecyclerViewHelper.initRecyclerViewG(mActivity, status_recycle_view, statusAdapter, 5);
        statusAdapter.notifyDataSetChanged();
        // A tap highlights the item, resets the status "all" button to the white unselected look,
        // and sends that entry's writing_process ("1" or "0") to the activity.
        statusAdapter.setOnItemClickListener((view, position) -> {
            statusAdapter.setSelectPos(position);
            status_all.setSolid(mActivity.getResources().getColor(R.color.white));
            status_all.setTextColor(mActivity.getResources().getColor(R.color.color_6A6865));
            mActivity.setParamsStatus(statusList.get(position).writing_process);

        });

        wordCountAdapter = new ConditionsAdapter(mActivity, wordCountList);
        RecyclerViewHelper.initRecyclerViewG(mActivity, word_count_recycle_view, wordCountAdapter, 3);
        wordCountAdapter.notifyDataSetChanged();
        // Example: tapping position 2 sends ("500000", "1000000"), and position 0 sends ("",
        // "300000").
        wordCountAdapter.setOnItemClickListener((view, position) -> {
            wordCountAdapter.setSelectPos(position);
            word_count_all.setSolid(mActivity.getResources().getColor(R.color.white));
            word_count_all.setTextColor(mActivity.getResources().getColor(R.color.color_6A6865));
            mActivity.setParamsWordCount(wordCountList.get(position).word_count_min
                    , wordCountList.get(position).word_count_max);

        });
        // All three "all" buttons are handled by onClick below.
        DisplayUtils.setOnClickListener(this, class_all, status_all, word_count_all);

    }

    /**
     * On an error, or on a null or empty result, nothing is built, so the class row stays empty
     * and classAdapter stays null.
     */
    public void loadData() {
        mPresenter.getSubCategories(mCategoryId1, new INetCommCallback<CategoryBean>() {
            @Override
            public void onResponse(CategoryBean bean) {
                if (bean == null || Utils.isEmptyList(bean.next_category)) return;
                classAdapter = new ConditionsAdapter(mActivity, bean.next_category);
                RecyclerViewHelper.initRecyclerViewG(mActivity, class_recycle_view, classAdapter, 4);
                classAdapter.notifyDataSetChanged();
                // The lambda reads bean.next_category, the same list the adapter shows, so
                // position maps to the tapped category's category_id.
                classAdapter.setOnItemClickListener((view, position) -> {
                    classAdapter.setSelectPos(position);
                    class_all.setSolid(mActivity.getResources().getColor(R.color.white));
                    class_all.setTextColor(mActivity.getResources().getColor(R.color.color_6A6865));
                    mActivity.setParamsClass(bean.next_category.get(position).category_id);
                });
            }

            @Override
            public void onError(int code, String msg) {

            }
        });

    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {

        // Each branch gives its "all" button the selected colors, sends an empty filter only if an
        // item was selected, then sets -1 so no item matches and all render white; a repeated tap
        // on an active "all" leaves the activity's parameters alone.
        if (v.getId() == R.id.class_all) {
            // The class row may not exist yet if the sub-category request has not returned or came
            // back empty.
            if (classAdapter == null) return;
            class_all.setSolid(mActivity.getResources().getColor(R.color.color_effaf6));
            class_all.setTextColor(mActivity.getResources().getColor(R.color.color_00cf7d));
            if (classAdapter.selectPos != -1)
                mActivity.setParamsClass("");
            classAdapter.setSelectPos(-1);

        } else if (v.getId() == R.id.status_all) {
            status_all.setSolid(mActivity.getResources().getColor(R.color.color_effaf6));
            status_all.setTextColor(mActivity.getResources().getColor(R.color.color_00cf7d));
            if (statusAdapter.selectPos != -1)
                mActivity.setParamsStatus("");
            statusAdapter.setSelectPos(-1);

        } else if (v.getId() == R.id.word_count_all) {
            word_count_all.setSolid(mActivity.getResources().getColor(R.color.color_effaf6));
            word_count_all.setTextColor(mActivity.getResources().getColor(R.color.color_00cf7d));
            if (wordCountAdapter.selectPos != -1)
                mActivity.setParamsWordCount("", "");
            wordCountAdapter.setSelectPos(-1);

        }
    }

    /**
     * Holds one selected position per row; -1 means no item is selected, the state in which the
     * row's "all" button shows as active.
     */
    class ConditionsAdapter extends BaseQuickAdapter<NextCategoryBean> {
        private int selectPos = -1;

        public ConditionsAdapter(Context context, List<NextCategoryBean> data) {
            super(context, data);
        }

        /**
         * Rebinds every item so the previous choice loses its highlight and the new one gains it.
         */
        public void setSelectPos(int selectPos) {
            this.selectPos = selectPos;
            notifyDataSetChanged();
        }

        public int getSelectPos() {
            return selectPos;
        }

        @Override
        protected int attachLayoutRes() {
            return R.layout.item_class_conditions_layout;
        }

        @Override
        protected void convert(BaseViewHolder holder, NextCategoryBean data, int position) {
            SuperTextView item_title = holder.getView(R.id.item_title);
            item_title.setText(data.name);
            // Example: with selectPos 1, item 1 gets a color_effaf6 fill and color_00cf7d text and
            // the others white and color_6A6865; with -1 no position matches.
            item_title.setSolid(mContext.getResources().getColor(selectPos == position ? R.color.color_effaf6 : R.color.white));
            item_title.setTextColor(mContext.getResources().getColor(selectPos == position ? R.color.color_00cf7d : R.color.color_6A6865));
        }
    }
}
