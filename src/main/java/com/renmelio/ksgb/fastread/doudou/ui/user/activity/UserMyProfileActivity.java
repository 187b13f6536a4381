/*
 * Shows one page of likes. initView builds the list with an adapter that starts with no data.
 * initData asks UserHttpClient for page 1, and onSuccessful fills the adapter from the reply. No
 * later page is requested in this class.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseActivity;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.user.UserMyProfileQuickAdapter;
import com.renmelio.ksgb.fastread.model.user.UserMyProfileBean;

import java.util.Map;

/**
 * The likes the user's comments got (the user centre's like count opens it): who liked what,
 * newest first, a page at a time (50035).
 */
public class UserMyProfileActivity extends BaseActivity {
    private UserMyProfileQuickAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.user_my_profile_activity;
    }

    @Override
    protected void initView() {
        setTitleImg(R.mipmap.back, "获赞", -1);
        RecyclerView list = findViewById(R.id.recyclerView_myProfile);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with null data, and rows arrive later through setNewData. The third
        // argument, 0, is passed on unchanged.
        mAdapter = new UserMyProfileQuickAdapter(R.layout.user_my_profile_item, null, 0);
        list.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // The last argument asks for page 1. The reply is picked out in onSuccessful by method
        // code 50035.
        UserHttpClient.getInstance().getLikeList(this, getComp(), this, true, 1);
    }

    @Override
    public void onSuccessful(Object obj, int methodCode, Map otherArgs) {
        // Other method codes are ignored. The cast assumes a 50035 result is always a
        // UserMyProfileBean.
        if (methodCode == 50035) {
            // setNewData replaces the adapter's rows rather than appending to them, so the list
            // shows only the latest reply.
            mAdapter.setNewData(((UserMyProfileBean) obj).rows);
        }
    }
}
