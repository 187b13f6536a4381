/*
 * Shows a paged list of wallet records, picked by the "id" argument: 0 lists bean records, and 1
 * or 3 list money records. initView reads the argument, makes an empty list, sends the request for
 * page one with 20 rows, and builds an adapter over that list. Pulling up asks for the next page.
 * onSuccessful appends each page to the same list the adapter was given and then notifies the
 * adapter, so the list has to exist before any result comes back.
 */
package com.renmelio.ksgb.fastread.doudou.ui.makemoney.fragment;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.ksgb.fastread.businesslayerlib.network.makemoney.MakeMoneyHttpClient;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.makemoney.MakeMoneyMoneyRecordAdapter;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyMyMoneyrecordBean;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyMybeansrecordBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MakeMoneyWalletFragment extends BaseFragment {

    @BindView(R.id.recyclerView_friends)
    RecyclerView recyclerViewFriends;
    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout SmartRefreshLayout;
    private MakeMoneyMoneyRecordAdapter makeMoneyMoneyRecordAdapter;
    /**
     * Set to the latest instance made by newInstance and set back to null by onDestroy of any
     * instance.
     */
    private static MakeMoneyWalletFragment fragment = null;
    private BaseQuickAdapter<MakeMoneyMybeansrecordBean.RowsBean, BaseViewHolder> mGoldAdapter;
    private ArrayList<MakeMoneyMybeansrecordBean.RowsBean> mList;
    private ArrayList<MakeMoneyMyMoneyrecordBean.RowsBean> mList2;
    /**
     * Page counter for money records; it starts at 1 and goes up by one before each load-more
     * request.
     */
    private int page = 1;
    /**
     * Page counter for bean records, stepped the same way as page.
     */
    private int page2=1;
    /**
     * 0 selects bean records and 1 or 3 select money records; any other value sets no adapter and
     * sends no request.
     */
    private int mId;

    @Override
    protected void initData() {

    }

    /**
     * The id is stored under the key "id" and read back in initView; without arguments mId keeps
     * its default of 0.
     */
    public static MakeMoneyWalletFragment newInstance(int id) {
        fragment = new MakeMoneyWalletFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {

        /** 只能上拉刷新 */
        SmartRefreshLayout.setEnableRefresh(false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key also gives 0, so the bean list is shown.
            mId = bundle.getInt("id", 0);
            Log.d(TAG, "initView: " + mId);
        }

        recyclerViewFriends.setLayoutManager(new LinearLayoutManager(getContext()));

        if (0 == mId) {
            mList = new ArrayList<>();
            // Resetting to 1 makes a second initView start again from the first page.
            page2 = 1;
            MakeMoneyHttpClient.getInstance().getmybeansrecord(getContext(),this.getComp(), MakeMoneyWalletFragment.this, page2,20);
            SmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
                // The counter goes up before the request, so the first pull after page 1 asks for
                // page 2, which is rows 21 to 40 with 20 per page.
                page2++;
                MakeMoneyHttpClient.getInstance().getmybeansrecord(getContext(),this.getComp(),this, page2,20);
                // The loading indicator is stopped as soon as the request is sent; the new rows
                // only show up once onSuccessful appends them.
                SmartRefreshLayout.finishLoadMore();

                if (mGoldAdapter != null) {
                    mGoldAdapter.notifyDataSetChanged();
                }
            });

            // The adapter wraps mList itself, so rows that onSuccessful adds to mList are shown
            // after notifyDataSetChanged.
            setgoldData(mList);

        } else if (1 == mId) {
            moneyRefresh();

        } else if(3==mId){
            moneyRefresh();
        }

    }

    /**
     * Starts the money list from page 1 on a fresh list, sets up load-more to fetch later pages,
     * and hands that list to the money adapter.
     */
    private void moneyRefresh() {
        mList2 = new ArrayList<>();
        page = 1;
        mList2.clear();
        MakeMoneyHttpClient.getInstance().mymoneyrecord(getContext(), getComp(), this, page,20);


        SmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            page++;
            MakeMoneyHttpClient.getInstance().mymoneyrecord(getContext(), getComp(), this, page,20);
            SmartRefreshLayout.finishLoadMore();

            if (mGoldAdapter != null) {
                mGoldAdapter.notifyDataSetChanged();
            }
        });


        setMoneyData(mList2);

    }

    private void setgoldData(ArrayList<MakeMoneyMybeansrecordBean.RowsBean> list) {
        mGoldAdapter = new BaseQuickAdapter<MakeMoneyMybeansrecordBean.RowsBean, BaseViewHolder>(R.layout.makemnoney_wallet_gold_item, list) {
            @Override
            protected void convert(BaseViewHolder bAseVIewHOlder, MakeMoneyMybeansrecordBean.RowsBean rowsBean) {
                TextView tvContent = (TextView) bAseVIewHOlder.findView(R.id.tvContent);
                TextView tvDate = (TextView) bAseVIewHOlder.findView(R.id.tvDate);
                TextView tvAmount = (TextView) bAseVIewHOlder.findView(R.id.tvAmount);

                // Rows of type 5 show a fixed label in place of their info text.
                if(rowsBean.type==5){
                    tvContent.setText("新人礼包");

                }else{
                    tvContent.setText(rowsBean.info);
                }

                tvDate.setText(rowsBean.createtime);
                // Only positive amounts get a "+" prefix: 30 shows "+30金豆", -10 shows "-10金豆" with
                // its own minus sign, and 0 shows "0金豆".
                if (rowsBean.beans>0){
                    tvAmount.setText("+"+rowsBean.beans+"金豆");
                }else{
                    tvAmount.setText(rowsBean.beans+"金豆");
                }

            }
        };
        recyclerViewFriends.setAdapter(mGoldAdapter);
    }

    private void setMoneyData(ArrayList<MakeMoneyMyMoneyrecordBean.RowsBean> list) {
        makeMoneyMoneyRecordAdapter = new MakeMoneyMoneyRecordAdapter(R.layout.makemnoney_wallet_item, list);
        recyclerViewFriends.setAdapter(makeMoneyMoneyRecordAdapter);
    }

    @Override
    public void onSuccessful(Object result, int pathCode, Map map) {
        // Results are routed by path code: 70002 carries money records, which are appended to
        // mList2, so this relies on moneyRefresh having created it.
        if (pathCode == 70002) {

            List<MakeMoneyMyMoneyrecordBean.RowsBean> rows = ((MakeMoneyMyMoneyrecordBean) result).rows;
            mList2.addAll(rows);


            if (makeMoneyMoneyRecordAdapter != null) {
                makeMoneyMoneyRecordAdapter.notifyDataSetChanged();
            }
        }



        // Path code 70012 carries bean records, which are appended to mList, the list built in the
        // id 0 branch.
        if (pathCode == 70012) {
          List<MakeMoneyMybeansrecordBean.RowsBean>  rows  = ((MakeMoneyMybeansrecordBean) result).rows;

            mList.addAll(rows);

            if (mGoldAdapter != null) {
                mGoldAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fragment != null) {
            fragment = null;
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.makemoney_wallet_fragment;
    }
}
