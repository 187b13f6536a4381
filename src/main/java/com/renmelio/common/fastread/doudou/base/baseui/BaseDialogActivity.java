package com.renmelio.common.fastread.doudou.base.baseui;

/**
 * D's screens that only pass through, such as opening a file handed in by another app: a
 * BaseActivity with no title bar of its own, that shows its loading dialog while it works.
 */
public class BaseDialogActivity extends BaseActivity {
}
