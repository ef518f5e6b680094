/*
 * Part of the PictureSelector replacement (not served): lets the user pick a picture with the
 * system's picker, copies it to a file under the app's files directory (scaled when cropping), so
 * that clearing the cache keeps it, and returns that file's path in the extra "image_Path".
 * Cancelling returns no data.
 */
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PictureSelectActivity extends Activity {
    static final String CROP_ENABLED = "cropEnabled";
    static final String CROP_WIDTH = "cropWidth";
    static final String CROP_HEIGHT = "cropHeight";
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            path = savePicture(data);
        }
        if (path != null) {
            setResult(RESULT_OK, new Intent().putExtra("image_Path", path));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private String savePicture(Intent data) {
        Intent request = getIntent();
        File file = new File(getFilesDir(), "picture_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            if (request.getBooleanExtra(CROP_ENABLED, false)) {
                bitmap = Bitmap.createScaledBitmap(bitmap, request.getIntExtra(CROP_WIDTH, bitmap.getWidth()),
                        request.getIntExtra(CROP_HEIGHT, bitmap.getHeight()), true);
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
