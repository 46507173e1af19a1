// Stand-in for Google's ads SDK (an ad service, not rebuilt here; see README): banner sizes.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();
}
