/*
 * Extends ViewPager directly, whereas the library's Banner is a FrameLayout that holds its
 * ViewPager along with title and indicator views.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for youth banner 1.x Banner (com.youth.banner.Banner), written from the app's calls.
 * A ViewPager whose pages show an image through the given ImageLoader and the page title; after
 * start() it moves to the next page every delay time, and a tap reports the page index.
 */
public class Banner extends ViewPager {
    private int mBannerStyle;
    private List<String> mTitles = new ArrayList<>();
    private List<?> mImages = new ArrayList<>();
    private ImageLoader mImageLoader;
    private int mDelayTime = 2000;
    private boolean mStarted;
    private OnBannerListener mListener;
    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            // From the last page this jumps back to 0, so the pager slides back across every page,
            // while the library's Banner pads its pages so it can keep looping forward instead.
            setCurrentItem((getCurrentItem() + 1) % mImages.size());
            postDelayed(this, mDelayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Styles 3 to 5 (the title styles, 5 = CIRCLE_INDICATOR_TITLE_INSIDE) show the page titles. */
    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        mTitles = titles;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setBannerAnimation(Transformer transformer) {
        // Default: ViewPager's own sliding, no page transformer
        setPageTransformer(false, null);
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setImages(List<?> images) {
        mImages = images;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    public Banner start() {
        setAdapter(new BannerPagerAdapter());
        mStarted = true;
        startAutoPlay();
        return this;
    }

    private void startAutoPlay() {
        removeCallbacks(mNextPage);
        if (mStarted && mImages.size() > 1) {
            postDelayed(mNextPage, mDelayTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNextPage);
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Context context = getContext();
            FrameLayout page = new FrameLayout(context);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            if (mImageLoader != null) {
                mImageLoader.displayImage(context, mImages.get(position), image);
            }
            // The style only decides whether the title strip appears, and no indicator is drawn
            // for any style, unlike the library's Banner, which shows dots or a page number.
            if (mBannerStyle >= 3 && position < mTitles.size()) {
                TextView title = new TextView(context);
                title.setText(mTitles.get(position));
                title.setTextColor(Color.WHITE);
                title.setBackgroundColor(0x66000000);
                title.setSingleLine(true);
                int pad = (int) (8 * getResources().getDisplayMetrics().density);
                title.setPadding(pad, pad / 2, pad, pad / 2);
                page.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
            page.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.OnBannerClick(position);
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
