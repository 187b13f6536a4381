// Stand-in for the Kuaishou ad SDK (not available here): an image of a native ad.
package com.kwad.sdk.export.i;

public class KsImage {
    private final String imageUrl;

    KsImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() { return imageUrl; }
    public boolean isValid() { return imageUrl != null && !imageUrl.isEmpty(); }
}
