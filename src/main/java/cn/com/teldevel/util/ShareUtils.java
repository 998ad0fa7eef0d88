/*
 * Opens the Umeng share board for either a web page or a single image, with a light gray
 * background and circular icons. shareWeb builds a web card with a title, description and
 * thumbnail, and offers QQ, Qzone, WeChat, WeChat Moments and Weibo. shareImage offers the same
 * platforms except Weibo. Both attach a listener that reports success, failure or cancellation as
 * a toast naming the platform via getMediaName. When the error text contains "2008", the toast
 * instead asks the user to install the app.
 */
package cn.com.teldevel.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.Toast;

import cn.com.teldevel.R;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareUtils {


    /**
     * 分享列表 显示 QQ,QQ空间,微信,微信朋友圈,新浪微博
     *
     * @param desc     分享文字描述
     * @param webUrl   分享网址
     * @param logoPic  分享logo图
     * @param shareTit 分享标题
     */
    public static void shareWeb(final Activity act, String webUrl, String shareTit, String desc, String logoPic) {

        UMWeb web = new UMWeb(webUrl);
        web.setTitle(shareTit);//标题
        web.setDescription(desc);//描述
        // When CommonUtil.strIsempty reports logoPic empty, the bundled share_logo drawable is the
        // thumbnail; otherwise logoPic is passed to UMImage as a URL string.
        if (CommonUtil.strIsempty(logoPic)) {
            UMImage image = new UMImage(act, R.drawable.share_logo);//本地文件
            web.setThumb(image);
        } else {
            UMImage image = new UMImage(act, logoPic);//网络文件
            web.setThumb(image);
        }
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardBackgroundColor(Color.parseColor("#f0f0f0"));
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        // open(config) only shows the board; the outcome arrives later on the listener, which is
        // why act is final.
        new ShareAction(act)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    // Nothing is shown when sharing starts; only the outcome callbacks produce
                    // toasts.
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Toast.makeText(act, getMediaName(share_media) + " 分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // An error message containing "2008" gets the install prompt; any other
                        // error gets a generic failure toast naming the platform.
                        if (throwable.getMessage().contains("2008")) {
                            Toast.makeText(act, " 该应用未安装，请先安装！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(act, getMediaName(share_media) + " 分享失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Toast.makeText(act, getMediaName(share_media) + " 分享取消", Toast.LENGTH_SHORT).show();
                    }
                }).open(config);
    }

    /**
     * 分享图片/缩略图 显示 QQ,QQ空间,微信,微信朋友圈
     */
    public static void shareImage(final Activity act, String imgUrl) {

        // The same URL serves as both the shared image and its thumbnail.
        UMImage image = new UMImage(act, imgUrl);//网络图片
        //图片缩略图
        image.setThumb(new UMImage(act, imgUrl));
        // Only the last assignment to compressStyle takes effect, so quality compression is used,
        // with PNG as the output format.
        image.compressStyle= UMImage.CompressStyle.SCALE;//大小压缩
        image.compressStyle= UMImage.CompressStyle.QUALITY;//质量压缩，适合长图的分享
        image.compressFormat=Bitmap.CompressFormat.PNG;
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardBackgroundColor(Color.parseColor("#f0f0f0"));
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        new ShareAction(act)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Toast.makeText(act, getMediaName(share_media) + " 分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        if (throwable.getMessage().contains("2008")) {
                            Toast.makeText(act, " 该应用未安装，请先安装！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(act, getMediaName(share_media) + " 分享失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Toast.makeText(act, getMediaName(share_media) + " 分享取消", Toast.LENGTH_SHORT).show();
                    }
                }).open(config);
    }


    /**
     * Maps the five platforms used on the share boards to display names. Any other platform yields
     * an empty string, so its toast begins with just a space.
     */
    public static String getMediaName(SHARE_MEDIA mShareMedia) {
        return mShareMedia.equals(SHARE_MEDIA.QQ) ? "QQ" :
                mShareMedia.equals(SHARE_MEDIA.QZONE) ? "QQ空间" :
                        mShareMedia.equals(SHARE_MEDIA.WEIXIN) ? "微信" :
                                mShareMedia.equals(SHARE_MEDIA.WEIXIN_CIRCLE) ? "朋友圈" :
                                        mShareMedia.equals(SHARE_MEDIA.SINA) ? "微博" : "";
    }
}
