/*
 * Adapts Glide to the banner library's loader, so each banner image path, of whatever type Glide
 * accepts, loads into its ImageView.
 */
package cn.com.teldevel.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 自定义banner图片加载
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
