// Stand-in (not the real SDK): a feed ad of the Pangle ad SDK stand-in: a large-image ad titled
// "Ad" with no images (nothing is fetched).
package com.bytedance.sdk.openadsdk;

import java.util.ArrayList;
import java.util.List;

public class TTFeedAd extends TTNativeAd {
    // 3: 大图模式
    public int getImageMode() {
        return 3;
    }

    public TTImage getIcon() {
        return null;
    }

    public List<TTImage> getImageList() {
        return new ArrayList<>();
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDescription() {
        return "";
    }
}
