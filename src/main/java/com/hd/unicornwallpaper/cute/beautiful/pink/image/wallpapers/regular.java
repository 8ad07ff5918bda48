/*
 * Shows a gallery of wallpaper thumbnails and a larger preview of the selected image, with buttons
 * to save it to Downloads, set it as wallpaper or share it. Thumbnail and full-image resource ids
 * are resolved in onCreate from two string arrays, using a resource type read from shared
 * preferences, so the preferences must be read before the lists are filled. Choosing an item
 * starts a background decode whose result replaces the preview bitmap. A finished save or
 * wallpaper change records values in shared preferences and opens ReviewActivity. Ads come from a
 * banner view and from AdManager calls paced by counters that onResume and getView share.
 */
package com.hd.unicornwallpaper.cute.beautiful.pink.image.wallpapers;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class regular extends AppCompatActivity
        implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Re-fetched from the same preferences file after each batch of edits, so later reads see the
     * applied values.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Fallback string used when the JPEG quality preference is absent.
     */
    String defaultQualityString;
    Activity activeActivity;
    String thirdPlacementKey;
    String secondPlacementKey;
    String screened;
    String adShownMarker;
    /**
     * appName with every space removed, used as the first part of saved file names.
     */
    String packagePrefix;
    String firstPlacementKey;
    /**
     * Resource type handed to getIdentifier in loadResourceIds; it must be set before that call.
     */
    String resourceType;
    String upgrade;
    AppCompatActivity activity;
    String appName;
    private Gallery gallery;
    private ImageView previewView;
    /**
     * Full-size image ids, indexed by gallery position; a name that fails to resolve is dropped
     * from this list only, so positions assume both lists resolved alike.
     */
    private ArrayList<Integer> imageIds;
    /**
     * Thumbnail ids; its size is the gallery's item count.
     */
    private ArrayList<Integer> thumbnailIds;
    /**
     * Bitmap shown in previewView; the load task recycles it when a newer one arrives.
     */
    private Bitmap currentBitmap;
    private BitmapLoadTask loadTask;
    /**
     * When true, onItemSelected starts no decode and the preview stays as it is.
     */
    boolean skipPreview;
    String emptyString;
    /**
     * Thumbnail binds since the last tryShowAd call or the last resume.
     */
    int adCounter;
    long sessionCounter;
    /**
     * Compression quality for both saved and shared JPEGs, parsed from a preference string in
     * onCreate.
     */
    int jpegQuality;
    /**
     * tryShowAd calls since onCreate; zero selects the longer first threshold in getView.
     */
    long adShownCount;


    /**
     * which is "home", "lock" or "home_and_lock"; any other value decodes the image but sets
     * nothing and records nothing. setBitmap with a flag needs API 24, and onClick only reaches
     * this through the dialog on N and above.
     */
    private void applyWallpaper(String which) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        int selectedImageIndex = gallery.getSelectedItemPosition();
        // Decodes the full image again from its raw resource rather than reusing the preview
        // bitmap.
        Bitmap B = decodeRawImage(imageIds.get(selectedImageIndex));
        try {
            switch (which) {
                case "home":
                    wallpaperManager.setBitmap(B, null, false,
                            WallpaperManager.FLAG_SYSTEM);
                    // Bookkeeping runs only after setBitmap returns; an IOException skips the
                    // counters and the ReviewActivity screen.
                    editor = prefs.edit();
                    editor.putLong("gloss", prefs.getLong("gloss", 0) + 1);
                    editor.putLong("ambien", prefs.getLong("ambien", 0) + 1);
                    editor.putString("bounds", (prefs.getString("hariram", emptyString)));
                    editor.apply();
                    // Re-reads the preferences handle so prefs refers to the file just written.
                    prefs = getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
                    startActivity(new Intent(this, ReviewActivity.class));
                    break;
                case "lock":
                    wallpaperManager.setBitmap(B, null, false,
                            WallpaperManager.FLAG_LOCK);

                    editor = prefs.edit();
                    editor.putString("bounds", (prefs.getString("hariram", emptyString)));
                    editor.putLong("ambien", prefs.getLong("ambien", 0) + 1);
                    editor.putLong("gloss", prefs.getLong("gloss", 0) + 1);
                    editor.apply();
                    prefs = getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
                    startActivity(new Intent(this, ReviewActivity.class));
                    break;
                case "home_and_lock":
                    // Two separate calls: if the lock-screen call throws, the home screen has
                    // already changed and the bookkeeping is skipped.
                    wallpaperManager.setBitmap(B, null, false,
                            WallpaperManager.FLAG_SYSTEM);
                    wallpaperManager.setBitmap(B, null, false,
                            WallpaperManager.FLAG_LOCK);

                    editor = prefs.edit();
                    editor.putString("bounds", prefs.getString("hariram", emptyString));
                    editor.putLong("ambien", prefs.getLong("ambien", 0) + 1);
                    editor.putLong("gloss", prefs.getLong("gloss", 0) + 1);
                    editor.apply();
                    prefs = getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
                    startActivity(new Intent(this, ReviewActivity.class));
                    break;
            }
        } catch (IOException ex) {
            // The failure only shows a toast; the dialog is still dismissed by its caller.
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /** Decodes a raw image resource and closes its stream. */
    private Bitmap decodeRawImage(int resId) {
        InputStream rawStream = getResources().openRawResource(resId);
        // decodeStream returns null for data it cannot decode, and that null is returned to the
        // caller.
        Bitmap bitmap = BitmapFactory.decodeStream(rawStream);
        try {
            rawStream.close();
        } catch (IOException ignored) {
        }
        return bitmap;
    }

    /**
     * Writes a JPEG into the public Downloads folder, under a MEDIA_TYPE subfolder when that is
     * non-blank, replacing any file of the same name. Errors are printed and false is returned.
     */
    private boolean saveImage(Bitmap finalBitmap, String image_name, String MEDIA_TYPE) {
        String root = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        String s = root;
        // A blank folder name adds no subfolder: for MEDIA_TYPE "" or " " the path stays at the
        // Downloads root, while "pics" gives root + "/pics".
        if (MEDIA_TYPE != null && !MEDIA_TYPE.equals("") && !MEDIA_TYPE.trim().equals("")) {
            s = s + "/" + MEDIA_TYPE;
        }
        File myDir = new File(s);
        try
        {
            if (!myDir.exists()) {
                // The mkdirs result is not checked; if the folder still does not exist, opening
                // the stream below throws and the method returns false.
                myDir.mkdirs();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            File file = new File(myDir, image_name);
            if (file.exists()) {
                file.delete();
            }
            // try-with-resources closes the stream even when compress or flush fails.
            try (FileOutputStream out = new FileOutputStream(file)) {
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality,
                        out);
                out.flush();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * sessionCounter counts resumes since onCreate. The first resume follows onCreate directly and
     * is skipped, so loadAdConfigs runs only on coming back to this screen, for example from ReviewActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();


        sessionCounter++;
        // Restarts the thumbnail count that getView uses to pace tryShowAd calls.
        adCounter = 0;
        if (sessionCounter > 1) {
            SharedPreferences prefs = getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String json = prefs.getString("cries", "");
            // The JSON stored under "cries" supplies the three lisp values paired with the
            // placement keys.
            ConfigData config = gson.fromJson(json, ConfigData.class);

            AdManager.loadAdConfigs(activity, firstPlacementKey, config.lisp11, secondPlacementKey, config.lisp12,
                    thirdPlacementKey, config.lisp13, false);
        }


    }



    /**
     * Builds a dialog offering home, lock or both; each button calls applyWallpaper on the UI
     * thread and then dismisses, so the decode and set finish before the dialog closes.
     */
    private void showWallpaperDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCancelable(true);


        dialog.setContentView(R.layout.tough);
        dialog.setCanceledOnTouchOutside(true);

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.show();

        ImageView closeButton = dialog.findViewById(R.id.royale);
        final Button lockButton = dialog.findViewById(R.id.firstgov);
        final Button homeButton = dialog.findViewById(R.id.arlington);
        final Button homeAndLockButton = dialog.findViewById(R.id.enable);


        homeButton.setOnClickListener(v -> {
            applyWallpaper("home");
            dialog.dismiss();
        });
        homeAndLockButton.setOnClickListener(v -> {
            applyWallpaper("home_and_lock");
            dialog.dismiss();
        });
        lockButton.setOnClickListener(v -> {
            applyWallpaper("lock");
            dialog.dismiss();
        });
        closeButton.setOnClickListener(v -> dialog.dismiss());

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);


        // Both counters restart with each new activity instance, so the first ad threshold and the
        // skipped first resume apply again.
        adShownCount = 0;

        sessionCounter = 0;
        activity = this;
        // The three AdManager calls run before preferences are read here and before the banner
        // loads.
        AdManager.loadRawConfig(this);
        AdManager.initAds(this);
        AdManager.init(this, false);
        prefs = getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
        editor = prefs.edit();
        emptyString = "";

        defaultQualityString = prefs.getString("jasbeer", "");
        upgrade = prefs.getString("upgrade", emptyString);
        // Uses the "decades" string if present, else the "jasbeer" string; with neither stored,
        // parseInt("") throws NumberFormatException and onCreate fails.
        jpegQuality = Integer.parseInt(prefs.getString("decades", defaultQualityString));

        // secondPlacementKey and thirdPlacementKey both read "bases", so they always hold the same
        // value.
        thirdPlacementKey = (prefs.getString("bases", emptyString));
        screened = (prefs.getString("screened", emptyString));
        adCounter = 0;
        firstPlacementKey = (prefs.getString("inevitable", emptyString));
        appName = prefs.getString("kilometers", emptyString);
        // For example "Pink App" becomes "PinkApp".
        packagePrefix = appName.replace(" ", "");
        secondPlacementKey = (prefs.getString("bases", emptyString));
        adShownMarker = (prefs.getString("sweatshirt", emptyString));
        resourceType = (prefs.getString("ignition", emptyString));
        editor = prefs.edit();
        editor.putString("bending", (upgrade));
        // Counts onCreate calls in a persistent counter and copies the upgrade string to another
        // key.
        editor.putLong("literary", prefs.getLong("literary", 0) + 1);
        editor.apply();
        prefs = getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);


        // The layout must be set before any findViewById below.
        setContentView(R.layout.smarter);

        Application app = getApplication();
        String packageName = app.getPackageName();

        // 24 is only an initial capacity; the lists grow to however many names resolve.
        imageIds = new ArrayList<Integer>(24);

        Resources resources = getResources();
        thumbnailIds = new ArrayList<Integer>(24);

        AdView mAdView = findViewById(R.id.pastoral);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        int imageResId = R.array.picasso;
        int thumbResId = R.array.banjo;

        // Must run after resourceType is read and before the adapter is attached, since getCount
        // reads thumbnailIds.
        loadResourceIds(resources, packageName, imageResId, thumbResId);

        gallery = (Gallery) findViewById(R.id.articulate);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With callbacks off during a fling, onItemSelected fires once the gallery settles, so a
        // fast scroll starts one decode rather than one per item passed.
        gallery.setCallbackDuringFling(false);

        // All three buttons route to onClick, which dispatches on the view id.
        findViewById(R.id.nomination).setOnClickListener(this);
        findViewById(R.id.despite).setOnClickListener(this);
        findViewById(R.id.mustard).setOnClickListener(this);

        previewView = (ImageView) findViewById(R.id.excerpts);

    }

    /**
     * Each call inserts a new MediaStore image titled "title" and shares its uri. A failed write
     * is only logged, and the chooser does not open.
     */
    private void shareImage(Bitmap bitmap) {


        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        shareIntent.setType("image/jpeg");

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "title");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Each share adds another entry to the shared image collection; nothing here removes it.
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream outstream = getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, outstream);
        } catch (Exception e) {
            System.err.println(e.toString());
            return;
        }


        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The chooser lets the user pick the target app; the uri travels as EXTRA_STREAM.
        startActivity(Intent.createChooser(shareIntent, "Share Image"));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling a running AsyncTask means onCancelled runs instead of onPostExecute, so a
        // late result does not touch the destroyed views.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Save button: builds the file name, asks for storage permissions, then writes to
            // Downloads.
            case R.id.despite: {

                int pos = gallery.getSelectedItemPosition();
                String prefix = prefs.getString("teleflora", emptyString);
                String postfix = prefs.getString("instant", emptyString);
                int resId = imageIds.get(pos);
                // The bitmap is decoded before the permission prompt, so it is held in memory
                // while the user answers.
                final Bitmap bitmap = decodeRawImage(resId);

                String[] imageNames = getResources().getStringArray(R.array.picasso);
                // Example: packagePrefix "PinkApp", prefix "_", name "img1", postfix ".jpg" give
                // "PinkApp_img1.jpg". The name comes from the raw string array at pos, which
                // matches imageIds only when every name resolved.
                String fileName = packagePrefix + prefix + imageNames[pos] + postfix;

                // Dexter asks for both storage permissions and reports back asynchronously through
                // the listener.
                Dexter.withContext(activity)
                        .withPermissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE

                        ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {

                            // Runs only if both permissions are granted; a denial does nothing.
                            // A failed write records nothing and stays on this screen.
                            if (!saveImage(bitmap, fileName, "")) return;
                            // The stored value is another preference string with fileName
                            // appended.
                            activity.getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE)
                                    .edit()
                                    .putString("bounds", prefs.getString("amolikamolak", emptyString) + fileName)
                                    .apply();
                            activity.startActivity(new Intent(activity, ReviewActivity.class));

                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing the request lets the system permission dialog show again
                        // without a custom rationale screen.
                        token.continuePermissionRequest();
                    }
                }).check();

                break;
            }

            // Wallpaper button: the dialog is used on Android N and above, where per-screen flags
            // exist.
            case R.id.mustard: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    showWallpaperDialog();
                } else {
                    int pos = gallery.getSelectedItemPosition();
                    try (InputStream in = getResources().openRawResource(imageIds.get(pos))) {
                        // setWallpaper takes the raw stream directly, with no target choice, and
                        // the try closes the stream.
                        setWallpaper(in);
                        setResult(RESULT_OK);
                    } catch (IOException error) {
                        Log.e("chandramohan", error.getMessage());
                    }
                    // This bookkeeping sits outside the try, so it runs and ReviewActivity starts even
                    // when setWallpaper threw.
                    editor = prefs.edit();
                    editor.putLong("gloss", prefs.getLong("gloss", 0) + 1);
                    editor.putLong("ambien", prefs.getLong("ambien", 0) + 1);
                    editor.putString("bounds", (prefs.getString("hariram", emptyString)));
                    editor.apply();
                    prefs = getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
                    startActivity(new Intent(this, ReviewActivity.class));
                }
                break;
            }

            // Share button: decodes the selected image and, once both permissions are granted,
            // hands it to shareImage.
            case R.id.nomination: {
                int pos = gallery.getSelectedItemPosition();

                int resId = imageIds.get(pos);
                final Bitmap bitmap = decodeRawImage(resId);

                Dexter.withContext(activity)
                        .withPermissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE

                        ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {

                            shareImage(bitmap);

                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();

            }
            // The break sits outside the case block but still ends the nomination case.
            break;
        }
    }

    /**
     * Looks up each name in the two string arrays with getIdentifier; a zero result means no such
     * resource and the name is skipped. Example: names ["a", "b"] with only "a" present add one
     * id.
     */
    private void loadResourceIds(Resources resources, String packageName,
                                 int imageResId, int thumbResId) {
        String[] extras = resources.getStringArray(imageResId);
        for (String extra : extras) {
            int resId = resources.getIdentifier(extra, resourceType, packageName);
            if (resId != 0) {
                imageIds.add(resId);
            }
        }
        extras = resources.getStringArray(thumbResId);
        for (String extra : extras) {
            int resId = resources.getIdentifier(extra, resourceType, packageName);
            if (resId != 0) {
                thumbnailIds.add(resId);
            }
        }
    }

    /**
     * Any still-running decode is aborted before a new one starts, so only the latest selection
     * can update the preview.
     */
    public void onItemSelected(AdapterView parent, View v, int position,
                               long id) {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            // Sets the shared options' cancel flag and cancels the task, so a late result is
            // recycled instead of shown.
            loadTask.cancelDecoding();
        }
        if (!skipPreview) {
            loadTask = (BitmapLoadTask) new BitmapLoadTask(this).execute(position);
        }
    }

    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * Feeds the gallery from thumbnailIds, reusing recycled views and pacing interstitial attempts
     * by how many items have been bound.
     */
    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return activity.thumbnailIds.size();
        }

        @Override
        public Object getItem(int position) {
            // Items and ids are just positions; the gallery needs no other data from the adapter.
            return position;
        }

        regular activity;
        private LayoutInflater inflater;

        ImageAdapter(regular context) {
            activity = context;
            inflater = context.getLayoutInflater();
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Every bind counts, including rebinds while scrolling. activity is the outer instance, so
         * adCounter++ and activity.adCounter are one counter. The first tryShowAd call comes on the
         * 33rd bind, later ones on every 26th.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            adCounter++;

            if (((adShownCount == 0 && activity.adCounter > 32) || (adShownCount != 0 && activity.adCounter > 25))) {

                // The ad config is parsed from preferences each time the threshold is reached, so
                // it reflects the latest stored JSON.
                SharedPreferences prefs = getSharedPreferences("bhaveshcoating", Context.MODE_PRIVATE);
                Gson gson = new Gson();
                String json = prefs.getString("cries", "");
                ConfigData config = gson.fromJson(json, ConfigData.class);
                // Reset before the call so the next attempt again needs a full run of binds.
                activity.adCounter = 0;
                AdManager.tryShowAd(regular.this.activity, firstPlacementKey,
                        config.lisp11, secondPlacementKey, config.lisp12, thirdPlacementKey
                        , config.lisp13);

                adShownCount++;
            }

            int thumbRes = activity.thumbnailIds.get(position);
            ImageView image;
            // A null convertView means nothing to reuse, so a fresh ImageView is inflated from the
            // item layout.
            if (convertView == null) {
                image = (ImageView) inflater.inflate(
                        R.layout.eagles, parent, false);
            } else {
                image = (ImageView) convertView;
            }
            image.setImageResource(thumbRes);
            Drawable thumbDrawable = image.getDrawable();
            if (thumbDrawable != null) {
                thumbDrawable.setDither(true);
            } else {
                Log.e("pretoria", String.format(
                        "dominance", thumbRes, position));
            }
            return image;
        }
    }

    /**
     * Decodes the full-size image for one gallery position off the UI thread and swaps it into the
     * preview on completion.
     */
    class BitmapLoadTask extends AsyncTask<Integer, Void, Bitmap> {
        /**
         * One options object per task, shared by the decode and cancelDecoding, so
         * requestCancelDecode can abort a decode already in progress.
         */
        BitmapFactory.Options decodeOptions;
        regular activity;

        BitmapLoadTask(regular activity) {
            decodeOptions = new BitmapFactory.Options();
            this.activity = activity;
            decodeOptions.inDither = false;
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        void cancelDecoding() {
            decodeOptions.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... args) {
            // A task cancelled before it starts skips decoding entirely.
            if (isCancelled()) {
                return null;
            }
            try {
                return BitmapFactory.decodeResource(activity.getResources(),
                        activity.imageIds.get(args[0]), decodeOptions);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            // A null result, from cancellation, an aborted decode or memory failure, changes
            // nothing.
            if (b == null) {
                return;
            }
            // mCancel is the flag requestCancelDecode sets, so a decode aborted mid-way is treated
            // as cancelled even if it returned a bitmap.
            if (!isCancelled() && !decodeOptions.mCancel) {
                if (activity.currentBitmap != null) {
                    // The old bitmap is recycled before the view takes the new one; nothing else
                    // may still draw it.
                    activity.currentBitmap.recycle();
                }
                ImageView view = activity.previewView;
                view.setImageBitmap(b);
                activity.currentBitmap = b;
                final Drawable drawable = view.getDrawable();
                // Filtering and dithering smooth the full image when the view scales it.
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                view.postInvalidate();

                // Clearing the field lets onItemSelected and onDestroy see no task in progress.
                activity.loadTask = null;
            } else {
                // A bitmap that will not be shown is recycled at once to free its memory.
                b.recycle();
            }
        }
    }


}
