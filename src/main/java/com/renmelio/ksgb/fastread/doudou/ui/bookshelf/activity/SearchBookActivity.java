/*
 * Runs the book search screen, switching among three areas by input and taps: a default layout
 * with hot words and history, a live suggestion list, and a container holding the result fragment.
 * initView reads the "fromtype" extra, wires the keyboard search key and places the result
 * fragment; initData requests hot words and loads the user's stored history. Typing sends
 * suggestion requests, and their replies and the hot-word reply both arrive in onSuccessful, told
 * apart by apiCode. Each confirmed search goes through saveHistorySearch, which keeps a per-user,
 * most-recent-first list of up to 20 entries in the disk cache, then hands the text and fromtype
 * to the fragment. isFragmentClickSearch stops the text watcher from treating text set by a
 * fragment hot-word tap as typing.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseActivity;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.BookShelfHttpClient;
import com.renmelio.ksgb.fastread.commonlib.utils.DiskLruCacheUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.bookshelf.SearchingListAdapter;
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigs;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.fragment.SearchResultFragment;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.interfacebehavior.HotSearchClickListener;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils;
import com.renmelio.ksgb.fastread.doudou.view.bookshelf.searchlayout.SearchBookDefaultInterFace;
import com.renmelio.ksgb.fastread.doudou.view.bookshelf.searchlayout.SearchBookDefaultLayout;
import com.renmelio.ksgb.fastread.model.bookshelf.BookShelfHotSearchWordBean;
import com.renmelio.ksgb.fastread.model.bookshelf.BookShelfSearchEasyBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 点击搜索 跳转到该页面
 */

public class SearchBookActivity extends BaseActivity implements HotSearchClickListener {


    @BindView(R.id.editText_searchContent)
    EditText editText_searchContent;

    @BindView(R.id.imageView_searchContentDelete)
    ImageView imageView_searchContentDelete;


    @BindView(R.id.searchBookDefaultLayout_layout)
    SearchBookDefaultLayout searchBookDefaultLayout_layout;


    /**
     * Container the result fragment is placed into by showFragment; shown whenever a search is
     * confirmed.
     */
    @BindView(R.id.frameLaout_searchResult)
    FrameLayout frameLaout_searchResult;

    /**
     * 搜索联想列表
     */
    @BindView(R.id.recyclerView_searching)
    @Nullable
    RecyclerView recyclerView_searching;

    //搜索的adapter
    private SearchingListAdapter hotSearchListAdapter;
    /**
     * Created once in initView and reused for every search; nulled in onDestroy.
     */
    private SearchResultFragment searchResultFragment;
    /**
     * Rows of the latest suggestion reply; cleared when a suggestion is picked.
     */
    private List<String> mRows;

    //本地存储的历史搜索数据
    private List<String> historyList;

    /**
     * Set in setHistoryList to the user id plus "search_history", so each user has separate
     * history; saveHistorySearch writes under this key.
     */
    private String mHistoryKey;

    /**
     * 从哪个界面跳转的
     */
    private int fromtype;

    @Override
    protected int getLayoutId() {
        return R.layout.search_book_activity;
    }

    @Override
    protected void initView() {

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 0 when the extra is absent; passed unchanged with every search to the
            // result fragment.
            fromtype = intent.getIntExtra("fromtype", 0);

        }


        //自动弹出键盘
        new Timer().schedule(new TimerTask() {
            // Runs once on the Timer's own thread 200 ms after initView, asking the input method
            // to show the keyboard for the search box.
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText_searchContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText_searchContent, 0);
            }
        }, 200L);
        editText_searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search action is consumed; returning false for other actions leaves
                // them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Cleared so the setText below, and later typing, run the text watcher
                    // normally.
                    isFragmentClickSearch = false;
                    String searContent = editText_searchContent.getText().toString().trim();
                    // With an empty box the first hot word is filled in rather than searched; e.g.
                    // hot word "abc" gives text "abc" and cursor at 3, and the watcher then shows
                    // suggestions for it.
                    if (TextUtils.isEmpty(searContent)) {
                        if (null != hotrows && hotrows.size() > 0) {
                            editText_searchContent.setText(hotrows.get(0).hot_name);
                            editText_searchContent.setSelection(hotrows.get(0).hot_name.length());
                        }

                    } else {

                        saveHistorySearch(searContent);

                        // searchResultFragment is assigned further down in initView, before the
                        // user can press the key.
                        searchResultFragment.setSearchContent(searContent, fromtype);
                        DisplayUtils.gone(recyclerView_searching, searchBookDefaultLayout_layout);
                        DisplayUtils.visible(frameLaout_searchResult);
                        hideKeyboard(editText_searchContent);
                    }

                    return true;
                }
                return false;
            }
        });

        // The activity registers itself so hot-word taps inside the fragment arrive in
        // hotSearchClick.
        searchResultFragment = SearchResultFragment.getInstance();

        searchResultFragment.setHotRearchRankingClick(this);

        // Places the fragment at once, so setSearchContent can be called on it from the first
        // search.
        showFragment(searchResultFragment, "search");
    }

    @Override
    protected void initData() {
        // The activity is passed as the callback, so the hot-word reply arrives in onSuccessful.
        BookShelfHttpClient.getInstance().hotSearchWord(this, getComp(), this);

        //加载历史记录
        setHistoryList();

    }

    /**
     * 获取  热搜      默认 搜索数据
     */
    private void setHistoryList() {

        //设置 默认的 搜索
        searchBookDefaultLayout_layout.setHintPosition(0);


        //获取在本地存储的 历史搜索 。历史搜索 是  按区分用户的  所以 本地存储文件的 key  也要 根据用户id来区分
        mHistoryKey = UserUtils.getUserId() + "search_history";


        // Vertical list for the live suggestions.
        LinearLayoutManager layoutManager = new LinearLayoutManager(SearchBookActivity.this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView_searching.setLayoutManager(layoutManager);

        // Starts with no rows; onSuccessful fills it with setNewInstance.
        hotSearchListAdapter = new SearchingListAdapter(R.layout.search_book_searching_item, null, this);
        recyclerView_searching.setAdapter(hotSearchListAdapter);

        //历史搜索记录
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        // Null when nothing was stored for this key; saveHistorySearch then creates a new list.
        historyList = DiskLruCacheUtils.get(mHistoryKey, type);


        // Callbacks from the default layout: a hot-word tag tap, a history item tap, and clearing
        // history.
        searchBookDefaultLayout_layout.setSearchBookDefaultInterFace(new SearchBookDefaultInterFace() {

            @Override
            public void onTextViewItemClcik(String selectString, String hintString) {
                // setText fires the text watcher first, which shows suggestions; the visibility
                // calls after it must follow so the result container wins.
                editText_searchContent.setText(selectString);
                DisplayUtils.gone(searchBookDefaultLayout_layout, recyclerView_searching);
                DisplayUtils.visible(frameLaout_searchResult);
                //保存 历史搜索记录
                saveHistorySearch(selectString);
                // Replaces the container content again before passing the search text.
                showFragment(searchResultFragment, "search");
                searchResultFragment.setSearchContent(selectString, fromtype);
            }

            @Override
            public void clearHistory() {
                // Empties the list in memory, stores the empty list under the same key, then
                // redraws the history area.
                historyList.clear();
                DiskLruCacheUtils.put(mHistoryKey, historyList);
                searchBookDefaultLayout_layout.processHistoryShow(historyList);

            }


            @Override
            public void onItemClcik(String selectString) {
                // Same order as the tag tap, with the keyboard also hidden.
                editText_searchContent.setText(selectString);
                DisplayUtils.gone(recyclerView_searching, searchBookDefaultLayout_layout);
                DisplayUtils.visible(frameLaout_searchResult);
                //保存 历史搜索记录
                saveHistorySearch(selectString);
                showFragment(searchResultFragment, "search");
                searchResultFragment.setSearchContent(selectString, fromtype);
                hideKeyboard(editText_searchContent);
            }
        });

        // Shows the loaded history as soon as the screen opens.
        searchBookDefaultLayout_layout.processHistoryShow(historyList);


        /**
         * 进行输入的 检测
         */
        editText_searchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // An empty box clears the flag so the next typed text brings suggestions again.
                if (s.length() == 0) isFragmentClickSearch = false;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 0) isFragmentClickSearch = false;

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skipped when the text was set by a fragment hot-word tap.
                if (!isFragmentClickSearch)
                    handleInput(s); //进行输入的 检测
            }
        });


        hotSearchListAdapter.setOnItemClickListener((adapter, view, position) -> {

            List<String> rows = hotSearchListAdapter.getData();
            // This setText again runs handleInput; the visibility calls below then replace the
            // suggestion list with the result container.
            editText_searchContent.setText(rows.get(position));
            saveHistorySearch(rows.get(position));
            mRows.clear();
            hotSearchListAdapter.notifyDataSetChanged();
            DisplayUtils.gone(recyclerView_searching, searchBookDefaultLayout_layout);
            DisplayUtils.visible(frameLaout_searchResult);
            // Searches the trimmed text now in the box, which is the chosen suggestion.
            searchResultFragment.setSearchContent(editText_searchContent.getText().toString().trim(), fromtype);
            hideKeyboard(editText_searchContent);

        });

    }


    /**
     * Non-blank text switches to suggestion mode and requests suggestions; blank text, e.g. only
     * spaces, shows the default layout and hides the delete icon. The adapter gets the raw text in
     * both cases.
     */
    private void handleInput(Editable s) {
        if (!TextUtils.isEmpty(editText_searchContent.getText().toString().trim())) {
            hotSearchListAdapter.setEditable(s.toString());
            DisplayUtils.gone(searchBookDefaultLayout_layout, frameLaout_searchResult);
            DisplayUtils.visible(recyclerView_searching, imageView_searchContentDelete);
            editSearch(s);
        } else {
            hotSearchListAdapter.setEditable(s.toString());
            DisplayUtils.gone(frameLaout_searchResult, recyclerView_searching, imageView_searchContentDelete);
            DisplayUtils.visible(searchBookDefaultLayout_layout);
        }
    }


    /**
     * 搜索逻辑
     */
    private void editSearch(Editable s) {
        List<String> mList = new ArrayList<String>();
        //搜索之前    先进行 对 正在搜索页面 的recycleview是否进行显示或者隐藏的检测
        if (s.toString().length() == 0) {
            mList.clear();

            hotSearchListAdapter.notifyDataSetChanged();
            DisplayUtils.visible(searchBookDefaultLayout_layout, frameLaout_searchResult);
            DisplayUtils.gone(recyclerView_searching);
            return;
        }

        // One request per text change that reaches here, sending the untrimmed text; the reply
        // replaces the suggestion rows in onSuccessful.
        BookShelfHttpClient.getInstance().searchEasy(this, getComp(), this, s.toString());

    }


    /**
     * 返回
     */
    @OnClick(R.id.imageView_searchBookBack)
    public void searchBookBack() {
        back();
    }


    /**
     * 搜索框   内容去除
     */
    @OnClick(R.id.imageView_searchContentDelete)
    public void searchContentDelete() {
        // Setting empty text runs the watcher, which shows the default layout and hides the delete
        // icon.
        editText_searchContent.setText("");
        isFragmentClickSearch = false;
        DisplayUtils.gone(frameLaout_searchResult);

    }


    /**
     * 点击搜索按钮
     */
    @OnClick(R.id.textView_searchBook)
    public void searchBook() {

        // With a blank box the first hot word is used; with no hot words the text stays empty,
        // saveHistorySearch ignores it, and the fragment still gets the empty string.
        if (TextUtils.isEmpty(editText_searchContent.getText().toString().trim())) {//什么都没搜索。那么跳转默认搜索的

            if (null != hotrows && hotrows.size() > 0) {

                editText_searchContent.setText(hotrows.get(0).hot_name);
                editText_searchContent.setSelection(hotrows.get(0).hot_name.length());

            }

        }
        String searContent = editText_searchContent.getText().toString().trim();
        saveHistorySearch(searContent);

        DisplayUtils.gone(recyclerView_searching, searchBookDefaultLayout_layout);
        DisplayUtils.visible(frameLaout_searchResult);

        searchResultFragment.setSearchContent(searContent, fromtype);
        hideKeyboard(editText_searchContent);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The first back press with text in the box clears it, shows the default layout and is
        // consumed; with an empty box back is handled by the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //输入框有内容时 先清空内容
            if (editText_searchContent.getText().toString().length() > 0) {
                editText_searchContent.setText("");
                editText_searchContent.clearFocus();
                DisplayUtils.gone(frameLaout_searchResult, recyclerView_searching);
                DisplayUtils.visible(searchBookDefaultLayout_layout);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hot words from the latest hot-word reply; null until it arrives, which is why both search
     * paths check it.
     */
    private List<BookShelfHotSearchWordBean.RowsBean> hotrows;

    @Override
    public void onSuccessful(Object data, int apiCode, Map headers) {

        //接口请求成功
        if (apiCode == 40008) {
            // This branch reads data as a BookShelfHotSearchWordBean.
            hotrows = ((BookShelfHotSearchWordBean) data).rows;

            //给搜索框设置 默认输入框的 提示
            SpannableString ss = null;
            // The first hot word becomes the hint, the same word filled in when searching with an
            // empty box.
            if (hotrows.size() > 0) {
                ss = new SpannableString(hotrows.get(0).hot_name);
                editText_searchContent.setHint(ss);
            }

            //给 默认提示 的 加载 热搜
            searchBookDefaultLayout_layout.refreshHotList(hotrows);

        }

        if (apiCode == 40009) {

            // This branch reads data as a BookShelfSearchEasyBean and shows its rows as
            // suggestions.
            mRows = ((BookShelfSearchEasyBean) data).rows;
            hotSearchListAdapter.setNewInstance(mRows);


        }


    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Does nothing for null; otherwise replaces the container content and commits at once,
     * allowing state loss so it still runs after state is saved, and prints and ignores any
     * exception.
     */
    public void showFragment(Fragment toFragment, String toFragmentTag) {
        if (toFragment == null) {
            return;
        }
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.frameLaout_searchResult, toFragment, toFragmentTag);
            transaction.commitNowAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the fragment reference once the activity is destroyed.
        searchResultFragment = null;
        // The ad in the default layout is closed only when ADConfigs returns a value for "7".
        if (ADConfigs.showAD(String.valueOf(7)) != null) {
            if (searchBookDefaultLayout_layout != null)
                searchBookDefaultLayout_layout.closeAd();
        }
    }


    /**
     * True while the box holds text set by hotSearchClick.
     */
    private boolean isFragmentClickSearch = false;

    @Override
    public void hotSearchClick(String hotSearchWord) {

        // Set before setText so the watcher run by setText skips handleInput.
        isFragmentClickSearch = true;

        editText_searchContent.setText(hotSearchWord);

        editText_searchContent.setSelection(hotSearchWord.length());
        saveHistorySearch(hotSearchWord);

    }

    /**
     * 存入 历史搜索  字符串
     */
    public void saveHistorySearch(String hotSearchWord) {

        // Empty text is not stored.
        if (TextUtils.isEmpty(hotSearchWord)) {

            return;
        }
        if (null == historyList) {
            historyList = new ArrayList<>();
        }

        // Removes an earlier copy so a repeated word moves to the front; e.g. ["b","a","c"] saving
        // "a" gives ["a","b","c"].
        for (int i = historyList.size() - 1; i >= 0; i--) {
            if (hotSearchWord.equals(historyList.get(i))) {
                historyList.remove(i);
                break;
            }
        }

        historyList.add(0, hotSearchWord);

        // Keeps the 20 newest; a 21st entry drops the oldest.
        if (historyList.size() > 20) {

            historyList = historyList.subList(0, 20);
        }


        //刷新 历史搜索
        searchBookDefaultLayout_layout.processHistoryShow(historyList);

        //存入到本地 缓存  key 为 userId+search_history
        DiskLruCacheUtils.put(mHistoryKey, historyList);


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the default layout's ad whenever the screen leaves the foreground.
        if (searchBookDefaultLayout_layout != null)
            searchBookDefaultLayout_layout.closeAd();
    }

    @Override
    protected boolean showToolBar() {
        // The search screen has its own back button and box, so no toolbar is shown.
        return false;
    }
}
