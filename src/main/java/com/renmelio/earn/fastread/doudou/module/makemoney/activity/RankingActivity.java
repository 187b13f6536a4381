/*
 * Shows two ranking tabs in a ViewPager, with a header card above them that holds the signed-in
 * user's avatar, name, rank and value for the selected tab. loadRankingData and loadShareData
 * fetch data for each tab through MakeMoneyPresenter into four paired fields. Each response calls
 * initData, which redraws the card from mCurrentPos and the matching field. A page change updates
 * mCurrentPos and redraws. A LoginEvent from EventBus reruns loadData, and onResume fetches both
 * cards again. The title-bar share button opens a dialog built from the current tab's share data.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.event.LoginEvent;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.share.ShareBean;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.earn.fastread.doudou.R;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.RankingUserInfo;
import com.renmelio.earn.fastread.doudou.module.makemoney.dialog.RankingShareDialog;
import com.renmelio.earn.fastread.doudou.module.makemoney.fragment.RankingFragment;
import com.renmelio.earn.fastread.doudou.module.makemoney.presenter.MakeMoneyPresenter;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/makemoney/ranking")
public class RankingActivity extends BaseActivity
{
    private DynamicPagerIndicator dynamicPager;
    private ViewPager viewPager;
    private Adapter pagerAdapter;
    private MakeMoneyPresenter mPresenter;
    /**
     * Index of the selected tab: 0 is the first title (reading list), 1 the second (balance list).
     * It picks which field of each pair initData and the share click use.
     */
    private int mCurrentPos = 0;
    /**
     * Share data for each tab, filled asynchronously by loadShareData. It stays null until its
     * request succeeds, and the share click then only shows a toast.
     */
    private ShareBean mReadTimeShareInfo;
    private ShareBean mMoneyRichShareInfo;
    private TextView rightView;
    private ImageView head_img;
    private TextView ranking_user_name;
    private TextView ranking_user_pos;
    private TextView ranking_val;
    private TextView ranking_val_unit;
    private View ranking_user_click;
    /**
     * Card data for each tab, filled by loadRankingData and replaced on every response, including
     * the fetches started in onResume.
     */
    private RankingUserInfo mReadTimeInfo;
    private RankingUserInfo mMoneyRichInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);

        setTitle(" ");

        head_img = findViewById(R.id.head_img);
        ranking_user_name = findViewById(R.id.ranking_user_name);
        ranking_user_pos = findViewById(R.id.ranking_user_pos);
        ranking_val = findViewById(R.id.ranking_val);
        ranking_val_unit = findViewById(R.id.ranking_val_unit);
        ranking_user_click = findViewById(R.id.ranking_user_click);

        mPresenter = new MakeMoneyPresenter(lifeCyclerSubject);

        // Shown once here. Every request callback, success or error, dismisses it, so the first
        // request to answer hides it.
        showLoading();

        // 分享啦
        rightView = new TextView(this);
        // Label added to the title bar's right container. loadData sets its colour and icon from
        // the login state, so it must exist before loadData runs.
        rightView.setText("炫耀一下");
        rightView.setGravity(Gravity.CENTER);
        rightView.setTextSize(15);
        rightView.setCompoundDrawablePadding(3);
        FrameLayout.LayoutParams titleTxtParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        titleTxtParams.gravity = Gravity.CENTER_VERTICAL;
        mTitle.getRightContainer().addView(rightView, titleTxtParams);
        // The listener sits on the whole right container. A logged-in user gets the share dialog
        // for the current tab; a logged-out click does nothing.
        mTitle.getRightContainer().setOnClickListener(v ->
        {
            //判断是否已经登录
            if (MMKVUserManager.getInstance().isUserLogin())
            {
                ShareBean shareBean = mCurrentPos == 0 ? mReadTimeShareInfo : mMoneyRichShareInfo;
                // A null value means this tab's share request has not succeeded yet.
                if (shareBean != null)
                {
                    RankingShareDialog.Companion.show(RankingActivity.this, mCurrentPos == 0 ? mReadTimeShareInfo : mMoneyRichShareInfo);
                }
                else
                {
                    ToastUtil.showStaticMessage("分享信息获取失败, 请稍候再试哦");
                }
            }
        });

        // Called only after rightView is created, because loadData styles it immediately.
        loadData();

        //初始化pageIndicator
        dynamicPager = findViewById(R.id.dynamic_pager_indicator);
        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new Adapter(getSupportFragmentManager());
        List<String> adapterTitles = new ArrayList<>();
        adapterTitles.add("阅读大神榜");
        adapterTitles.add("零钱富豪榜");
        // The order of the titles fixes the tab indices used everywhere else, and the adapter's
        // count equals this list's size, so there are two pages.
        pagerAdapter.addFragment(adapterTitles);
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 1 keeps the other page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(mCurrentPos);
        dynamicPager.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                // The position is stored before initData so the card switches to this tab's data
                // and unit.
                mCurrentPos = position;
                initData();
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });

        // Tapping the user card while logged out opens the login route; when logged in the tap
        // does nothing.
        ranking_user_click.setOnClickListener(v ->
        {
            //判断是否已经登录
            if (!MMKVUserManager.getInstance().isUserLogin())
            {
                ARouterUtils.toActivity("/personal/personal_login_flash");
            }
        });

        // Registered here and unregistered in onDestroy, so handleLoginEvent receives login events
        // for the activity's whole lifetime.
        EventBus.getDefault().register(this);
    }

    /**
     * Pager adapter whose page count is the number of titles. Each page is a new RankingFragment
     * given its position, so fragment index matches mCurrentPos.
     */
    public class Adapter extends FragmentStatePagerAdapter
    {

        private List<String> mFragmentTitles = new ArrayList<>();

        public Adapter(FragmentManager fm)
        {
            super(fm);
        }

        public void addFragment(List<String> titles)
        {
            mFragmentTitles.addAll(titles);
            // Notifies after adding the titles so an attached pager picks up the new count.
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position)
        {
            return RankingFragment.Companion.newInstance(position);
        }

        @Override
        public int getCount()
        {
            return mFragmentTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return mFragmentTitles.get(position);
        }
    }

    private void loadRankingData(int type)
    {
        // Tab type is sent to the presenter as type + 1, so tab 0 sends 1 and tab 1 sends 2. On
        // error the message is toasted and the field keeps its previous value.
        mPresenter.getRankingUserInfo(type + 1, new INetCommCallback<RankingUserInfo>()
        {
            @Override
            public void onResponse(RankingUserInfo bean)
            {
                if (type == 0)
                {
                    mReadTimeInfo = bean;
                }
                else
                {
                    mMoneyRichInfo = bean;
                }
                // Redraws even when the other tab is showing; initData reads mCurrentPos itself
                // and shows whichever tab is current.
                initData();
                dismissLoading();
            }

            @Override
            public void onError(int code, String message)
            {
                ToastUtil.showStaticMessage(message);
                dismissLoading();
            }
        });
    }

    private void loadShareData(int type)
    {
        // Uses the same pattern as loadRankingData but sends type + 2, so tab 0 sends 2 and tab 1
        // sends 3.
        mPresenter.getRankingShareInfo(type + 2, new INetCommCallback<ShareBean>()
        {
            @Override
            public void onResponse(ShareBean bean)
            {
                if (type == 0)
                {
                    mReadTimeShareInfo = bean;
                }
                else
                {
                    mMoneyRichShareInfo = bean;
                }
                // initData does not read the share fields, so this only redraws the card with the
                // ranking data it already has.
                initData();
                dismissLoading();
            }

            @Override
            public void onError(int code, String message)
            {
                ToastUtil.showStaticMessage(message);
                dismissLoading();
            }
        });
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    private void initData()
    {
        // The info stays null when the current tab's data has not arrived, which sends the card to
        // the placeholder branch.
        RankingUserInfo userInfo = null;
        if (mCurrentPos == 0 && mReadTimeInfo != null)
        {
            userInfo = mReadTimeInfo;
        }
        else if (mCurrentPos == 1 && mMoneyRichInfo != null)
        {
            userInfo = mMoneyRichInfo;
        }

        // Login is checked on every redraw, so logging out also falls back to placeholders even
        // while cached info remains.
        if (MMKVUserManager.getInstance().isUserLogin() && userInfo != null)
        {
            GlideImageLoader.load(userInfo.user_info.headimgurl, head_img);
            ranking_user_name.setText(userInfo.user_info.nickname);
            ranking_user_pos.setText("当前排名: " + userInfo.user_info.top_rank);
            // Tab 0 shows minutes as a whole number. Tab 1 divides rmb_balance by 100 and formats
            // it with two decimals, e.g. 1234 becomes "12.34", shown with the unit 元.
            ranking_val.setText(mCurrentPos == 0 ? String.valueOf(userInfo.user_info.min) : String.format("%1$.2f", userInfo.user_info.rmb_balance / 100f));
            ranking_val_unit.setText(mCurrentPos == 0 ? "分钟" : "元");
        }
        else
        {
            head_img.setImageResource(R.mipmap.ic_edit_head_unknow);
            ranking_user_name.setText("立即登录");
            ranking_user_pos.setText("当前排名: --");
            ranking_val.setText("--");
            // The unit follows the tab in the placeholder branch too.
            ranking_val_unit.setText(mCurrentPos == 0 ? "分钟" : "元");
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Both cards are fetched again on every resume, including the first one right after
        // onCreate. Share data is not fetched here.
        loadRankingData(0);
        loadRankingData(1);
    }

    /**
     * Starts all four requests and styles the share label from the login state: green text and the
     * share icon when logged in, grey text and the tourist icon otherwise.
     */
    private void loadData()
    {
        loadRankingData(0);
        loadRankingData(1);
        loadShareData(0);
        loadShareData(1);

        // 设置登录状态的样式
        rightView.setTextColor(Color.parseColor(MMKVUserManager.getInstance().isUserLogin() ? "#00CF7A" : "#999999"));
        rightView.setCompoundDrawablesWithIntrinsicBounds(MMKVUserManager.getInstance().isUserLogin() ? R.mipmap.ic_ranking_share : R.mipmap.ic_ranking_share_tourists, 0, 0, 0);
    }

    /**
     * 处理登录事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginEvent(LoginEvent messageEvent)
    {
        // After a login, reloads the data and restyles the share label.
        loadData();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregisters after super.onDestroy, so no further login events reach this activity.
        EventBus.getDefault().unregister(this);
    }
}
