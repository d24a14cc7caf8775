// Stand-in (not the real SDK): the banner size of the GDT ad SDK stand-in.
package com.qq.e.ads.banner;

public class ADSize {
    public static final ADSize BANNER = new ADSize();

    private ADSize() {
    }
}
