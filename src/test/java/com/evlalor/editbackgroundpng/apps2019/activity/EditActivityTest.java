/*
 * Robolectric tests of the edit screen, reached as the app reaches it: a picture in Util.bitmap, a
 * square crop on CropImageActivity, and the intent its Done started. They check what Save writes
 * to disk and to EditActivity's static fields. They also check that a failing write keeps the user
 * on this screen.
 */
package com.evlalor.editbackgroundpng.apps2019.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.evlalor.editbackgroundpng.apps2019.R;
import com.evlalor.editbackgroundpng.apps2019.other.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /** Opens the crop screen on a 300x200 picture, crops it square and follows Done. */
    private static EditActivity openAfterCrop() {
        // With a 1:1 ratio, 300 * 1 exceeds 200 * 1, so the crop is 200x200.
        Util.bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class).setup().get();
        crop.findViewById(R.id.lll_1_1).performClick();
        crop.findViewById(R.id.buttonDone).performClick();
        Intent edit = shadowOf(crop).getNextStartedActivity();
        return Robolectric.buildActivity(EditActivity.class, edit).setup().get();
    }

    @Test
    public void saveWritesThePngAndOpensTheShareScreen() throws Exception {
        EditActivity activity = openAfterCrop();
        ImageView shown = activity.findViewById(R.id.iv_Image);
        assertSame(Util.bitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());

        activity.findViewById(R.id.buttonSave).performClick();
        assertSame(Util.bitmap, EditActivity.finalBitmap);
        // The middle of the name is the save time, so only its ends are fixed.
        assertTrue(EditActivity.FileName.startsWith("/") && EditActivity.FileName.endsWith(".png"));
        assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + EditActivity.FileName, EditActivity.urlForShareImage);
        // Decoding the written file back proves that a PNG of the cropped size reached disk.
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(EditActivity.urlForShareImage));
        assertEquals(200, saved.getWidth());
        assertEquals(200, saved.getHeight());
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedWriteShowsAToastAndStays() {
        EditActivity activity = openAfterCrop();
        // Compressing a recycled bitmap throws, which sends Save into its catch.
        Util.bitmap.recycle();
        activity.findViewById(R.id.buttonSave).performClick();
        assertEquals("The image could not be saved", ShadowToast.getTextOfLatestToast());
        // No share screen is started after the failure.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
