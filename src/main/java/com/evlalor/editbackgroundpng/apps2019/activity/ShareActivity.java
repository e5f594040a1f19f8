/*
 * Shows the finished image from EditActivity along with its saved path, and shares it either to
 * one chosen app or through the system chooser. Every click first writes EditActivity.finalBitmap
 * as a PNG into the external cache, turns that file into a shareable uri and builds one
 * ACTION_SEND intent; the id of the clicked view then picks the target package. onCreate also
 * opens a loading dialog that closes after five seconds, when an interstitial loads, or two
 * seconds after a load fails, whichever comes first. It also fills a native ad container and asks
 * for a rating until the user taps the rate image. Back and the home icon both restart the app at
 * SecondSplashActivity in a cleared task.
 */
package com.evlalor.editbackgroundpng.apps2019.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.evlalor.editbackgroundpng.apps2019.R;
import com.evlalor.editbackgroundpng.apps2019.SplashExit.activities.SecondSplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set by showNativeAd during onCreate and released in onDestroy.
     */
    private NativeAd nativeAd;
    /**
     * Holds only the most recent ad from showFbFullAd; its listeners read this field, not the ad
     * each one was created for.
     */
    private InterstitialAd interstitialAd;
    /**
     * Created and shown in onCreate; a five-second timer and the interstitial listener may each
     * dismiss it.
     */
    private ProgressDialog dialog;
    private ImageView ivHome, iv_Image;
    private FloatingActionButton wa, fb, twitter, insta, more;
    private TextView path;
    /**
     * Rewritten on each click in onClick, and shareUri below is derived from it in the same call.
     */
    private File shareFile;
    Uri shareUri;

    /**
     * Reads EditActivity's static finalBitmap and urlForShareImage, so EditActivity must have set
     * both before this screen starts.
     */
    private void bindViews() {

        ivHome = findViewById(R.id.ivHome);
        ivHome.setOnClickListener(this);

        iv_Image = findViewById(R.id.iv_Image);
        iv_Image.setImageBitmap(EditActivity.finalBitmap);

        path = findViewById(R.id.path);
        path.setText(EditActivity.urlForShareImage);

        wa = findViewById(R.id.wa);
        wa.setOnClickListener(this);
        fb = findViewById(R.id.fb);
        fb.setOnClickListener(this);
        twitter = findViewById(R.id.twitter);
        twitter.setOnClickListener(this);
        insta = findViewById(R.id.insta);
        insta.setOnClickListener(this);
        more = findViewById(R.id.more);
        more.setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share);

        // A builder with no detections gives a policy that detects nothing, and setting it
        // replaces the process-wide VM policy. This turns off every VM-level StrictMode check for
        // the process, file uri exposure included.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // The delayed dismiss below runs even if an ad listener has already closed the dialog;
        // dismissing twice is harmless.
        dialog = new ProgressDialog(ShareActivity.this, R.style.FbAdDialogStyle);
        dialog.setMessage("Loading Ads..");
        dialog.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dialog.dismiss();
            }
        }, 5000);

        // Each call destroys the ad in the interstitialAd field, replaces it with a new ad and
        // starts loading it.
        showFbFullAd();
        showNativeAd(this, findViewById(R.id.native_ad_container));
        // The native ad is requested between the two interstitial calls. After this second call,
        // the field and every listener's isAdLoaded check refer only to the ad it created.
        showFbFullAd();

        bindViews();
        // Runs last, so the rate dialog is opened while the loading dialog is still showing.
        showRateDialog();
    }

    @Override
    protected void onDestroy() {
        // Both fields are set during onCreate through showFbFullAd and showNativeAd.
        interstitialAd.destroy();
        nativeAd.destroy();
        super.onDestroy();
    }

    private Dialog rateDialog;

    private SharedPreferences preferences;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void showRateDialog() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The flag defaults to false, so the dialog appears every time this screen is created
        // until the rate image is tapped; closing the dialog any other way leaves the flag unset.
        Boolean isRated = preferences.getBoolean("isRated", false);
        if (!isRated) {
            rateDialog = new Dialog(this, android.R.style.Theme_Translucent);
            rateDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rateDialog.setContentView(R.layout.rate_dialog);
            ImageView rate = rateDialog.findViewById(R.id.rate);
            rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is stored before leaving for the store, so the dialog stays away
                    // even if the store cannot be opened.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("isRated", true);
                    editor.apply();
                    gotoStore("market://details?id=" + getPackageName());
                    rateDialog.cancel();
                }
            });
            rateDialog.show();

        }
    }

    /**
     * Loading is asynchronous; when it succeeds, onAdLoaded dismisses the loading dialog and shows
     * the ad straight away, with no user action.
     */
    private void showFbFullAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_inter));
        interstitialAd.setAdListener(new InterstitialAdListener() {

            public void onInterstitialDisplayed(Ad ad) {
            }

            public void onInterstitialDismissed(Ad ad) {
            }

            // After a failed load the loading dialog is dismissed two seconds later, unless the
            // five-second timer has already closed it.
            public void onError(Ad ad, AdError adError) {
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                    }
                }, 2000);

            }

            public void onAdLoaded(Ad ad) {
                // Checks the field rather than the ad argument, so a callback from a replaced ad
                // shows the current ad only if that one has also finished loading.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    dialog.dismiss();
                    interstitialAd.show();
                }
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * A market uri opens a store app; when no app can handle it, the ActivityNotFoundException
     * becomes a toast instead of a crash.
     */
    public void gotoStore(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TASK together with NEW_TASK empties the existing task before SecondSplashActivity
        // starts, so back from there does not lead to this screen or the editing screens.
        Intent intent = new Intent(getApplicationContext(), SecondSplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        // The path is built by joining strings, so FileName must begin with a separator to land
        // inside the cache directory; for example, a cache dir of /x/cache and a FileName of
        // /img.png give /x/cache/img.png. The file is rewritten on every click, ivHome included.
        shareFile = new File(getExternalCacheDir() + EditActivity.FileName);
        try {
            FileOutputStream fos = new FileOutputStream(shareFile);
            // PNG is lossless, so the quality value of 100 has no effect. Any write error is
            // rethrown unchecked and ends the click before any intent is sent.
            EditActivity.finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Created By : https://play.google.com/store/apps/details?id=" + getPackageName());

        // On Android M+ the uri is a "content" uri from the FileProvider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The authority must match a FileProvider declared for the app whose paths cover the
            // external cache, or getUriForFile throws IllegalArgumentException.
            shareUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", shareFile);
        } else {
            shareUri = Uri.fromFile(shareFile);
        }
        sendIntent.putExtra(Intent.EXTRA_STREAM, shareUri);

        switch (view.getId()) {
            // Each named-app case ties the intent to one package; if that app is not installed,
            // startActivity throws ActivityNotFoundException and the catch shows a toast.
            case R.id.fb:
                try {
                    sendIntent.setPackage("com.facebook.katana");
                    startActivity(sendIntent);
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.insta:
                try {
                    sendIntent.setPackage("com.instagram.android");
                    startActivity(sendIntent);
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.twitter:
                try {
                    sendIntent.setPackage("com.twitter.android");
                    startActivity(sendIntent);
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "Twitter doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            // Home still goes through the file write above but sends nothing; it restarts at the
            // splash screen the same way back does.
            case R.id.ivHome:
                onBackPressed();
                break;
            case R.id.wa:
                try {
                    sendIntent.setPackage("com.whatsapp");
                    startActivity(sendIntent);
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.more:
                startActivity(Intent.createChooser(sendIntent, "Share Image using"));
                break;
        }
    }

    /**
     * Only a successful load makes the container visible and fills it; an error is just logged and
     * leaves the container as the layout defines it.
     */
    public void showNativeAd(final Context context, final LinearLayout adContainer) {
        nativeAd = new NativeAd(context, getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(final Ad ad, AdError error) {
                Log.i("hr", "onError:n " + error.getErrorCode() + " " + error.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.i("hr", "onLoad:n ");
                adContainer.setVisibility(View.VISIBLE);

                // Inflate Native Ad into Container
                LinearLayout adView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ad_unit_fb_second_splash, adContainer, false);

                if (adContainer != null) {
                    // Clearing first means the container holds only this ad's layout once the new
                    // view is added.
                    adContainer.removeAllViews();
                }
                adContainer.addView(adView);

                // Look up the ad's views.
                AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                TextView sponsoredLabel = adView.findViewById(R.id.sponsored_label);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                // With no call to action the button becomes INVISIBLE, which still keeps its space
                // in the layout, unlike GONE.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());


                // Adding the AdChoices icon
                LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                // The AdChoices icon is built from the loaded ad and placed in its own container
                // inside the inflated view.
                adChoicesContainer.addView(adChoicesView);
                List<View> clickableView = new ArrayList<>();
                clickableView.add(nativeAdTitle);
                clickableView.add(nativeAdCallToAction);
                // Only the title and the call-to-action button are registered as clickable; the
                // media and icon views are passed so the library can fill them from the ad.
                nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableView);

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

}
