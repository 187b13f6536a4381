// Stand-in for the Durian video SDK's labels and extras.
package com.dorvilin.streamvideo.ui.labels;

public class AdLabels {
    public static final String EXTRA_AD = "durian_ad";
    public static final String LABEL_DOWNLOAD = "下载";
    public static final String LABEL_OPEN = "打开";
}
