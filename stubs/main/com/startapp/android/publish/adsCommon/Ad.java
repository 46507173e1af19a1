// Stand-in for the StartApp ads SDK (an ad service, not rebuilt here; see README): an ad.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
