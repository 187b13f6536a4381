package com.renmelio.ksgb.fastread.module.book.fragment;

import com.renmelio.ksgb.fastread.base.baseui.BaseH5Fragment;

/**
 * The book detail page (H5) that BookDetailActivity shows.
 */
public class BookDetailH5Fragment extends BaseH5Fragment {
}
