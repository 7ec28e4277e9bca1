package com.google.android.gms.ads;

import android.content.Context;

/**
 * Plain stand-in for the Google Mobile Ads SDK (an ad service is not rebuilt here).
 */
public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
