package com.renmelio.ksgb.fastread.base.basemvp;

/**
 * A view with a banner: the banner's data, or why it failed.
 */
public interface IBannerView<T> {
    void showBanner(T data);

    void showBannerError(int errCode, String errDesc);
}
