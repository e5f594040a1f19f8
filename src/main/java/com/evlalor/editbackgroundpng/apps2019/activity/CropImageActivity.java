/*
 * Lets the user crop and rotate the picture held in Util.bitmap, then passes the cropped result on
 * through that same static field and opens EditActivity. onCreate sets up a full-screen window and
 * creates an interstitial ad and starts loading it. bindViews then puts the bitmap into the crop
 * view and sends every button to onClick. Each aspect-ratio button clears all highlights through
 * manageColorFilter, tints its own icon and label, and sets the matching crop mode, so exactly one
 * ratio option looks selected at a time. The Done button shows the interstitial only if it has
 * already finished loading.
 */
package com.evlalor.editbackgroundpng.apps2019.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.isseiaoki.simplecropview.CropImageView;
import com.evlalor.editbackgroundpng.apps2019.R;
import com.evlalor.editbackgroundpng.apps2019.other.Util;

public class CropImageActivity extends AppCompatActivity implements View.OnClickListener {

    private CropImageView mCropView;
    /**
     * Only these containers are kept as fields; the Original and 4:6 containers get their listener
     * in bindViews without being stored.
     */
    private LinearLayout lll_free, lll_1_1, lll_3_4, lll_4_3, lll_6_4, lll_9_16, lll_16_9;
    /**
     * Labels and icons come in pairs, one pair for each ratio option; manageColorFilter resets all
     * nine pairs and onClick tints one pair with colorAccent to mark the active crop mode.
     */
    private TextView tv_free, tv_Original, tv_1_1, tv_3_4, tv_4_3, tv_4_6, tv_6_4, tv_9_16, tv_16_9;
    private ImageView ll_free, ll_Original, ll_1_1, ll_3_4, ll_4_3, ll_4_6, ll_6_4, ll_9_16, ll_16_9;
    /**
     * Stays null until initAdmobInterstitial runs, which is why the load and show helpers check
     * for null first.
     */
    private InterstitialAd mInterstitialAd;


    /**
     * Needs setContentView to have run, because every lookup reads the activity_crop_image layout;
     * the crop view starts on Util.bitmap in FREE mode.
     */
    private void bindViews() {
        mCropView = findViewById(R.id.cropImageView);
        mCropView.setImageBitmap(Util.bitmap);
        mCropView.setCropMode(CropImageView.CropMode.FREE);

        lll_free = findViewById(R.id.lll_free);
        lll_free.setOnClickListener(this);
        findViewById(R.id.lll_Original).setOnClickListener(this);
        lll_1_1 = findViewById(R.id.lll_1_1);
        lll_1_1.setOnClickListener(this);
        lll_3_4 = findViewById(R.id.lll_3_4);
        lll_3_4.setOnClickListener(this);
        lll_4_3 = findViewById(R.id.lll_4_3);
        lll_4_3.setOnClickListener(this);
        findViewById(R.id.lll_4_6).setOnClickListener(this);
        lll_6_4 = findViewById(R.id.lll_6_4);
        lll_6_4.setOnClickListener(this);
        lll_9_16 = findViewById(R.id.lll_9_16);
        lll_9_16.setOnClickListener(this);
        lll_16_9 = findViewById(R.id.lll_16_9);
        lll_16_9.setOnClickListener(this);

        ll_free = findViewById(R.id.ll_free);
        ll_Original = findViewById(R.id.ll_Original);
        ll_1_1 = findViewById(R.id.ll_1_1);
        ll_3_4 = findViewById(R.id.ll_3_4);
        ll_4_3 = findViewById(R.id.ll_4_3);
        ll_4_6 = findViewById(R.id.ll_4_6);
        ll_6_4 = findViewById(R.id.ll_6_4);
        ll_9_16 = findViewById(R.id.ll_9_16);
        ll_16_9 = findViewById(R.id.ll_16_9);

        tv_free = findViewById(R.id.tv_free);
        tv_Original = findViewById(R.id.tv_Original);
        tv_1_1 = findViewById(R.id.tv_1_1);
        tv_3_4 = findViewById(R.id.tv_3_4);
        tv_4_3 = findViewById(R.id.tv_4_3);
        tv_4_6 = findViewById(R.id.tv_4_6);
        tv_6_4 = findViewById(R.id.tv_6_4);
        tv_9_16 = findViewById(R.id.tv_9_16);
        tv_16_9 = findViewById(R.id.tv_16_9);

        // Must come after all nine icons and labels are assigned above, since it calls a method on
        // each of them; the free option is then tinted to match the FREE mode set on the crop
        // view.
        manageColorFilter();
        ll_free.setColorFilter(getResources().getColor(R.color.colorAccent));
        tv_free.setTextColor(getResources().getColor(R.color.colorAccent));


        // Close, rotate and Done share the same onClick as the ratio options and are told apart
        // there by view id.
        findViewById(R.id.buttonclose).setOnClickListener(this);
        findViewById(R.id.buttonRotateLeft).setOnClickListener(this);
        findViewById(R.id.buttonRotateRight).setOnClickListener(this);
        findViewById(R.id.buttonDone).setOnClickListener(this);
    }

    /**
     * Builds the ad with the unit id from the admob_inter string but does not request it, so
     * loadAdmobInterstitial has to be called afterwards.
     */
    private void initAdmobInterstitial(final Context context) {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_inter));
        mInterstitialAd.setAdListener(new AdListener() {
            // Requests a fresh ad once the shown one is closed, so a later show call has a loaded
            // ad to display.
            public void onAdClosed() {
                super.onAdClosed();
                loadAdmobInterstitial();
            }

            // A failed load is only logged and not retried, so showAdmobInterstitial finds nothing
            // loaded and skips the ad.
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.i("dsityadmobintr", "onAdFailedToLoad: " + errorCode);
            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            public void onAdLoaded() {
                super.onAdLoaded();
            }

            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * Does nothing until initAdmobInterstitial has set the field.
     */
    private void loadAdmobInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }


    /**
     * Clears the tint on every ratio icon and turns every label white; callers tint the chosen
     * option afterwards, and this reset-then-tint order is what keeps a single highlight.
     */
    private void manageColorFilter() {
        ll_free.setColorFilter(null);
        ll_Original.setColorFilter(null);
        ll_1_1.setColorFilter(null);
        ll_3_4.setColorFilter(null);
        ll_4_3.setColorFilter(null);
        ll_4_6.setColorFilter(null);
        ll_6_4.setColorFilter(null);
        ll_9_16.setColorFilter(null);
        ll_16_9.setColorFilter(null);

        tv_free.setTextColor(getResources().getColor(R.color.white));
        tv_Original.setTextColor(getResources().getColor(R.color.white));
        tv_1_1.setTextColor(getResources().getColor(R.color.white));
        tv_3_4.setTextColor(getResources().getColor(R.color.white));
        tv_4_3.setTextColor(getResources().getColor(R.color.white));
        tv_4_6.setTextColor(getResources().getColor(R.color.white));
        tv_6_4.setTextColor(getResources().getColor(R.color.white));
        tv_9_16.setTextColor(getResources().getColor(R.color.white));
        tv_16_9.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Returns quietly when no ad has finished loading, so Done never waits on the network.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) mInterstitialAd.show();
    }

    /**
     * Each ratio case follows the same steps: reset the highlights, tint its own icon and label,
     * then set the crop mode. The rotate cases leave the highlight as it is.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonDone:

                // Util.bitmap is how the image reaches EditActivity, so it is replaced before that
                // activity starts. If getCroppedBitmap throws, the assignment never happens,
                // finish is skipped and this screen stays open with the old bitmap.
                try {
                    Util.bitmap = mCropView.getCroppedBitmap();
                    startActivity(new Intent(this, EditActivity.class));
                    // The ad is shown after EditActivity is started, so it covers the new screen;
                    // finish then takes this screen off the back stack.
                    showAdmobInterstitial();
                    finish();
                } catch (Exception ignored) {
                }
                break;
            case R.id.buttonclose:
                onBackPressed();
                break;

            case R.id.lll_Original:
                manageColorFilter();
                ll_Original.setColorFilter(getResources().getColor(R.color.colorAccent));
                tv_Original.setTextColor(getResources().getColor(R.color.colorAccent));
                // FIT_IMAGE ties the crop frame to the picture's own aspect ratio, which is what
                // the Original option offers.
                mCropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                break;
            case R.id.lll_free:
                manageColorFilter();
                ll_free.setColorFilter(getResources().getColor(R.color.colorAccent));
                tv_free.setTextColor(getResources().getColor(R.color.colorAccent));
                mCropView.setCropMode(CropImageView.CropMode.FREE);
                break;
            case R.id.lll_1_1:
                manageColorFilter();
                ll_1_1.setColorFilter(getResources().getColor(R.color.colorAccent));
                tv_1_1.setTextColor(getResources().getColor(R.color.colorAccent));
                mCropView.setCropMode(CropImageView.CropMode.SQUARE);
                break;
            case R.id.lll_3_4:
                manageColorFilter();
                ll_3_4.setColorFilter(getResources().getColor(R.color.colorAccent));
                tv_3_4.setTextColor(getResources().getColor(R.color.colorAccent));
                mCropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;
            case R.id.lll_4_3:
                manageColorFilter();
                ll_4_3.setColorFilter(getResources().getColor(R.color.colorAccent));
                tv_4_3.setTextColor(getResources().getColor(R.color.colorAccent));
                mCropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;
            case R.id.lll_4_6:
                manageColorFilter();
                ll_4_6.setColorFilter(getResources().getColor(R.color.colorAccent));
                tv_4_6.setTextColor(getResources().getColor(R.color.colorAccent));
                // Sets a custom ratio of 4 wide by 6 high, the same shape as 2:3 portrait; the 6,4
                // case below is its landscape mirror.
                mCropView.setCustomRatio(4, 6);
                break;
            case R.id.lll_6_4:
                manageColorFilter();
                ll_6_4.setColorFilter(getResources().getColor(R.color.colorAccent));
                tv_6_4.setTextColor(getResources().getColor(R.color.colorAccent));
                mCropView.setCustomRatio(6, 4);
                break;
            case R.id.lll_9_16:
                manageColorFilter();
                ll_9_16.setColorFilter(getResources().getColor(R.color.colorAccent));
                tv_9_16.setTextColor(getResources().getColor(R.color.colorAccent));
                mCropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;
            case R.id.lll_16_9:
                manageColorFilter();
                ll_16_9.setColorFilter(getResources().getColor(R.color.colorAccent));
                tv_16_9.setTextColor(getResources().getColor(R.color.colorAccent));
                mCropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;
            case R.id.buttonRotateLeft:
                // ROTATE_M90D turns the image 90 degrees counterclockwise and ROTATE_90D below
                // turns it clockwise; neither changes which ratio option is highlighted.
                mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;
            case R.id.buttonRotateRight:
                mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
        }
    }

    /**
     * requestWindowFeature has to run before setContentView, or the framework throws. The ad is
     * created before it is loaded because loadAdmobInterstitial does nothing while the field is
     * null.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_crop_image);

        initAdmobInterstitial(this);
        loadAdmobInterstitial();

        bindViews();
    }
}
