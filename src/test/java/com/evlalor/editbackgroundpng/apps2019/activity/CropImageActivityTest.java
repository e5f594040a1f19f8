/*
 * Robolectric tests of the crop screen. Before each test, a 400x200 picture with a red left half
 * and a blue right half is put in Util.bitmap. A test opens CropImageActivity and clicks ratio,
 * rotate, close or Done, then reads the crop back from Util.bitmap. The expected sizes follow
 * CropImageView, which cuts the largest centred frame of the chosen ratio.
 */
package com.evlalor.editbackgroundpng.apps2019.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlalor.editbackgroundpng.apps2019.R;
import com.evlalor.editbackgroundpng.apps2019.other.Util;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

    /**
     * Each row pairs an option's icon with its label; clicks go to the option's separate lll_
     * view.
     */
    private static final int[][] OPTIONS = {
            {R.id.ll_free, R.id.tv_free}, {R.id.ll_Original, R.id.tv_Original}, {R.id.ll_1_1, R.id.tv_1_1},
            {R.id.ll_3_4, R.id.tv_3_4}, {R.id.ll_4_3, R.id.tv_4_3}, {R.id.ll_4_6, R.id.tv_4_6},
            {R.id.ll_6_4, R.id.tv_6_4}, {R.id.ll_9_16, R.id.tv_9_16}, {R.id.ll_16_9, R.id.tv_16_9}};

    /** 400x200, red on the left half and blue on the right. */
    @Before
    public void pickImage() {
        Util.bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        Util.bitmap.eraseColor(Color.BLUE);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) Util.bitmap.setPixel(x, y, Color.RED);
        }
    }

    private static CropImageActivity open() {
        return Robolectric.buildActivity(CropImageActivity.class).setup().get();
    }

    /**
     * The chosen option must have a colour filter on its icon and its label in colorAccent; every
     * other option must have neither.
     */
    private static void assertOnlyAccented(CropImageActivity activity, int icon) {
        int accent = activity.getResources().getColor(R.color.colorAccent);
        for (int[] option : OPTIONS) {
            boolean chosen = option[0] == icon;
            assertEquals(chosen, ((ImageView) activity.findViewById(option[0])).getColorFilter() != null);
            assertEquals(chosen, ((TextView) activity.findViewById(option[1])).getCurrentTextColor() == accent);
        }
    }

    @Test
    public void aRatioAccentsOnlyItsOptionAndShapesTheCrop() {
        CropImageActivity activity = open();
        assertOnlyAccented(activity, R.id.ll_free);
        activity.findViewById(R.id.lll_1_1).performClick();
        assertOnlyAccented(activity, R.id.ll_1_1);
        activity.findViewById(R.id.lll_4_6).performClick();
        assertOnlyAccented(activity, R.id.ll_4_6);
        activity.findViewById(R.id.buttonDone).performClick();
        // For 4:6 on 400x200: 400*6 = 2400 exceeds 200*4 = 800, so the width shrinks to 200*4/6 =
        // 133 in integer division and the height stays 200.
        assertEquals(133, Util.bitmap.getWidth());
        assertEquals(200, Util.bitmap.getHeight());
    }

    @Test
    public void rotateTurnsTheResult() {
        CropImageActivity activity = open();
        activity.findViewById(R.id.buttonRotateRight).performClick();
        activity.findViewById(R.id.buttonDone).performClick();
        // A clockwise quarter turn makes 400x200 into 200x400 and moves the red left half to the
        // top, so (100, 50) is red.
        assertEquals(200, Util.bitmap.getWidth());
        assertEquals(400, Util.bitmap.getHeight());
        assertEquals(Color.RED, Util.bitmap.getPixel(100, 50));

        // Done replaced Util.bitmap with the turned crop, so the original picture is laid down
        // again.
        pickImage();
        activity = open();
        activity.findViewById(R.id.buttonRotateLeft).performClick();
        activity.findViewById(R.id.buttonDone).performClick();
        // A counter-clockwise turn moves the red half to the bottom, below y = 200.
        assertEquals(Color.RED, Util.bitmap.getPixel(100, 350));
    }

    @Test
    public void closeLeavesTheScreen() {
        CropImageActivity activity = open();
        activity.findViewById(R.id.buttonclose).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneHandsTheCropToTheEditScreenAndReloadsTheShownAd() throws Exception {
        Bitmap picked = Util.bitmap;
        CropImageActivity activity = open();
        // The ad is private, so it is read by reflection.
        Field field = CropImageActivity.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        InterstitialAd ad = (InterstitialAd) field.get(activity);
        assertTrue(ad.isLoaded());

        activity.findViewById(R.id.buttonDone).performClick();
        assertNotSame(picked, Util.bitmap);
        assertEquals(400, Util.bitmap.getWidth());
        assertEquals(EditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Showing clears the loaded flag; it comes back only once the main looper runs the load
        // queued after Done.
        assertFalse(ad.isLoaded());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isLoaded());
    }
}
