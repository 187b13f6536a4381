// Stand-in for the version-check library (see AllenVersionChecker): what the update dialog shows.
package com.allenliu.versionchecklib.v2.builder;

public class UIData {
    public boolean forceDownload;
    /**
     * Unlike the library's UIData, the title has no getter, so a dialog cannot read it back.
     */
    private String title;
    private String content;
    private String downloadUrl;

    public static UIData create() {
        return new UIData();
    }

    public UIData setTitle(String title) {
        this.title = title;
        return this;
    }

    public UIData setContent(String content) {
        this.content = content;
        return this;
    }

    public String getContent() {
        return content;
    }

    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public UIData setForceDownload(boolean forceDownload) {
        this.forceDownload = forceDownload;
        return this;
    }
}
