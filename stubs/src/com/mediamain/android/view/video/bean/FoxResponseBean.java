// Stand-in for the Tuia (Fox) ad SDK (not available here): the data of a custom ad.
package com.mediamain.android.view.video.bean;

public class FoxResponseBean {
    public static class DataBean {
        private String imageUrl;
        private String activityUrl;

        public String getImageUrl() { return imageUrl; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public String getActivityUrl() { return activityUrl; }
        public void setActivityUrl(String activityUrl) { this.activityUrl = activityUrl; }
    }
}
