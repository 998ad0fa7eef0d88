package cn.com.teldevel.util;

import android.content.Context;
import android.graphics.Bitmap;

public class Utils {

    /**
     * dp 转为像素，四舍五入。
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 把图片缩放到 width x height。
     */
    public static Bitmap getBitmapByScale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
