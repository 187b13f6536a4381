/*
 * Groups VipExtensionInfo items under a title and a style. style is a String while the STYLE_
 * codes 1 to 4 are ints, so matching them needs a conversion.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

import java.util.List;

public class VipExtensionBean
{
    public static int STYLE_VIP_BG = 3;
    public static int STYLE_VIP_SHARED = 4;
    public static int STYLE_VIP_WELFARE = 2;
    public static int STYLE_YSXS = 1;
    public List<VipExtensionInfo> info;
    public String style;
    public String title;

    public VipExtensionBean() {}
}
