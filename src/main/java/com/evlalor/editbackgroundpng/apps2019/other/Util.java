package com.evlalor.editbackgroundpng.apps2019.other;

import android.graphics.Bitmap;

/**
 * State shared between the screens: the picture being worked on. The start screen sets it,
 * CropImageActivity replaces it with the crop, EditActivity shows and saves it.
 */
public class Util {
    public static Bitmap bitmap;
}
