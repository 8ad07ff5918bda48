/* Stand-in for the Meta Audience Network SDK, which no public registry serves: only the members this app calls. */
package com.facebook.ads;

public interface Ad {
}
