// Stand-in for the cbx (Hongdian) ad SDK (not available here): one native ad's material.
package com.cbx.cbxlib.ad;

public class NativeInfo {
    public String title = "AD";
    public String adInfo = "Placeholder ad";
    public String mainImg = "";

    public String getTitle() { return title; }
    public String getAdInfo() { return adInfo; }
    public String getMainImg() { return mainImg; }
}
