/*
 * Binds BuyBookChapterActivity's view fields from a view source and clears them again. inject
 * looks up each view by id, casts it to the field's type and assigns it. The two confirm buttons
 * also get click listeners that forward to the activity's onClick. reset sets the same seven
 * fields to null, mirroring inject field for field.
 */
package com.renmelio.ksgb.fastread.module.book.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.R;

public class BuyBookChapterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.renmelio.ksgb.fastread.module.book.activity.BuyBookChapterActivity target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent; the text names the
    // field for that failure.
    view = finder.findRequiredView(source, R.id.tv_title_buy, "field 'mTvTitleBuy'");
    target.mTvTitleBuy = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price_buy, "field 'mTvPriceBuy'");
    target.mTvPriceBuy = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_ensure_buy, "field 'mTvEnsureBuy' and method 'onClick'");
    target.mTvEnsureBuy = (TextView) view;
    // The clicked view is passed on, so onClick can tell the two buttons apart by id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_notuenought_pay, "field 'mTvNotuenoughtPay'");
    target.mTvNotuenoughtPay = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_ensure_pay, "field 'mTvEnsurePay' and method 'onClick'");
    target.mTvEnsurePay = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_buy_activity, "field 'mLlBuyActivity'");
    target.mLlBuyActivity = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.chapter_title, "field 'mChapterTitleTv'");
    target.mChapterTitleTv = (TextView) view;
  }

  /**
   * After this call the target's view fields are null, so using them needs a fresh inject.
   */
  public static void reset(com.renmelio.ksgb.fastread.module.book.activity.BuyBookChapterActivity target) {
    target.mTvTitleBuy = null;
    target.mTvPriceBuy = null;
    target.mTvEnsureBuy = null;
    target.mTvNotuenoughtPay = null;
    target.mTvEnsurePay = null;
    target.mLlBuyActivity = null;
    target.mChapterTitleTv = null;
  }
}
