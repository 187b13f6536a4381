package com.youth.banner.listener;

/** Stand-in for the banner's click listener; position counts from 0. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
