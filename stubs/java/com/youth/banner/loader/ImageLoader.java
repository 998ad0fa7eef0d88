package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for youth banner 1.x ImageLoader, written from the app's GlideImageLoader, which
 * extends it: the Banner calls displayImage for each page's image.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
