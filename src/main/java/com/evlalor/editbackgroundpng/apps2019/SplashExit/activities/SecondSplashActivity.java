/*
 * The window goes full screen with no title before the layout is set, and Start is bound to
 * onClick. A click sends an ACTION_GET_CONTENT request for any image type under PICK_IMAGE.
 * onActivityResult accepts only that code, with RESULT_OK and non-null data. It then opens the
 * returned Uri through the content resolver and decodes it. Util.bitmap is the only state handed
 * on, and it is written before the crop screen is started.
 */
package com.evlalor.editbackgroundpng.apps2019.SplashExit.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.evlalor.editbackgroundpng.apps2019.R;
import com.evlalor.editbackgroundpng.apps2019.activity.CropImageActivity;
import com.evlalor.editbackgroundpng.apps2019.other.Util;

import java.io.InputStream;

/**
 * The launcher screen. Start asks for a picture; the picked one is decoded into Util.bitmap and
 * CropImageActivity opens on it.
 */
public class SecondSplashActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult checks to tell this pick apart from other results.
     */
    private static final int PICK_IMAGE = 1;

    private void bindViews() {
        findViewById(R.id.buttonStart).setOnClickListener(this);
    }

    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    /**
     * A cancelled pick does nothing. A picked file that does not decode shows a toast and this
     * screen stays.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) return;
        Bitmap bitmap = null;
        // Try-with-resources closes the stream. An open that throws is swallowed and leaves bitmap
        // null, the same as bytes that decodeStream cannot read.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception ignored) {
        }
        if (bitmap == null) {
            Toast.makeText(this, "This file is not an image", Toast.LENGTH_LONG).show();
            return;
        }
        Util.bitmap = bitmap;
        startActivity(new Intent(this, CropImageActivity.class));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_second_splash);
        bindViews();
    }
}
