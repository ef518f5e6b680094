/*
 * Stand-in for BigImageViewer's Fresco loader, which is not served: it hands on to the served
 * GlideImageLoader of BigImageViewer, which really loads the pictures.
 */
package com.github.piasy.biv.loader.fresco;

import android.content.Context;

import com.github.piasy.biv.loader.ImageLoader;
import com.github.piasy.biv.loader.glide.GlideImageLoader;

public final class FrescoImageLoader {
    public static ImageLoader with(Context appContext) {
        return GlideImageLoader.with(appContext);
    }
}
