/*
 * Runs one of three modes each time the screen is created: a rating prompt, an external link, or
 * the LinksActivity screen. The mode is chosen from a persisted launch counter, a persisted review
 * count and values from AdManager. onCreate picks the mode, fills texts from the "bhaveshcoating"
 * preferences and asks AdManager to load configs. The OK button acts on the chosen mode, and the
 * back button either closes the screen or tries AdManager.tryShowAd. The "bending" preference
 * serves as a handshake between this screen, the screens it opens and onResume.
 */
package com.hd.unicornwallpaper.cute.beautiful.pink.image.wallpapers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;

import java.util.List;

/**
 * ReviewActivity
 * <p>
 * Shows either a rating prompt or a link page, picked from how often this
 * screen has been opened.
 */
public class ReviewActivity extends AppCompatActivity {
    /**
     * secondPlacementKey is passed to AdManager along with the first and third keys. doneMarker is
     * written into "bending" by the first and review modes.
     */
    String secondPlacementKey, doneMarker;
    /**
     * Read from "sweatshirt" and used only as one of the markers that make onResume close the
     * screen.
     */
    String adShownMarker;
    /**
     * Number of times this screen has been created, stored under "set_or_save_count"; it drives
     * the mode choice.
     */
    long launchCount;
    /**
     * Set once the review branch of the OK button runs; after that the back button just closes the
     * screen.
     */
    boolean finished = false;
    SharedPreferences prefs;
    String initialState;
    /**
     * Counts resumes of this instance; the first one comes right after onCreate and is skipped by
     * onResume.
     */
    long resumeCount;
    /**
     * Value of "screened", written into "bending" on create and on destroy.
     */
    String savedState;
    String totalShowsKey, thirdPlacementKey;
    boolean showReview;
    boolean showSecond;
    boolean showFirst;
    /**
     * Value of "effort", raised by one each time OK is tapped in review mode; a nonzero value
     * means a review was recorded.
     */
    long showCount;
    Activity activity;
    String firstPlacementKey;

    // Function to open a link in a browser. The reviewUrl is open at app's store.
    public void openStoreOrFallback(Context context, String reviewUrl) {
        // Same store-then-fallback logic as LinksActivity.openLink, but it reads the prefixes and
        // package from preferences on every call instead of from fields.
        boolean storeOpened = false;

        // Open the reviewUrl in app's store
        SharedPreferences prefs = getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
        String fallbackPrefix = prefs.getString("monogram", "");
        String storePackage = prefs.getString("bellevue", "");
        String storePrefix = prefs.getString("lesser", "");

        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storePrefix + reviewUrl));

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> appList = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : appList) {
            String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
            if (packageName.equals(storePackage)) {
                ComponentName cn = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName,
                        resolveInfo.activityInfo.name);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(cn);
                context.startActivity(intent);

                storeOpened = true;

                break;
            }
        }

        if (!storeOpened) {
            // Opening play/app store didn't work, try default browser or the fallback url

            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackPrefix + reviewUrl)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        resumeCount = 0;

        prefs = getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
        secondPlacementKey = prefs.getString("anupam", "");
        doneMarker = prefs.getString("ujagar", "");
        adShownMarker = prefs.getString("sweatshirt", "");
        showCount = prefs.getLong("effort", 0);
        savedState = prefs.getString("screened", "");
        totalShowsKey = prefs.getString("virus", "");
        thirdPlacementKey = prefs.getString("healing", "");
        initialState = prefs.getString("banks", "");
        launchCount = prefs.getLong("set_or_save_count", 0);
        firstPlacementKey = prefs.getString("high", "");

        // Incremented before the mode choice, so the first launch uses 1. The count is saved at
        // once, so it survives restarts.
        launchCount++;

        prefs.edit().putLong("set_or_save_count", launchCount).apply();

        SharedPreferences sharedPreferences = getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
        // Resets "bending" to savedState so that a marker left by an earlier visit does not close
        // this new screen on its next resume.
        sharedPreferences.edit().putString("bending", savedState).apply();

        setContentView(R.layout.khan);

        final Button backButton = (Button) findViewById(R.id.metallica);

        final RatingBar ratingbar = (RatingBar) findViewById(R.id.chitrarath);
        ratingbar.setVisibility(View.GONE);
        final TextView titleView = (TextView) findViewById(R.id.flyers);
        String title = prefs.getString("machinery", "");
        titleView.setText(title);

        final TextView descView = (TextView) findViewById(R.id.synth);
        String desc = prefs.getString("bounds", "");
        descView.setText(desc);

        showSecond = false;
        showFirst = false;
        showReview = false;

        // Once AdManager.getShowCount returns at least 4 for totalShowsKey, or a review has been
        // recorded, the screen alternates: launch 5 gives the first mode and 6 the second.
        // Otherwise it cycles in threes: 1 review, 2 first, 3 second, 4 review again.
        if (AdManager.getShowCount(activity, totalShowsKey) >= 4 || showCount != 0) {

            if ((launchCount % 2) == 1) {
                showFirst = true;
            } else {
                showSecond = true;
            }

        } else {

            if ((launchCount % 3) == 1) {
                showReview = true;
            }

            if ((launchCount % 3) == 2) {
                showFirst = true;
            }

            if ((launchCount % 3) == 0) {
                showSecond = true;
            }
        }

        // While no review has been recorded and AdManager.adsAllowed is false, review mode
        // overrides the cycle above and the back button is hidden.
        if (showCount == 0 && !AdManager.adsAllowed) {
            showReview = true;
            showSecond = false;
            showFirst = false;
            backButton.setVisibility(View.GONE);
        }

        if (showReview) {
            ratingbar.setVisibility(View.VISIBLE);

            // From the fourth launch on, a review prompt cannot be dismissed with the back button,
            // e.g. launchCount 4 under the three-way cycle.
            if (launchCount > 3) {
                backButton.setVisibility(View.GONE);

            }
        }

        final TextView headerView = (TextView) findViewById(R.id.date);

        // Exactly one of the three flags is true at this point, so only one header text is set.
        if (showFirst) {
            String headerTitle = prefs.getString("rodney", "");
            headerView.setText(headerTitle);
        }

        if (showSecond) {
            String headerTitle = prefs.getString("charuvindha", "");
            headerView.setText(headerTitle);
        }

        if (showReview) {
            String headerTitle = prefs.getString("baby", "");
            headerView.setText(headerTitle);
        }

        // The "cries" value must hold a JSON object. Gson returns null for an empty string, and
        // the field access that follows would then throw.
        Gson gson = new Gson();
        String jsonHigh = prefs.getString("cries", "");
        ConfigData data = gson.fromJson(jsonHigh, ConfigData.class);
        AdManager.loadAdConfigs(activity, firstPlacementKey, data.lisp21, secondPlacementKey, data.lisp22,
                thirdPlacementKey, data.lisp23, false);

        final Button closeButton = (Button) findViewById(R.id.capturing);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                activity.finish();
            }
        });

        backButton.setText(prefs.getString("windsor", ""));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {

                // Before the review branch has run, the screen stays open only when
                // AdManager.tryShowAd returns true.
                if (finished) {
                    activity.finish();
                } else {

                    SharedPreferences sharedPreferences = getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
                    // The config is parsed again on each tap instead of reusing the one from
                    // onCreate, so it reflects the value stored at click time.
                    Gson gson = new Gson();
                    String jsonHigh = sharedPreferences.getString("cries", "");
                    ConfigData data = gson.fromJson(jsonHigh, ConfigData.class);
                    if (!AdManager.tryShowAd(activity, firstPlacementKey, data.lisp21, secondPlacementKey, data.lisp22,
                            thirdPlacementKey, data.lisp23)) {
                        activity.finish();
                    }
                }
            }
        });

        final Button okButton = (Button) findViewById(R.id.using);
        okButton.setText(prefs.getString("dialog", ""));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {

                if (showFirst) {
                    SharedPreferences sharedPreferences = getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
                    // Storing doneMarker in "bending" makes the next onResume finish this screen
                    // instead of reloading.
                    sharedPreferences.edit().putString("bending", doneMarker).apply();
                    String value = prefs.getString("vegetables", "");
                    openLink(value);
                }

                if (showSecond) {
                    // Nothing is written to "bending" here; LinksActivity writes its own marker,
                    // and onResume matches it when the user comes back.
                    activity.startActivity(new Intent(activity, LinksActivity.class));
                }

                if (showReview) {
                    SharedPreferences sharedPreferences = getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
                    sharedPreferences.edit().putString("bending", doneMarker).apply();

                    sharedPreferences = getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
                    // Uses the count loaded in onCreate. Once it is saved, later launches take the
                    // alternating branch and skip the forced review.
                    sharedPreferences.edit().putLong("effort", showCount + 1).apply();
                    String appPackageName = getPackageName(); // getPackageName() from Context or Activity object

                    // The in-app review flow is requested only on API 21 and above; older devices
                    // go straight to the store page for this package.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        requestReview(appPackageName);
                    } else {
                        openStoreOrFallback(activity, appPackageName);
                    }

                    // Replaces the prompt with a back-only layout. Setting finished makes the next
                    // back tap close the screen instead of calling AdManager.
                    backButton.setVisibility(View.VISIBLE);
                    backButton.setText("BACK");
                    backButton.setBackgroundResource(R.drawable.latinas);
                    ratingbar.setVisibility(View.GONE);
                    headerView.setVisibility(View.GONE);
                    okButton.setVisibility(View.GONE);
                    finished = true;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The count starts at 0 in onCreate, so resumeCount 1 is the first resume after creation.
        // Only later resumes, after returning from another screen, run the check.
        resumeCount++;

        if (resumeCount > 1) {

            SharedPreferences sharedPreferences = getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
            String savedLink = sharedPreferences.getString("bending", "");
            // LinksActivity writes initialState, and the first and review modes write doneMarker.
            // A match with any of the three closes the screen. Anything else, such as the
            // savedState written in onCreate, repeats the call.
            boolean reloadNeeded = !(savedLink.equals(initialState) || savedLink.equals(adShownMarker)
                    || savedLink.equals(doneMarker));

            if (reloadNeeded) {
                Gson gson = new Gson();
                String jsonHigh = sharedPreferences.getString("cries", "");
                ConfigData data = gson.fromJson(jsonHigh, ConfigData.class);
                AdManager.loadAdConfigs(activity, firstPlacementKey, data.lisp21, secondPlacementKey, data.lisp22,
                        thirdPlacementKey, data.lisp23, false);
            }

            if (!reloadNeeded) {
                finish();
            }
        }
    }

    // Function to open a link in a browser. The link is built from a stored
    // prefix and the given value
    private void openLink(String value) {
        // For example, value "12345" gives the "gavin" prefix + "12345", while "abc" gives the
        // "song" prefix + "abc".
        String link;
        SharedPreferences sharedPreferences = getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);

        if (TextUtils.isDigitsOnly(value)) {
            link = sharedPreferences.getString("gavin", "") + value; // if value is only digits, we construct the
            // link
        } else {
            link = sharedPreferences.getString("song", "") + value; // otherwise, the value goes after the other prefix
        }

        // Open the link in external browser.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Uses this activity's own startActivity with an implicit intent, so the system picks the
        // handler.
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        SharedPreferences sharedPreferences = getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
        // Restores savedState on destruction, so "bending" no longer holds a marker from the last
        // mode.
        sharedPreferences.edit().putString("bending", savedState).apply();

        super.onDestroy();
    }

    /**
     * Runs asynchronously, with the ReviewManager request completing on a listener. On success the
     * review flow is launched and its outcome is ignored. On failure the exception message is
     * shown in a toast, and then the store page is opened through openStoreOrFallback.
     */
    private void requestReview(String appPackageName) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();

                // launchReviewFlow needs the ReviewInfo just obtained, so it can only run inside
                // this success branch.
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    // No matter the result, we continue our app flow.
                });
            } else {
                // There was some problem, show it and fall back to the store page.
                Toast.makeText(activity, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                openStoreOrFallback(activity, appPackageName);
            }
        });
    }

}
