/*
 * Shows a screen of texts and eight tappable images, all filled from the shared preferences file
 * "bhaveshcoating", and opens a link for each image. Tapping an image reads that image's suffix at
 * click time and hands it to openLink. openLink prefers one installed handler package and
 * otherwise opens a fallback URL. On creation and again on destruction the screen writes the
 * "banks" value into "bending", which ReviewActivity.onResume compares against when deciding
 * whether to close itself after this screen returns.
 */
package com.hd.unicornwallpaper.cute.beautiful.pink.image.wallpapers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class LinksActivity extends AppCompatActivity {
    /**
     * Copied from "banks". It is the marker written into "bending", so a ReviewActivity under this
     * screen, which reads the same key, finishes when it resumes.
     */
    String initialState;
    SharedPreferences prefs;
    /**
     * Prepended to the suffix to build the URL that openLink tries first.
     */
    String urlPrefix;
    /**
     * The only handler package whose activity openLink will target explicitly.
     */
    String packageName;
    /**
     * Prepended to the suffix to build the URL opened when no activity from packageName can handle
     * the first URL.
     */
    String fallbackPrefix;
    /**
     * Default for every preference read here, so a missing key yields blank text.
     */
    String emptyString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scholars);

        Button closeButton = (Button) findViewById(R.id.unlock);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                finish();
            }
        });

        // Every value comes from the same private file that ReviewActivity reads and writes. The
        // four fields are read once here, while the link suffixes are read later on each tap.
        prefs = getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
        emptyString = "";
        initialState = prefs.getString("banks", emptyString);
        packageName = prefs.getString("bellevue", emptyString);
        fallbackPrefix = prefs.getString("monogram", emptyString);
        urlPrefix = prefs.getString("lesser", emptyString);

        SharedPreferences sharedPreferences = getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
        // Written on creation, before the user can act, so that when this screen is left and the
        // caller resumes, it already finds the marker.
        sharedPreferences.edit().putString("bending", initialState).apply();

        final TextView titleView = (TextView) findViewById(R.id.realtor);
        String title = prefs.getString("bengal", emptyString);
        titleView.setText(title);

        final TextView subtitleView = (TextView) findViewById(R.id.checks);
        String subtitleText = prefs.getString("lifelong", emptyString);
        subtitleView.setText(subtitleText);

        final TextView headerView = (TextView) findViewById(R.id.linking);
        // The header and all seven description views read the same "jeans" key, so they always
        // show the same text.
        String headerText = prefs.getString("jeans", emptyString);
        headerView.setText(headerText);

        final ImageView logo1View = (ImageView) findViewById(R.id.provisions);
        logo1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                // The suffix is looked up on each tap rather than in onCreate, so a change to the
                // stored value takes effect without recreating the screen. Each of the eight
                // images uses its own key.
                openLink(LinksActivity.this, prefs.getString("avis", emptyString));
            }
        });

        final TextView title1View = (TextView) findViewById(R.id.walmart);
        String title1 = prefs.getString("balaravi", emptyString);
        title1View.setText(title1);

        final TextView desc1View = (TextView) findViewById(R.id.deception);
        String desc1 = prefs.getString("jeans", emptyString);
        desc1View.setText(desc1);

        final ImageView logo2View = (ImageView) findViewById(R.id.mummy);
        logo2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                openLink(LinksActivity.this, prefs.getString("worksheets", emptyString));
            }
        });

        final TextView title2View = (TextView) findViewById(R.id.contextual);
        String title2 = prefs.getString("pictorial", emptyString);
        title2View.setText(title2);

        final TextView desc2View = (TextView) findViewById(R.id.stroller);
        String desc2 = prefs.getString("jeans", emptyString);
        desc2View.setText(desc2);

        final ImageView logo3View = (ImageView) findViewById(R.id.scripting);
        logo3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                openLink(LinksActivity.this, prefs.getString("timed", emptyString));
            }
        });

        final TextView title3View = (TextView) findViewById(R.id.increasing);
        String title3 = prefs.getString("datatype", emptyString);
        title3View.setText(title3);

        final TextView desc3View = (TextView) findViewById(R.id.revenues);
        String desc3 = prefs.getString("jeans", emptyString);
        desc3View.setText(desc3);

        final ImageView logo4View = (ImageView) findViewById(R.id.rectal);
        logo4View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                openLink(LinksActivity.this, prefs.getString("slab", emptyString));
            }
        });

        final TextView title4View = (TextView) findViewById(R.id.hatchback);
        String title4 = prefs.getString("mann", emptyString);
        title4View.setText(title4);

        final TextView desc4View = (TextView) findViewById(R.id.panty);
        String desc4 = prefs.getString("jeans", emptyString);
        desc4View.setText(desc4);

        final ImageView logo5View = (ImageView) findViewById(R.id.pledged);
        logo5View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                openLink(LinksActivity.this, prefs.getString("remote", emptyString));
            }
        });

        final TextView title5View = (TextView) findViewById(R.id.owens);
        String title5 = prefs.getString("blank", emptyString);
        title5View.setText(title5);

        final TextView desc5View = (TextView) findViewById(R.id.directive);
        String desc5 = prefs.getString("jeans", emptyString);
        desc5View.setText(desc5);

        final ImageView logo6View = (ImageView) findViewById(R.id.suppressed);
        logo6View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                openLink(LinksActivity.this, prefs.getString("perhaps", emptyString));
            }
        });

        final TextView title6View = (TextView) findViewById(R.id.subbarao);
        String title6 = prefs.getString("prepare", emptyString);
        title6View.setText(title6);

        final TextView desc6View = (TextView) findViewById(R.id.cartridges);
        String desc6 = prefs.getString("jeans", emptyString);
        desc6View.setText(desc6);

        final ImageView logo7View = (ImageView) findViewById(R.id.shrek);
        logo7View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                openLink(LinksActivity.this, prefs.getString("misc", emptyString));
            }
        });

        final TextView title7View = (TextView) findViewById(R.id.smiled);
        String title7 = prefs.getString("diecast", emptyString);
        title7View.setText(title7);

        final TextView desc7View = (TextView) findViewById(R.id.chatter);
        String desc7 = prefs.getString("jeans", emptyString);
        desc7View.setText(desc7);

        final ImageView logo8View = (ImageView) findViewById(R.id.campaigns);
        logo8View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                openLink(LinksActivity.this, prefs.getString("supplement", emptyString));
            }
        });


        RelativeLayout layout = (RelativeLayout) findViewById(R.id.intestinal);

        layout.setBackgroundColor(Color.BLACK);
    }

    @Override
    protected void onDestroy() {
        SharedPreferences sharedPreferences = getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
        // Written again on destruction so that "bending" holds the marker even if another screen
        // changed it while this one was open.
        sharedPreferences.edit().putString("bending", initialState).apply();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds urlPrefix + suffix and asks the package manager which activities can view it. It
     * starts the first match whose package equals packageName by naming that component explicitly.
     * With no match it starts a plain view intent on fallbackPrefix + suffix and lets the system
     * choose. For example, prefix "a/" and suffix "b" try "a/b" first.
     */
    public void openLink(Context context, String suffix) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPrefix + suffix));

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> appList = pm.queryIntentActivities(intent, 0);
        boolean appStoreOpened = false;
        for (ResolveInfo resolveInfo : appList) {
            String appPackageName = resolveInfo.activityInfo.applicationInfo.packageName;
            if (appPackageName.equals(packageName)) {
                ComponentName cn = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);

                // These flags open the target in its own task, reset that task if it is being
                // brought forward, and clear any activities above an existing instance of the
                // target.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(cn);
                context.startActivity(intent);

                appStoreOpened = true;

                // Stops at the first match, so only one activity is started even if the package
                // offers several that accept the URL.
                break;
            }
        }

        // Reached when the list is empty or when no entry belongs to packageName.
        if (!appStoreOpened) {
            // Opening play/app store didn't work, try default browser or the fallback url
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackPrefix + suffix)));
        }
    }

    /**
     * Has the View-argument signature that a layout's android:onClick attribute requires, and
     * closes the screen like the close button does.
     */
    public void exits(View view)
    {
        finish();
    }
}
