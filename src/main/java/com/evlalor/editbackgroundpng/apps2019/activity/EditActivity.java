package com.evlalor.editbackgroundpng.apps2019.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.evlalor.editbackgroundpng.apps2019.R;
import com.evlalor.editbackgroundpng.apps2019.other.Util;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the cropped Util.bitmap. Save writes it as a PNG into the app's pictures folder and sets
 * the three static fields that ShareActivity reads before opening it.
 */
public class EditActivity extends AppCompatActivity implements View.OnClickListener {

    public static Bitmap finalBitmap;
    public static String urlForShareImage;
    // Begins with '/', because ShareActivity appends it to a folder path with no separator.
    public static String FileName;

    private void bindViews() {
        ImageView iv_Image = findViewById(R.id.iv_Image);
        iv_Image.setImageBitmap(Util.bitmap);
        findViewById(R.id.buttonSave).setOnClickListener(this);
    }

    public void onClick(View v) {
        // A new name for each save, so an earlier picture is never overwritten.
        String name = "/" + System.currentTimeMillis() + ".png";
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + name);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            Util.bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            Toast.makeText(this, "The image could not be saved", Toast.LENGTH_LONG).show();
            return;
        }
        finalBitmap = Util.bitmap;
        FileName = name;
        urlForShareImage = file.getAbsolutePath();
        startActivity(new Intent(this, ShareActivity.class));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);
        bindViews();
    }
}
