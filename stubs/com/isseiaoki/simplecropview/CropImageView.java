/*
 * Stand-in for SimpleCropView's CropImageView, which no registry serves: a small working
 * replacement with only what CropImageActivity calls. It shows the image as rotated so far and
 * crops it to the largest centred frame of the chosen width:height ratio.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    /** Width:height of the frame; 0:0 keeps the whole image. */
    public enum CropMode {
        FREE(0, 0), FIT_IMAGE(0, 0), SQUARE(1, 1), RATIO_3_4(3, 4), RATIO_4_3(4, 3),
        RATIO_9_16(9, 16), RATIO_16_9(16, 9);

        final int width, height;

        CropMode(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** Positive degrees turn clockwise. */
    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private Bitmap image;
    private int ratioWidth, ratioHeight;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setCropMode(CropMode mode) {
        setCustomRatio(mode.width, mode.height);
    }

    public void setCustomRatio(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
    }

    public void rotateImage(RotateDegrees degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.degrees);
        setImageBitmap(Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true));
    }

    /** A new bitmap of the shown image, cut to the largest centred frame of the ratio. */
    public Bitmap getCroppedBitmap() {
        int width = image.getWidth(), height = image.getHeight();
        if (ratioWidth > 0) {
            if (width * ratioHeight > height * ratioWidth) width = height * ratioWidth / ratioHeight;
            else height = width * ratioHeight / ratioWidth;
        }
        Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(cropped).drawBitmap(image, (width - image.getWidth()) / 2f, (height - image.getHeight()) / 2f, null);
        return cropped;
    }
}
