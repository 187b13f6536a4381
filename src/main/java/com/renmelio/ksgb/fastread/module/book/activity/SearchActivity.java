/*
 * Drives the book search screen. While the query box is empty it shows hot-search tags and the
 * user's search history; once a query is committed it hides that panel and shows the results
 * fragment in fragment_container. Queries come from the keyboard search action, the search button,
 * a tag tap or a history tap. Each of these ends in handleSearchHistory, which moves the text to
 * the front of the history and writes the list to the disk cache under a per-user key. Results are
 * left to the CallBack registered through setCallBack. The hot tags arrive through the presenter's
 * showContent or showError, and a text watcher keeps the panel, the fragment and the delete icon
 * in step with the box.
 */
package com.renmelio.ksgb.fastread.module.book.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.constants.Constants;
import com.renmelio.ksgb.fastread.base.baseadapter.abslistview.CommonAdapter;
import com.renmelio.ksgb.fastread.base.baseadapter.abslistview.ViewHolder;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.util.DiskLruCacheUtils;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.taglayout.TagLayout;
import com.renmelio.ksgb.fastread.common.view.taglayout.TagView;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.fragment.SearchResultFragment;
import com.renmelio.ksgb.fastread.module.book.presenter.BookListPresenter;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.RecommandReqParams;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 搜索界面
 */
public class SearchActivity extends BaseActivity implements IGenrialMvpView<BaseResult<List<BookInfo>>> {
    @InjectView(R.id.edit_info)
    EditText mEditInfo;
    @InjectView(R.id.del)
    ImageView mDel;
    @InjectView(R.id.hot_label)
    TextView mHotLabel;
    @InjectView(R.id.tags)
    TagLayout mTags;
    @InjectView(R.id.history_label)
    TextView mHistoryLabel;
    @InjectView(R.id.history)
    ListView mHistory;
    @InjectView(R.id.display_info_container)
    LinearLayout mDisplayInfoContainer;
    @InjectView(R.id.fragment_container)
    FrameLayout mFragmentContainer;
    @InjectView(R.id.divider)
    View mDivider;

    /**
     * Created with the activity; it reports back through showContent, showError and the loading
     * hooks once init registers this view.
     */
    BookListPresenter mPresenter = new BookListPresenter();

    /**
     * Null until setCallBack is called. Every forward of a query checks it first, and the tag and
     * history taps do nothing at all without it.
     */
    CallBack mCallBack;

    /**
     * Loaded from the disk cache in init and may be null there; handleSearchHistory creates it on
     * first use. Kept newest first.
     */
    List<String> mHistoryList;
    SearchHistoryAdapter mAdapter;

    /**
     * Read on each use, so the key follows the user who is logged in now.
     */
    private static String historyKey() {
        // Example: a user id of 42 gives the key "42search_history", so each user keeps a separate
        // saved history.
        return UserUtils.getUserId() + "search_history";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goneTitlebar(false);
        setContentView(R.layout.activity_search_layout_a);
        // Must follow setContentView, since injection looks the view ids up in the inflated
        // layout; init relies on these fields already being set.
        ButterKnife.inject(this);

        // The results fragment is shown once here; later searches only change the visibility of
        // fragment_container.
        showFragment(SearchResultFragment.newInstance(), "search");
        init();
    }

    private void init() {
        mPresenter.setBookListView(this);
        RecommandReqParams reqParams = new RecommandReqParams();
        // Asks for the hot-search recommendation category; the titles that come back become the
        // tags in showContent.
        reqParams.recommand_category_id = Constants.RecommandCategoryId.HotSearch;
        mPresenter.getBookList(reqParams);

        mTags.setTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text, int mode) {
                if(mCallBack != null){
                    Utils.hideSoftKeyboard(SearchActivity.this);
                    DisplayUtils.gone(mDisplayInfoContainer);
                    DisplayUtils.visible(mFragmentContainer);
                    mEditInfo.setText(text);
                    // Moves the cursor to the end of the tag text. Setting the text also fires the
                    // text watcher, which shows the delete icon because the box is no longer
                    // empty.
                    mEditInfo.setSelection(text.length());
                    mCallBack.onTagClick(text);
                    handleSearchHistory(text);
                }
            }
        });

        mEditInfo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is consumed; other actions return false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    handled = true;
                }
                return handled;
            }
        });

        // The TypeToken keeps the ArrayList<String> element type, which is otherwise erased at run
        // time, so the cache lookup knows to rebuild a list of strings.
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        mHistoryList = (List<String>) DiskLruCacheUtils.get(historyKey(), type);
        // With no saved history the label and list start hidden; clearInput shows them again once
        // the list has entries and the box is empty.
        if (Utils.isEmptyList(mHistoryList)) {
            DisplayUtils.gone(mHistoryLabel, mHistory);
        }

        // handleSearchHistory hands the adapter the updated list through setData after each
        // search.
        mAdapter = new SearchHistoryAdapter(this, R.layout.item_search_history_layout, mHistoryList);
        mHistory.setAdapter(mAdapter);
        mHistory.setDivider(null);
        mHistory.setDividerHeight(0);

        mHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mCallBack != null){
                    Utils.hideSoftKeyboard(SearchActivity.this);
                    mEditInfo.setText(mHistoryList.get(position));
                    DisplayUtils.gone(mDisplayInfoContainer);
                    DisplayUtils.visible(mFragmentContainer);
                    mEditInfo.setSelection(mHistoryList.get(position).length());
                    mCallBack.onHistoryClick(mHistoryList.get(position));
                    String text = mHistoryList.get(position);
                    handleSearchHistory(text);
                }
            }
        });

        mEditInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including programmatic setText calls, so visibility always
                // tracks whether the trimmed text is empty.
                clearInput();
            }
        });
        Utils.showSoftKeyboard(mEditInfo,500);
    }

    /**
     * Scanning from the end, the last copy of text is removed, then text is inserted at index 0.
     * Example: [a, b, c] with text b becomes [a, c] and then [b, a, c]; a new text d gives [d, a,
     * b, c]. The whole list is then given to the adapter and rewritten to the cache, so the saved
     * history follows every search.
     */
    private void handleSearchHistory(String text) {
        if (mHistoryList == null) {
            mHistoryList = new ArrayList<String>();
        }
        for (int i = mHistoryList.size() - 1; i >= 0; i--) {
            if (text.equals(mHistoryList.get(i))) {
                mHistoryList.remove(i);
                break;
            }
        }
        mHistoryList.add(0, text);
        mAdapter.setData(mHistoryList);
        DiskLruCacheUtils.put(historyKey(), mHistoryList);
    }

    private void doSearch() {
        String text = mEditInfo.getText().toString();
        // Whitespace-only input counts as empty and only shows a toast prompt; otherwise the
        // untrimmed text is what gets searched and stored.
        if (TextUtils.isEmpty(text.trim())) {
            ToastUtil.showMessage(SearchActivity.this, "请输入作者或者书名");
        } else {
            DisplayUtils.gone(mDisplayInfoContainer);
            DisplayUtils.visible(mFragmentContainer);
            Utils.hideSoftKeyboard(SearchActivity.this);
            // The history below is recorded even when no callback is registered.
            if (mCallBack != null) {
                mCallBack.doSearch(text);
            }
            if (mHistoryList == null) {
                mHistoryList = new ArrayList<String>();
            }
            handleSearchHistory(text);
        }
    }


    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * 获取需要替换内容View的id
     */
    @Override
    public int getContentId() {
        return R.id.fragment_container;
    }


    public static void actionStart(Context context){
        Intent intent = new Intent(context,SearchActivity.class);
        context.startActivity(intent);
    }



    /**
     * One handler for the three clickable views; the bindings for these ids are set up in
     * SearchActivity$$ViewInjector.inject.
     */
    @OnClick({R.id.left_container, R.id.search, R.id.del})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_container:
                finish();
                break;
            case R.id.search:
                doSearch();
                break;
            case R.id.del:
                Utils.hideSoftKeyboard(SearchActivity.this);
                // Only acts when there is text; clearing switches the screen back to the tags and
                // history panel through clearInput.
                if (!TextUtils.isEmpty(mEditInfo.getText())) {
                    mEditInfo.setText("");
                    clearInput();
                }
                break;
        }
    }

    @Override
    public void showContent(BaseResult<List<BookInfo>> result) {
        // BaseResult.isNotNull guards result.result before its data list is read; each book title
        // becomes one tag, in list order.
        if (BaseResult.isNotNull(result) && !Utils.isEmptyList(result.result.data)) {
            List<String> list = new ArrayList<>();
            for (BookInfo bookInfo : result.result.data) {
                list.add(bookInfo.book_title);
            }
            mTags.setTags(list);

        } else {
            // An empty or missing hot list hides the whole hot section, divider included, the same
            // as a failed request does in showError.
            DisplayUtils.gone(mDivider, mHotLabel, mTags);
        }
    }

    @Override
    public void showError(int code, String desc) {
        DisplayUtils.gone(mDivider, mHotLabel, mTags);
    }

    @Override
    public void showLoading(String hint) {

    }

    @Override
    public void dismissLoading() {

    }


    /**
     * Registered with setCallBack. Each method receives the query text exactly as it is placed in
     * the box, without trimming.
     */
    public interface CallBack {
        void doSearch(String searchContent);

        void onTagClick(String tag);

        void onHistoryClick(String record);

        void clearInput();
    }

    /**
     * Decides which panel shows from the trimmed box text. When it is empty, the tags and history
     * panel is shown and the results container and delete icon are hidden. History is shown only
     * if it has entries, and the callback is told. Otherwise only the delete icon is made visible.
     */
    private void clearInput(){
        String s = mEditInfo.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            DisplayUtils.visible(mDisplayInfoContainer);
            DisplayUtils.gone(mFragmentContainer, mDel);
            if (!Utils.isEmptyList(mHistoryList)) {
                DisplayUtils.visible(mHistoryLabel, mHistory);
            }
            if (mCallBack != null) {
                mCallBack.clearInput();
            }
        } else {
            DisplayUtils.visible(mDel);
        }
    }

    /**
     * Renders each history entry with its own delete button, bound to the row position at the time
     * convert ran.
     */
    private class SearchHistoryAdapter extends CommonAdapter<String> {

        public SearchHistoryAdapter(Context context, int layoutId, List<String> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, String record, int position) {
            holder.setText(R.id.record, record);
            holder.getView(R.id.del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the list has shrunk since the row was bound, a tap with a position past
                    // its end is ignored. After a removal the remaining list is written back to
                    // the cache, so the saved history matches the screen.
                    if (position < mDatas.size()) {
                        mDatas.remove(position);
                        SearchHistoryAdapter.this.notifyDataSetChanged();
                        DiskLruCacheUtils.put(historyKey(), mDatas);
                    }
                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Session and per-page analytics; onPageStart here pairs with onPageEnd in onPause under
        // the class's simple name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground, including after finish
        // from the back container.
        Utils.hideSoftKeyboard(SearchActivity.this);
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
