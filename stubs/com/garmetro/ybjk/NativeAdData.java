// Stand-in for the Baidu ad SDK's native ad: a placeholder titled "Ad", without images; there is
// no ad server to record impressions or clicks.
package com.garmetro.ybjk;

import android.view.View;

public class NativeAdData {

    public String getTitle() {
        return "Ad";
    }

    public String getDescription() {
        return "";
    }

    public String getImageUrl() {
        return null;
    }

    public String getPhotoUrl() {
        return null;
    }

    public void recordImpression(View view) {
    }

    public void handleClick(View view) {
    }
}
