package com.renmelio.common.fastread.doudou.common.business.ad;

import java.util.List;

/**
 * Content of a 360 native ad (its JSON, parsed with fastjson).
 */
public class Ad360Bean {
    public String title;
    public String desc;
    public String contentimg;
    public String logo;
    public List<String> imgs;
}
