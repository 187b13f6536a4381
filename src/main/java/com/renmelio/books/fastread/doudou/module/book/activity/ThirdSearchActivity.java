package com.renmelio.books.fastread.doudou.module.book.activity;

import com.renmelio.common.fastread.doudou.base.baseui.CommonH5Activity;

/**
 * Reuses the common web page activity unchanged, adding no members of its own.
 */
public class ThirdSearchActivity extends CommonH5Activity {
}
