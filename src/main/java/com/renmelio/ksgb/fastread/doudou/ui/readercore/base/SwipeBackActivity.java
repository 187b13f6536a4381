package com.renmelio.ksgb.fastread.doudou.ui.readercore.base;

/**
 * Base of the reader's screens that close with the back gesture; the rest comes from BaseUiActivity.
 */
public class SwipeBackActivity extends BaseUiActivity {
}
