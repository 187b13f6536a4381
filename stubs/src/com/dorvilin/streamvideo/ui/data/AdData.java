// Stand-in for the Durian video SDK's ad record, as the SDK's own parser fills it from JSON.
package com.dorvilin.streamvideo.ui.data;

import java.io.Serializable;

public class AdData implements Serializable {
    String appName;
    String description;
    String iconUrl;
    String imageUrl;
    String packageName;
    int playCount;
    double rating;
    String title;
    String traffic;
    String videoCoverUrl;
    String videoUrl;

    public String getAppName() {
        return appName;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPlayCount() {
        return playCount;
    }

    public double getRating() {
        return rating;
    }

    public String getTitle() {
        return title;
    }

    public String getTraffic() {
        return traffic;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
