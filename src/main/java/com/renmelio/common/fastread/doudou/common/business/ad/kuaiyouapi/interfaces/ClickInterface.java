/*
 * Callback for a click that passes the View, its coordinates in a ClickBean, and the press and
 * release times as longs.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaiyouapi.interfaces;

import android.view.View;

import com.renmelio.common.fastread.doudou.common.business.ad.kuaiyouapi.bean.ClickBean;

public interface ClickInterface {
    void onClick(View view, ClickBean clickBean, long downTime, long upTime);
}
