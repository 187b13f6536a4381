/*
 * Drives a search screen that switches between three panels: hot and history keywords, a
 * suggestion list for the typed text, and the result fragment. Each text change goes through
 * handleInput, which shows suggestions or the hot/history panel. An IME search action, a
 * suggestion or history click, or an empty suggestion list brings up the result panel. Searches
 * are forwarded to mCallBack, registered by the result fragment through setCallBack, and keywords
 * are saved to history. The hint set by onHotSearchKey serves as the fallback keyword when the box
 * is blank.
 */
package com.renmelio.books.fastread.doudou.module.book.activity;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.fragment.SearchResultFragment;
import com.renmelio.books.fastread.doudou.module.book.view.AdSearchHotAndHistoryLayout;
import com.renmelio.books.fastread.doudou.module.book.view.AdSearchVagueListLayout;
import com.renmelio.books.fastread.doudou.module.book.view.IHotSearchKeyCallback;
import com.renmelio.books.fastread.doudou.module.book.view.IItemClickCallback;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * File Description:搜索
 */
@Route(path = "/book/search")
public class SearchActivity extends BaseActivity implements View.OnClickListener, IHotSearchKeyCallback, IItemClickCallback {

    /**
     * Set by the result fragment; it can be null until then, so most calls check it first.
     */
    CallBack mCallBack;
    AdSearchHotAndHistoryLayout mHotAndHistoryContainer;
    RelativeLayout mSearchContainer;
    AdSearchVagueListLayout mVagueListContainer;
    EditText mEditInfo;
    ImageView mDel;
    FrameLayout mFragmentContainer;
    /**
     * Set just before a programmatic setText so that the text watcher's next handleInput pass is
     * skipped once.
     */
    boolean mClick;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goneTitlebar(false);
        setContentView(R.layout.activity_search_layout);
        mHotAndHistoryContainer = (AdSearchHotAndHistoryLayout) findViewById(R.id.hot_and_history_container);
        mSearchContainer = (RelativeLayout) findViewById(R.id.search_container);
        mVagueListContainer = (AdSearchVagueListLayout) findViewById(R.id.vague_list_container);
        mEditInfo = (EditText) findViewById(R.id.edit_info);
        mDel = (ImageView) findViewById(R.id.del);
        mFragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        DisplayUtils.setOnClickListener(this, this, R.id.cancel, R.id.del);
        showFragment(SearchResultFragment.newInstance(), "search");
        init();
    }

    private void init() {
        // 搜索栏顶部留出状态栏高度
        int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mSearchContainer.getLayoutParams();
        lp.topMargin = statusBarHeight;
        mTitle.setLayoutParams(lp);


        // Hint position passed in by the caller, 0 when absent, forwarded to the hot/history
        // panel.
        int hintPosition = getIntent().getIntExtra("position", 0);
        mHotAndHistoryContainer.setHintPosition(hintPosition);

        mEditInfo.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Log.e("qxm", "search");
                // The array holds alternating key and value pairs for the analytics event.
                AdPresenter.touTiaoEvent("search", new String[]{"where", "searchym", "act", "click"});
                doSearch();
                // Returning true consumes the search action; any other action falls through to the
                // default handling.
                return true;
            }

            return false;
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
                // Every edit, typed or set from code, goes through handleInput.
                handleInput();
            }
        });
        Utils.showSoftKeyboard(mEditInfo, 500);

        // This activity receives item clicks from both panels and the hot keyword from the
        // hot/history panel.
        mHotAndHistoryContainer.setCallback(this);
        mHotAndHistoryContainer.setHotSearchCallback(this);
        mVagueListContainer.setCallback(this);


        mHotAndHistoryContainer.refresh();
        mEditInfo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Log.d("focus", "hasFocus" + hasFocus);
            }
        });
    }

    /**
     * A blank or whitespace-only box falls back to the hint. For example, text "  " with hint "X"
     * searches "X", and an empty hint shows a toast and stops. The result panel is shown and the
     * keyboard hidden, and the fragment is cleared before it searches. History is recorded even
     * when no callback is registered.
     */
    private void doSearch() {
        String key = mEditInfo.getText().toString();
        if (TextUtils.isEmpty(key.trim())) {
            if (TextUtils.isEmpty(mEditInfo.getHint())) {
                ToastUtil.showMessage(this, "请输入书名");
                return;
            } else {
                key = mEditInfo.getHint().toString();
            }
        }

        DisplayUtils.visible(mFragmentContainer);
        DisplayUtils.gone(mHotAndHistoryContainer, mVagueListContainer);
        Utils.hideSoftKeyboard(this);
        mEditInfo.clearFocus();
        if (mCallBack != null) {
            this.mCallBack.clearInput();
            this.mCallBack.doSearch(key, null);
        }
        mEditInfo.clearFocus();
        mHotAndHistoryContainer.handleSearchHistory(key);
    }

    /**
     * With non-blank trimmed text, the suggestion list is refreshed for that text and shown. With
     * blank text, the list is still refreshed with the empty key, the hot/history panel returns,
     * and the fragment's results are cleared.
     */
    private void handleInput() {
        if (mClick) {
            mClick = false;
            return;
        }
        String key = mEditInfo.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            mVagueListContainer.refreshByKeyword(key);
            DisplayUtils.gone(mFragmentContainer, mDel, mVagueListContainer);
            DisplayUtils.visible(mHotAndHistoryContainer);
            if (mCallBack != null) {
                mCallBack.clearInput();
            }
        } else {
            DisplayUtils.visible(mDel, mVagueListContainer);
            DisplayUtils.gone(mHotAndHistoryContainer, mFragmentContainer);
            mVagueListContainer.refreshByKeyword(key);
        }
    }

    public void setCallBack(CallBack callback) {
        mCallBack = callback;
    }


    @Override
    public int getContentId() {
        return R.id.fragment_container;
    }

    /**
     * Cancel closes the screen. Delete empties the box, which also triggers handleInput through
     * the watcher, then sets the panels explicitly.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel) {
            finish();
        } else if (id == R.id.del) {
            Utils.hideSoftKeyboard(this);
            mEditInfo.setText("");
            // The box was just emptied, so clearInput's blank check passes and the fragment is
            // told to drop its results.
            if (mFragmentContainer.getVisibility() == View.VISIBLE)
                clearInput();
            DisplayUtils.gone(mFragmentContainer, mVagueListContainer, mDel);
            DisplayUtils.visible(mHotAndHistoryContainer);
        }
    }

    @Override
    public void onItemClcik(String key, String vipFlag) {
        Utils.hideSoftKeyboard(this);
        DisplayUtils.visible(mFragmentContainer,mDel);
        DisplayUtils.gone(mHotAndHistoryContainer,mVagueListContainer);
        mClick = true;
        mEditInfo.setText(key);
        mEditInfo.setSelection(key.length());
        mHotAndHistoryContainer.handleSearchHistory(key);
        if (mCallBack != null){
            mCallBack.doSearch(key,vipFlag);
        }
    }

    @Override
    public void onVagueListNoData() {
        DisplayUtils.visible(mFragmentContainer,mDel);
        DisplayUtils.gone(mHotAndHistoryContainer,mVagueListContainer);
        mCallBack.onVagueNoData();
    }

    /**
     * Does nothing unless the trimmed text is blank.
     */
    private void clearInput() {
        if (TextUtils.isEmpty(mEditInfo.getText().toString().trim())) {
            DisplayUtils.gone(mFragmentContainer, mDel, mVagueListContainer);
            DisplayUtils.visible(mHotAndHistoryContainer);
            if (mCallBack != null) {
                mCallBack.clearInput();
            }
        }
    }


    @Override
    public void onHotSearchKey(@NonNull String key) {
        mEditInfo.setHint(key);
    }

    /**
     * Implemented by the result fragment: clearInput drops shown results, doSearch runs a query
     * with an optional vip parameter, and onVagueNoData reacts to an empty suggestion list.
     */
    public interface CallBack {
        void clearInput();

        void doSearch(String keyword, String vipParam);

        void onVagueNoData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking and page timing both start here and end in onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    public boolean getFragmentContainerVisible(){
        return DisplayUtils.isVisible(mFragmentContainer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.hideSoftKeyboard(this);
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On the first Back press with any text, even only spaces, the box is emptied and the
        // hot/history panel shown instead of closing; the watcher also hides the delete icon.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mEditInfo.getText().toString().length() > 0) {
                mEditInfo.setText("");
                mEditInfo.clearFocus();
                DisplayUtils.gone(mFragmentContainer, mVagueListContainer);
                DisplayUtils.visible(mHotAndHistoryContainer);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("qxm", "close");
        AdPresenter.touTiaoEvent("close", new String[]{"where", "searchym", "act", "click"});
    }

    /**
     * Returns the raw text without trimming, so it can differ from the key doSearch actually used.
     */
    public String getKeyWord() {
        return mEditInfo.getText().toString();
    }


}
