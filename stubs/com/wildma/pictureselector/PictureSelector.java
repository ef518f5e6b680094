/*
 * Replacement for com.wildma:PictureSelector, which is not served, written from its caller: it
 * starts PictureSelectActivity, which answers the caller's onActivityResult with the request code
 * and the picked picture's file path in the extra "image_Path".
 */
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;

public class PictureSelector {
    private final Activity mActivity;
    private final int mRequestCode;

    private PictureSelector(Activity activity, int requestCode) {
        mActivity = activity;
        mRequestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector(activity, requestCode);
    }

    /**
     * With cropEnabled the picture is scaled to cropWidth x cropHeight; the aspect is that size's.
     */
    public void selectPicture(boolean cropEnabled, int cropWidth, int cropHeight, int aspectX, int aspectY) {
        Intent intent = new Intent(mActivity, PictureSelectActivity.class);
        intent.putExtra(PictureSelectActivity.CROP_ENABLED, cropEnabled);
        intent.putExtra(PictureSelectActivity.CROP_WIDTH, cropWidth);
        intent.putExtra(PictureSelectActivity.CROP_HEIGHT, cropHeight);
        mActivity.startActivityForResult(intent, mRequestCode);
    }
}
