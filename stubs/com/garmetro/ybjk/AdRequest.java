// Stand-in for the Baidu ad SDK's native ad request parameters; the stand-in needs none of them.
package com.garmetro.ybjk;

public class AdRequest {

    public static class AdRequestBuilder {
        public AdRequestBuilder setMode(int mode) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
