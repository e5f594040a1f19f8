/*
 * One Robolectric test follows the launcher screen through a whole pick. It starts the activity
 * the manifest names for launching, saves a screenshot, clicks Start and checks the picker intent.
 * It then answers that same intent three times: cancelled, with a file of text, and with a real
 * PNG. Only the last answer may fill Util.bitmap and start the crop screen.
 */
package com.evlalor.editbackgroundpng.apps2019.SplashExit.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.evlalor.editbackgroundpng.apps2019.R;
import com.evlalor.editbackgroundpng.apps2019.activity.CropImageActivity;
import com.evlalor.editbackgroundpng.apps2019.other.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecondSplashActivityTest {

    /** Starts the app as a device does, from the manifest's launch intent, and saves its window. */
    @Test
    public void startPicksAnImageAndOpensTheCropScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class is read from the launch intent's component, so the test follows
        // whatever activity the manifest declares.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        View window = splash.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, so the screenshot lands in a target
        // folder there.
        picture.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/start.png"));

        splash.findViewById(R.id.buttonStart).performClick();
        ShadowActivity activity = shadowOf(splash);
        Intent pick = activity.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A cancelled result returns before decoding, so no toast appears.
        activity.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getLatestToast());
        File file = File.createTempFile("picked", ".png");
        // These are text bytes that decodeStream cannot read, so the bitmap stays null.
        new FileOutputStream(file).write("not an image".getBytes());
        activity.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals("This file is not an image", ShadowToast.getTextOfLatestToast());
        // The picker is still the only start recorded, so the rejected file opened nothing.
        assertEquals(pick, activity.getNextStartedActivity());

        // The same file is overwritten with a 30x20 PNG, so the same Uri now decodes.
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        activity.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(30, Util.bitmap.getWidth());
        assertEquals(20, Util.bitmap.getHeight());
        assertEquals(CropImageActivity.class.getName(), activity.getNextStartedActivity().getComponent().getClassName());
    }
}
