// Stand-in for the Umeng share SDK class com.umeng.socialize.shareboard.ShareBoardConfig, written from the app's calls.
package com.umeng.socialize.shareboard;

import android.graphics.Color;

/** Look of the share board shown by ShareAction.open. */
public class ShareBoardConfig {

    public static final int BG_SHAPE_NONE = 0;
    public static final int BG_SHAPE_CIRCULAR = 1;

    public int shareboardBgColor = Color.WHITE;
    public int menuBgShape = BG_SHAPE_NONE;

    public ShareBoardConfig setShareboardBackgroundColor(int color) {
        shareboardBgColor = color;
        return this;
    }

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        menuBgShape = shape;
        return this;
    }
}
