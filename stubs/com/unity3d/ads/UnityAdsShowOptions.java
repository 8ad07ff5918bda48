/* Stand-in for the Unity Ads SDK, which no public registry serves: only the members this app calls. */
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
