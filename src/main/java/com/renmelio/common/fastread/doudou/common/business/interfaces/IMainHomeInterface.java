/*
 * Contract exposing a message bubble TextView, a setter for an IFragmentOnBackPressed handler, the
 * current tab key, an edit-mode toggle, a MobclickStaticsBaseParams object and red-point updates
 * from RedPointCenter events.
 */
package com.renmelio.common.fastread.doudou.common.business.interfaces;

import android.widget.TextView;

import com.renmelio.common.fastread.doudou.common.business.utils.MobclickStaticsBaseParams;
import com.renmelio.common.fastread.doudou.common.util.RedPointCenter;

public interface IMainHomeInterface {

    TextView getMsgBubble();

    void setFragmentOnBackPressed(IFragmentOnBackPressed fragmentOnBackPressed);

    int getCurTabKey();

    void setEditable(boolean isEditable);

    MobclickStaticsBaseParams getmobclickParams();

    void setRedPoint(RedPointCenter.RedPointEvent redPointEvent);
}
