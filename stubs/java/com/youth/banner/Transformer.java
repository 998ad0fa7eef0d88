package com.youth.banner;

/**
 * Stand-in for youth banner 1.x Transformer, written from the app's calls
 * (setBannerAnimation(Transformer.Default)): Default is ViewPager's own sliding.
 */
public enum Transformer {
    Default
}
