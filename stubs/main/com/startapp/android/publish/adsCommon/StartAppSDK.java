// Stand-in for the StartApp ads SDK (an ad service, not rebuilt here; see README): set-up does
// nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String accountId, String appId, boolean returnAds) {
    }
}
