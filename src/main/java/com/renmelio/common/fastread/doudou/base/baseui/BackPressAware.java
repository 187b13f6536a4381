package com.renmelio.common.fastread.doudou.base.baseui;

/**
 * A fragment that may consume the back key before its activity does.
 */
public interface BackPressAware {
    boolean onBackPressed();
}
