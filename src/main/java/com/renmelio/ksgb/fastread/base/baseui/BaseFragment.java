/*
 * Lazy-loading fragment base: updateViews runs once, only after the activity is created and the
 * fragment is marked visible to the user, whichever comes last.
 */
package com.renmelio.ksgb.fastread.base.baseui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.util.NetUtils;

public class BaseFragment extends Fragment {
    protected Context mContext;
    protected View mFragView;
    /**
     * Set in onActivityCreated, so a visibility hint arriving earlier cannot trigger loading.
     */
    private boolean isPrepared;
    private boolean isVisible;
    /**
     * Stays true after the first load, so updateViews runs at most once per fragment instance.
     */
    private boolean isFetchData;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("wcy","basefragment:onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("wcy","basefragment:onActivityCreated");
        isPrepared = true;
        loadData();
    }

    protected boolean noNet() {
        return !NetUtils.isNetworkAvailable(mContext);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("wcy","basefragment:setUserVisibleHint");
        // An early hint only records visibility; loadData returns and the later onActivityCreated
        // call completes the load.
        if (getUserVisibleHint()) {//判断用户是否可见
            isVisible = true;
            loadData();
        } else {
            isVisible = false;
        }
    }

    /**
     * 由子类复写该方法加载数据
     */
    protected void updateViews(){};
    /**
     * Example: visible first, then created, gives one updateViews call from onActivityCreated;
     * later hints see isFetchData and return.
     */
    private void loadData() {
        if (!isPrepared || !isVisible || isFetchData) {
            return;
        }
        updateViews();
        isFetchData = true;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GlideImageLoader.clearMemory(getActivity());
    }

}
