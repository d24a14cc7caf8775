// Stand-in for the Baidu ad SDK's banner listener: the SkyDex banner's AdListener.
package com.garmetro.ybjk;

public interface BannerAdListener extends AdListener {
}
