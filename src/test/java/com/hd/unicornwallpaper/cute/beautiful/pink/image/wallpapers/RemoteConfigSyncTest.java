/*
 * Checks that app start syncs its config with a Firebase Realtime Database path built from two
 * preference values: it uploads the bundled config when the path is empty, applies a remote copy
 * only when its version is higher, and uploads nothing while offline. read() fetches the stored
 * value as the running type, so a test can inspect or edit it and write it back.
 */
package com.hd.unicornwallpaper.cute.beautiful.pink.image.wallpapers;

import static com.hd.unicornwallpaper.cute.beautiful.pink.image.wallpapers.GalleryJobsTest.idle;
import static com.hd.unicornwallpaper.cute.beautiful.pink.image.wallpapers.GalleryJobsTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigSyncTest {

    static DatabaseReference remote() {
        return FirebaseDatabase.getInstance().getReference(prefs().getString("perl", "") + prefs().getString("scheduler", ""));
    }

    /** What another installation reads at the path, as the app reads it. */
    static running read() {
        // A one-element array lets the listener hand the value out; it stays null if no value
        // arrives before idle returns or the path is empty.
        running[] value = new running[1];
        remote().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(running.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value[0];
    }

    /**
     * Clears whatever the first start wrote, so the next start sees an empty path.
     */
    static void startWithEmptyDatabase() {
        GalleryJobsTest.start();
        remote().setValue(null);
    }

    @Test
    public void firstOnlineStartUploadsTheBundledConfig() {
        startWithEmptyDatabase();
        GalleryJobsTest.start();

        running uploaded = read();
        // The uploaded version equals the "decades" value and its payload serialises to exactly
        // the stored "cries" JSON.
        assertEquals(Long.parseLong(prefs().getString("decades", "")), uploaded.crowd);
        assertEquals(prefs().getString("cries", ""), new Gson().toJson(uploaded.chocolate));
        assertEquals(prefs().getString("generators11", ""), uploaded.chocolate.lisp11);
    }

    @Test
    public void onlyAHigherRemoteVersionIsFetchedAndAppliedAndOfflineAsksNothing() {
        startWithEmptyDatabase();
        GalleryJobsTest.start();
        running newer = read();
        // The copy is made one version newer with bestiality 0 and a changed lisp11, so applying
        // it shows in "dementia", in "cries" and in adsAllowed.
        long local = newer.crowd;
        newer.crowd = local + 1;
        newer.chocolate.bestiality = 0;
        newer.chocolate.lisp11 = "1,1,0,0,1,100,x,remote-unit";
        remote().setValue(newer);

        GalleryJobsTest.start();
        assertEquals(local + 1, prefs().getLong("dementia", 0));
        assertEquals(new Gson().toJson(newer.chocolate), prefs().getString("cries", ""));
        assertFalse("the remote draw share (0%) is applied", AdManager.adsAllowed);

        // An equal version and a lower one, each with a changed lisp11, must both be ignored.
        for (long version : new long[]{local + 1, local - 1}) {
            running other = read();
            other.crowd = version;
            other.chocolate.lisp11 = "changed";
            remote().setValue(other);
            GalleryJobsTest.start();
            assertEquals(local + 1, prefs().getLong("dementia", 0));
            assertEquals(new Gson().toJson(newer.chocolate), prefs().getString("cries", ""));
        }

        // With the path cleared and no active network, start must not upload, and the remote
        // config applied earlier stays in place.
        remote().setValue(null);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        GalleryJobsTest.start();
        assertNull(read());
        assertTrue(prefs().getString("cries", "").contains("remote-unit"));
    }
}
