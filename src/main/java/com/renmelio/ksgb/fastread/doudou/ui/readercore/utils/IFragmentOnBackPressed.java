/*
 * Contract for a fragment that exposes a tag string and a boolean back-press hook.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils;

/**
 * 点击返回按钮事件接口
 */
public interface IFragmentOnBackPressed {
    String getFragmentTag();

    boolean onBackPressed();
}
