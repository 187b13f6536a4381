// Stand-in for the 360 Torch ad SDK (not available here): a native ad whose content is placeholder
// JSON (title, desc, no image).
package com.ak.torch.core.ad;

import android.app.Activity;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

public class TorchNativeAd {
    private final JSONObject content = new JSONObject();

    public TorchNativeAd() {
        try {
            content.put("title", "AD");
            content.put("desc", "Placeholder ad");
            content.put("contentimg", "");
        } catch (JSONException ignored) {
        }
    }

    public JSONObject getContent() { return content; }

    public boolean hasVideo() { return false; }

    public void onAdShowed(View view) { }

    public void onAdClick(Activity activity, View view) { }
}
