// Stand-in for the Kuaishou ad SDK (not available here): an ad image with no picture behind it.
package com.kwad.sdk.api;

public class KsImage {
    private final String imageUrl;

    KsImage(String imageUrl) { this.imageUrl = imageUrl; }

    public String getImageUrl() { return imageUrl; }
    public boolean isValid() { return imageUrl != null && !imageUrl.isEmpty(); }
    public int getWidth() { return 0; }
    public int getHeight() { return 0; }
}
