// Stand-in for the SkyDex (Baidu ad) proxy's string decoder. The code hides the delegate's class
// names; the stand-in decodes nothing and gives no usable name, so the reflective loads fail and
// the delegate stays null.
package com.garmetro.ybjk;

public class StringDecoder {
    public static String decode(String encoded) {
        return null;
    }
}
