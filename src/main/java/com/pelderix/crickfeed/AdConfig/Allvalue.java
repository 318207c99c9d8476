package com.pelderix.crickfeed.AdConfig;

/**
 * Ad network keys and placement ids, plus the counter that makes screens alternate networks.
 */
public class Allvalue {
    public static String startAppKey = "200000001";
    public static String fbBanner = "banner_placement";
    public static String fbInterstitial = "interstitial_placement";
    public static String fbNativeBanner = "native_banner_placement";
    public static int interstitialCount = 0;
}
