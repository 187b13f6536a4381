// Stand-in for the LuoMi (hz.yl) ad SDK (not available here): one native ad's material.
package com.hz.yl.b;

public class HhInfo {
    public String imgurl = "";
    public String wenzi = "AD";

    public String getImgurl() { return imgurl; }
    public String getWenzi() { return wenzi; }
}
