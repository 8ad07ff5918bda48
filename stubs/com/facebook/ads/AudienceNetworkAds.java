/* Stand-in for the Meta Audience Network SDK, which no public registry serves: only the members this app calls. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
