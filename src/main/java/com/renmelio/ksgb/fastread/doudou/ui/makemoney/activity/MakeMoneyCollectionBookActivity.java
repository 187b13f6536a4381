/*
 * Shows book-collection pages in a ViewPager, one page per reading channel: 1 is marked male and 2
 * is marked female. The intent extra hasSelectTab controls the layout: 0 closes the screen, 1
 * shows only the reader's saved channel with the indicator hidden, and any other value shows both
 * channels with the reader's channel first. The optional CurrentItem extra picks the starting
 * page.
 */
package com.renmelio.ksgb.fastread.doudou.ui.makemoney.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseActivity;
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.AllFragmentPagerAdapter;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.fragment.MakeMoneyCollectionBookFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MakeMoneyCollectionBookActivity extends BaseActivity {

  @BindView(R.id.view_pager)
  ViewPager viewPager;
  /**
   * Page index from the intent; -1 means no index was given.
   */
  private int currentitem;
  @BindView(R.id.pageindicate)
  DynamicPagerIndicator dynamicPagerIndicator;
  List<String> titleList = new ArrayList<>();
  /**
   * 0 means close, 1 means a single channel, and other values mean both channels.
   */
  private int hasSelectTab;

  private List<BaseFragment> mFragmentList = new ArrayList<>();

  @Override
  protected int getLayoutId() {
    return R.layout.makemoney_collectionbook_activity;
  }

  @Override
  protected void initView() {
    setTitleImg(R.mipmap.back, "藏书阁", 0);
    hasSelectTab = getIntent().getIntExtra("hasSelectTab", 0);
    currentitem = getIntent().getIntExtra("CurrentItem",-1);
    // finish() does not return from the method, so setViewPager still runs before the activity
    // closes.
    if (hasSelectTab == 0) {
      finish();
    }
    setViewPager();

  }

  private void setViewPager() {
    if (hasSelectTab == 1) {//只显示一个频道
      dynamicPagerIndicator.setVisibility(View.GONE);
      // If the saved sex is neither "1" nor "2", no page is added and the pager stays empty.
      if ("1".equals(MMKVUserManager.getInstance().getLoginReadSex())) {//男
        mFragmentList.add(MakeMoneyCollectionBookFragment.newInstance(1));
        titleList.add("男频");
      } else if ("2".equals(MMKVUserManager.getInstance().getLoginReadSex())) {//女
        mFragmentList.add(MakeMoneyCollectionBookFragment.newInstance(2));
        titleList.add("女频");
      }
    } else {
      dynamicPagerIndicator.setVisibility(View.VISIBLE);
      if ("1".equals(MMKVUserManager.getInstance().getLoginReadSex())) {//男
        mFragmentList.add(MakeMoneyCollectionBookFragment.newInstance(1));
        titleList.add("男频");

        mFragmentList.add(MakeMoneyCollectionBookFragment.newInstance(2));
        titleList.add("女频");
      } else if ("2".equals(MMKVUserManager.getInstance().getLoginReadSex())) {//女
        mFragmentList.add(MakeMoneyCollectionBookFragment.newInstance(2));
        titleList.add("女频");

        mFragmentList.add(MakeMoneyCollectionBookFragment.newInstance(1));
        titleList.add("男频");
      }
    }
    AllFragmentPagerAdapter adapter = new AllFragmentPagerAdapter(getSupportFragmentManager(),
        mFragmentList, titleList);
    viewPager.setAdapter(adapter);
    dynamicPagerIndicator.setViewPager(viewPager);
    // Selection steps: page 0 first, then CurrentItem if one was given, then a final choice based
    // on the page count.
    viewPager.setCurrentItem(0);
    if (currentitem != -1) {
      viewPager.setCurrentItem(currentitem);
    }
    if (hasSelectTab == 0) {
      finish();
    } else if (mFragmentList.size() == 1) {
      // With one page, page 0 is always shown, whatever CurrentItem says.
      viewPager.setCurrentItem(0);
    } else if (mFragmentList.size() > 1) {
      // With two pages and no CurrentItem extra, this passes -1, which ViewPager treats as the
      // first page.
      viewPager.setCurrentItem(currentitem);
    }
  }

  @Override
  protected void initData() {

  }

  @Override
  public void onSuccessful(Object object, int action, Map otherInfo) {

  }
}
