package com.renmelio.ksgb.fastread.doudou.event;

/**
 *   分享回调event
 */

public class ShareEvent {
    public String bussiness_type;

    public int code;//0失败；1成功；2分享点击；3取消
    public static final int FAILOUR =0;
    public static final int SUCCESS =1;
    public static final int CANCEL =3;
    /**
     * Only SUCCESS, FAILOUR and CANCEL are sent by ShareUtils. CLICK is not sent there.
     */
    public static final int CLICK =2;

}
