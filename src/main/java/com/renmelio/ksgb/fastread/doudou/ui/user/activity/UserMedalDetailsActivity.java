/*
 * Lists the medals of one category. initView reads "categoryId" from the intent, requests that
 * category's medal info only when the id is non-zero, and titles the screen with text that
 * ChooseResourceDataImage picks for the id. A reply with method 50017 fills a vertical list
 * through an adapter created on first use. Any failure switches the empty-state layout to status
 * 3.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.activity;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseActivity;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.user.UserMedalDetailsQuickAdapter;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.view.EmptyContentLayout;
import com.renmelio.ksgb.fastread.doudou.ui.user.ChooseResourceDataImage;
import com.renmelio.ksgb.fastread.model.user.UserCategoryMedalInfoBean;
import com.renmelio.common.fastread.doudou.common.view.BetterRecyclerView;

import java.util.List;
import java.util.Map;

public class UserMedalDetailsActivity extends BaseActivity {

    @BindView(R.id.betterRecyclerView_baseList)
    BetterRecyclerView betterRecyclerViewBaseList;
    @BindView(R.id.emptyContentLayout_baseList)
    EmptyContentLayout emptyContentLayoutBaseList;
    private UserMedalDetailsQuickAdapter userMedalDetailsQuickAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.user_medal_details_activity;
    }

    @Override
    protected void initView() {
        betterRecyclerViewBaseList.setLayoutManager(new LinearLayoutManager(this));
        // A missing extra yields 0, which skips the request but still computes a title for 0.
        int categoryId = getIntent().getIntExtra("categoryId", 0);
        if (categoryId != 0) {
            UserHttpClient.getInstance().GetcategoryMedalInfo(this, getComp(), this, categoryId);
        }
        setTitleImg(R.mipmap.back, new ChooseResourceDataImage().categoryMedalInfoText(categoryId), -1);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onSuccessful(Object data, int method, Map err) {
        // The empty-state layout is hidden for every successful reply, before the method code is
        // checked.
        emptyContentLayoutBaseList.hide();
        // 勋章分类详情
        if (method == 50017) {
            UserCategoryMedalInfoBean userCategoryMedalInfoBean = (UserCategoryMedalInfoBean) data;
            UserCategoryMedalInfo(userCategoryMedalInfoBean.rows);
        }
    }

    @Override
    public void onFail(String msg, int method, Map err) {
        // BaseActivity's failure handling runs first, then the empty-state layout takes status 3.
        super.onFail(msg, method, err);
        emptyContentLayoutBaseList.setEmptyStatus(3);
    }

    private void UserCategoryMedalInfo(List<UserCategoryMedalInfoBean.RowsBean> data) {
        // The first reply creates the adapter with its rows. Later replies reuse it and only
        // replace the rows through setNewData.
        if (userMedalDetailsQuickAdapter == null) {
            userMedalDetailsQuickAdapter = new UserMedalDetailsQuickAdapter(R.layout.user_medal_details_item, data,UserMedalDetailsActivity.this);
            betterRecyclerViewBaseList.setAdapter(userMedalDetailsQuickAdapter);
        }
        userMedalDetailsQuickAdapter.setNewData(data);
    }
}
