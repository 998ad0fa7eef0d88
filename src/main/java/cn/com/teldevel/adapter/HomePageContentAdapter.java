/*
 * Feeds a RecyclerView with up to three kinds of rows: a banner carousel header, a strip of
 * subcategory tabs, and news rows that show either text with a thumbnail or an inline video
 * player. The three add methods swap in whole lists. Item count, view type, binding and click
 * handling all read the sizes of mBanners and mSubcatList to work out how many leading rows come
 * before the news, so those sizes must stay in agreement between calls. Taps on news or banner
 * rows open content through CommonUtil, while a selected tab's position goes to the listener set
 * by setOnItemClickListener.
 */
package cn.com.teldevel.adapter;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.teldevel.R;
import cn.com.teldevel.bean.NewsBean;
import cn.com.teldevel.bean.SubcatBean;
import cn.com.teldevel.util.CommonUtil;
import cn.com.teldevel.util.GlideImageLoader;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * HomePageContentFragment的Adapter
 **/
public class HomePageContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * News rows; index i shows at adapter position i plus the number of leading rows (0, 1 or 2).
     */
    List<NewsBean> mDatas = new ArrayList<>();

    /**
     * Banner entries; a non-empty list puts the carousel header at position 0.
     */
    List<NewsBean> mBanners = new ArrayList<>();

    /**
     * Subcategories; a non-empty list adds one tab-strip row, at position 1 after a banner or at 0
     * without one.
     */
    List<SubcatBean> mSubcatList = new ArrayList<>();
    LayoutInflater mInflater;

    private View mSubcatView;
    private View mHeaderView;
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_SUBCAT = 2;
    private static final int TYPE_ITEM = 0;

    Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public HomePageContentAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * True once the tab strip has been filled from the current mSubcatList, so later rebinds keep
     * the existing tabs and their selection.
     */
    private boolean subcatFlag = false;

    /**
     * Like the other add methods, this replaces the list reference rather than appending, and no
     * notify call is made here, so the new rows appear only when the RecyclerView is next
     * refreshed.
     */
    public void addBannerData(List<NewsBean> data) {
        this.mBanners = data;

    }

    public void addNewsData(List<NewsBean> data) {
        this.mDatas = data;
    }

    public void addSubcatData(List<SubcatBean> data) {
        this.mSubcatList = data;
        // Resetting the flag makes the next bind of the tab row rebuild its tabs from the new
        // list.
        subcatFlag = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_ITEM) {
            View itemView = mInflater.inflate(R.layout.fragment_homepage_content_sub, parent, false);
            return new ItemViewHolder(itemView);
        } else if (viewType == TYPE_HEADER) {
            mHeaderView = mInflater.inflate(R.layout.fragment_banner, parent, false);
            return new HeaderViewHolder(mHeaderView);
        } else if (viewType == TYPE_SUBCAT) {
            mSubcatView = mInflater.inflate(R.layout.subcat_item, parent, false);
            return new SubcatViewHolder(mSubcatView);
        }
        // Reached only for a type code outside the three constants.
        return null;
    }

    @Override   //把内容绑定到控件上，传进来当前滑动的位置
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder mHolder = (ItemViewHolder) holder;
            NewsBean bean;
            // Same offset as getItemCount: with banners and subcats, adapter position 4 reads
            // mDatas[2]; with only one of them it reads mDatas[3].
            if (mBanners.size() > 0 && mSubcatList.size() > 0) {   //有轮播有频道
                bean = mDatas.get(position - 2);
            } else if (mBanners.size() > 0 || mSubcatList.size() > 0) { //有轮播  或者有频道任意一个
                bean = mDatas.get(position - 1);
            } else {
                bean = mDatas.get(position);
            }
            String title = bean.getTitle();        //新闻标题
            String source = bean.getSource();      //新闻来源
            String video = bean.getVideo();        //视频播放地址
            long time = bean.getPublished();       //新闻发布时间
            String thumb = bean.getThumb();
            // Plain http thumbnails are rewritten to https before loading.
            if (thumb != null && thumb.startsWith("http://")) {
                thumb = thumb.replace("http://", "https://");
            }
            // A news row uses the text-and-image layout when either the thumbnail or the video
            // address is missing, empty or the literal string null; only rows with both get the
            // video player. Visibilities are set in both branches because a recycled holder keeps
            // whatever the previous row left.
            if ("null".equals(thumb) || thumb == null || thumb.length() <= 0 || "null".equals(video) || video == null || video.length() <= 0) {
                mHolder.relativeLayout.setVisibility(View.VISIBLE);     //竖排的新闻布局
                mHolder.imageV.setVisibility(View.VISIBLE);             //新闻图片
                mHolder.ll_video.setVisibility(View.GONE);              //视频播放器

                if ("null".equals(title) || title == null || title.length() <= 0) {
                    mHolder.newsTitle.setText("");
                } else {
                    mHolder.newsTitle.setText(title);
                }
                if ("null".equals(source) || source == null || source.length() <= 0) {
                    mHolder.newsSource.setText("");
                } else {
                    mHolder.newsSource.setText(source);
                }

                // published holds seconds; multiplying the long by 1000 gives milliseconds for
                // Date, e.g. 1600000000 becomes 1600000000000. Zero or a negative value shows no
                // date.
                if (time > 0) {   //新闻发布时间（秒）*1000 转为毫秒后格式化
                    Date date = new Date(time * 1000);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                    String datetime = sdf.format(date);
                    mHolder.newsTime.setText(datetime);
                } else {
                    mHolder.newsTime.setText("");
                }

                // A failed load shows the banner_replace drawable instead.
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.banner_replace);
                if (!"null".equals(thumb) && thumb != null && thumb.length() > 0) {

                    Glide
                            .with(mContext)
                            .load(thumb)
                            .apply(options)
                            .into(mHolder.imageV);
                } else {
                    // Without a thumbnail the image view is hidden, so the text fills the row.
                    mHolder.imageV.setVisibility(View.GONE);
                }
            } else {

                // These are static fields of JzvdStd, so setting them here changes the orientation
                // for every player, not just this row's: landscape in fullscreen, sensor portrait
                // otherwise.
                JzvdStd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                JzvdStd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

                mHolder.relativeLayout.setVisibility(View.GONE);      //竖排的新闻布局
                mHolder.imageV.setVisibility(View.GONE);              //新闻图片
                mHolder.ll_video.setVisibility(View.VISIBLE);         //视频播放器

                if ("null".equals(title) || title == null || title.length() <= 0) {
                    mHolder.videoTitle.setText("");
                } else {
                    mHolder.videoTitle.setText(title);
                }
                //设置视频的标题和视频地址
                mHolder.jzVideo.setUp(video, title);// text是视频的标题
                // The thumbnail becomes the player's poster image.
                Glide.with(mContext).load(thumb).into(mHolder.jzVideo.posterImageView);
            }

        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder mHeadHolder = (HeaderViewHolder) holder;

            // With no banners the carousel is left as it was.
            if (mBanners.size() > 0) {
                List<Object> images_list = new ArrayList<>();     //轮播图（图片）
                List<String> list_title = new ArrayList<>();    //轮播图（文字）

                // Builds parallel lists in which entry i of images_list and of list_title both
                // belong to banner i. An empty or null thumbnail is replaced by the banner_replace
                // resource id, which is why the image list holds Object.
                for (int i = 0; i < mBanners.size(); i++) {
                    String thumb = mBanners.get(i).getThumb();
                    String title = mBanners.get(i).getTitle();

                    if (thumb == null || thumb.length() == 0) {
                        images_list.add(R.drawable.banner_replace);
                    } else {
                        images_list.add(thumb);
                    }
                    // Titles are added even when null, keeping both lists the same length for the
                    // carousel.
                    list_title.add(title);

                }

                //设置banner样式
                mHeadHolder.mBanner.setBannerStyle(5);
                //设置标题集合
                mHeadHolder.mBanner.setBannerTitles(list_title);
                //设置图片加载器
                mHeadHolder.mBanner.setImageLoader(new GlideImageLoader());
                //设置banner动画效果
                mHeadHolder.mBanner.setBannerAnimation(Transformer.Default);
                //设置轮播时间
                mHeadHolder.mBanner.setDelayTime(2000);
                //设置图片集合
                mHeadHolder.mBanner.setImages(images_list);

                //banner设置方法全部调用完毕时最后调用
                mHeadHolder.mBanner.start();
            }


        } else if (holder instanceof SubcatViewHolder) {
            SubcatViewHolder mSubcatHolder = (SubcatViewHolder) holder;
            // Tabs are rebuilt only on the first bind after addSubcatData, and only for a
            // non-empty list. removeAllTabs drops tabs from an earlier list before the new ones
            // are added.
            if (!subcatFlag && mSubcatList != null && mSubcatList.size() > 0) {
                //tablayout加载布局，为了更加方便灵活的实现各种选中样式
                mSubcatHolder.sub_tablayout.removeAllTabs();
                for (int i = 0; i < mSubcatList.size(); i++) {
                    TabLayout.Tab tab = mSubcatHolder.sub_tablayout.newTab();
                    if (tab != null) {
                        tab.setCustomView(getTabView(i));
                        // The tab is added unselected, so no selection callback runs while the
                        // strip is built.
                        mSubcatHolder.sub_tablayout.addTab(tab, false);
                    }
                }
                subcatFlag = true;

            }

        }

    }

    /**
     * Inflates one custom tab view with no parent and fills its text from mSubcatList[position].
     * The view must also hold sub_tablayout_line, which changeTabTextView recolors.
     */
    public View getTabView(int position) {
        View view = mInflater.inflate(R.layout.tab_layout_subcat, null);
        TextView tv = (TextView) view.findViewById(R.id.sub_tablayout_text);
        tv.setText(mSubcatList.get(position).getTitle());
        return view;
    }

    @Override
    public int getItemCount() {

        // Adds one row for each non-empty leading section: 5 news with banners and subcats gives
        // 7, with only one of them 6, and with neither 5.
        if (mBanners.size() > 0 && mSubcatList.size() > 0) {  //有轮播有子栏目
            return mDatas.size() + 2;
        } else if (mBanners.size() > 0 || mSubcatList.size() > 0) {  //有轮播或者有子栏目任意一个
            return mDatas.size() + 1;
        } else {
            return mDatas.size();
        }

    }

    @Override
    public int getItemViewType(int position) {   //返回每个item的类型  总共三个
        // Position 0 is the header whenever banners exist. The tab strip sits at 1 after a header,
        // or at 0 without one, and everything else is a news row.
        if (position == 0 && mBanners.size() > 0) { //有轮播
            return TYPE_HEADER;
        } else if (position == 1 && mBanners.size() > 0 && mSubcatList.size() > 0) {//有轮播有子栏目
            return TYPE_SUBCAT;
        } else if (position == 0 && mBanners.size() == 0 && mSubcatList.size() > 0) { //没有轮播有子栏目
            return TYPE_SUBCAT;
        }
        return TYPE_ITEM;
    }

    /**
     * Holder for a news row; the text layout and the video layout live in one view, and binding
     * toggles between them.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_content_left)
        RelativeLayout relativeLayout;    //左边文字右边图片的布局
        @BindView(R.id.ll_video)
        LinearLayout ll_video;            //包含标题和视频的布局
        @BindView(R.id.jz_Video)
        JzvdStd jzVideo;
        @BindView(R.id.video_title)
        TextView videoTitle;              //视频标题
        @BindView(R.id.news_title)
        TextView newsTitle;               //新闻标题
        @BindView(R.id.news_source)
        TextView newsSource;              //新闻来源
        @BindView(R.id.news_time)
        TextView newsTime;                //新闻时间
        @BindView(R.id.imageV)
        ImageView imageV;                 //新闻图片

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            initListener(itemView);

        }

        private void initListener(View view) {

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Maps the adapter position back to an mDatas index with the same offset as
                    // binding, e.g. with banner and tabs, adapter position 2 is news 0.
                    // getAdapterPosition returns -1 for a row not in the adapter, so the result
                    // goes negative and the tap is ignored.
                    int position;
                    if (mBanners.size() > 0 && mSubcatList.size() > 0) {
                        position = getAdapterPosition() - 2;
                    } else if (mBanners.size() > 0 || mSubcatList.size() > 0) {
                        position = getAdapterPosition() - 1;
                    } else {
                        position = getAdapterPosition();
                    }

                    if (position < 0) return;

                    NewsBean bean = mDatas.get(position);

                    CommonUtil.comStartActivity(mContext, bean);

                }
            });
        }
    }

    /**
     * Holder for the carousel; the click listener is attached once, when the holder is created.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.banner)
        Banner mBanner;

        public HeaderViewHolder(View headerView) {
            super(headerView);
            ButterKnife.bind(this, headerView);
            initListener(mBanner);
        }

        private void initListener(Banner banner) {
            //点击轮播后的事件
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // The carousel's click position indexes mBanners directly, matching the order
                    // in which images were added at bind time.
                    NewsBean bean = mBanners.get(position);
                    CommonUtil.comStartActivity(mContext, bean);
                }
            });
        }

    }

    public class SubcatViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.sub_tablayout)
        TabLayout sub_tablayout;

        public SubcatViewHolder(View subcatView) {
            super(subcatView);
            ButterKnife.bind(this, subcatView);
            initListener(sub_tablayout);

        }

        private void initListener(TabLayout sub_tablayout) {
            sub_tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab != null) {
                        int position = tab.getPosition();
                        changeTabTextView(tab, true);
                        // Requires setOnItemClickListener to have been called before any tab can
                        // be selected, since the listener is invoked directly here.
                        mOnItemClickListener.onItemClickListener(position);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tab != null) {
                        changeTabTextView(tab, false);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

        }

        /**
         * Relies on the custom view from getTabView. Selected tabs get a coloured underline and
         * bold black text; unselected ones get a transparent underline and grey text.
         */
        private void changeTabTextView(TabLayout.Tab tab, boolean selected) {
            TextView tabTextView = (TextView) tab.getCustomView().findViewById(R.id.sub_tablayout_text);
            TextView subLine = (TextView) tab.getCustomView().findViewById(R.id.sub_tablayout_line);
            if (selected) {
                subLine.setBackgroundColor(Color.parseColor("#D81B60"));
                tabTextView.getPaint().setFakeBoldText(true);
                tabTextView.setTextColor(Color.parseColor("#000000"));
            } else {
                subLine.setBackgroundColor(Color.parseColor("#00000000"));
                tabTextView.getPaint().setFakeBoldText(false);
                tabTextView.setTextColor(Color.parseColor("#8A8A8A"));
            }

        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Callback for tab selection; the int is the tab's position, which equals its index in
     * mSubcatList because tabs are added in list order.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }

}
