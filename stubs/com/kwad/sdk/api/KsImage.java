// Stand-in for the Kuaishou ad SDK's KsImage (not served by any registry): one image of an ad.
package com.kwad.sdk.api;

public interface KsImage {
    String getImageUrl();

    int getWidth();

    int getHeight();
}
