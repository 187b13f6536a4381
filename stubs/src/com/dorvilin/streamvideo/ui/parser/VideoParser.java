// Stand-in for the Durian video SDK's ad parser: one ad record from its JSON.
package com.dorvilin.streamvideo.ui.parser;

import android.content.Context;
import com.dorvilin.streamvideo.ui.data.AdData;
import com.google.gson.Gson;

public class VideoParser {
    public VideoParser(Context context) {
    }

    public static AdData parse(String json) {
        return new Gson().fromJson(json, AdData.class);
    }
}
