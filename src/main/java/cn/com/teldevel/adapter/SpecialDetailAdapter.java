/*
 * Feeds a RecyclerView with a topic page: an optional banner header at position 0, then one row
 * per news item. A news row shows as a category label when the item has a non-empty category, and
 * as a title-with-thumbnail row otherwise. getItemCount, getItemViewType, onBindViewHolder and the
 * row click handler all shift by one row whenever the banner list is non-empty. The header also
 * fills its title, description and tag cloud from the category list, and tag taps go to the
 * registered OnItemClickListener.
 */
package cn.com.teldevel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.teldevel.R;
import cn.com.teldevel.bean.NewsBean;
import cn.com.teldevel.util.CommonUtil;
import cn.com.teldevel.util.GlideImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SpecialDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    LayoutInflater mInflater;
    Context mContext;
    List<NewsBean> newsList = new ArrayList<>();
    List<NewsBean> mBanners = new ArrayList<>();
    /**
     * Must hold at least two entries whenever a header is bound, because the header reads indices
     * 0 and 1 without a size check.
     */
    List<String> mCategory = new ArrayList<>();

    private final static int TYPE_ITEM = 0;
    private final static int TYPE_HEADER = 1;
    private final static int TYPE_CATEGORY = 2;
    private TagAdapter mSubCategoryAdapter;
    private OnItemClickListener mOnItemClickListener;

    public SpecialDetailAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the given list itself rather than a copy, so later changes by the caller show
     * through; the adapter is not notified here.
     */
    public void addNewsData(List<NewsBean> listBean) {
        newsList = listBean;
    }

    public void addBannerData(List<NewsBean> listBean) {
        mBanners = listBean;
    }

    public void addCategoryData(List<String> listBean) {
        mCategory = listBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than the three constants leaves this null; getItemViewType only
        // returns those three.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.activity_special_detail_sub, parent, false);
            viewHolder = new ItemViewHolder(view);
        } else if (viewType == TYPE_CATEGORY) {
            View view = mInflater.inflate(R.layout.activity_special_detail_sub2, parent, false);
            viewHolder = new CategoryViewHolder(view);
        } else if (viewType == TYPE_HEADER) {
            View view = mInflater.inflate(R.layout.activity_special_detail_banner, parent, false);
            viewHolder = new HeaderViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            NewsBean bean;
            // With banners, adapter position 0 is the header, so position 3 reads newsList.get(2).
            if (mBanners.size() > 0)
                bean = newsList.get(position - 1);
            else
                bean = newsList.get(position);
            String title = bean.getTitle();
            String imgSrc = bean.getThumb();
            // Plain http thumbnail URLs are switched to https before loading; replace changes
            // every occurrence of the prefix, not only the leading one.
            if (imgSrc != null && imgSrc.startsWith("http://")) {
                imgSrc = imgSrc.replace("http://", "https://");
            }
            try {
                // A title that is null, empty or the literal text "null" is shown as an empty
                // string, so a recycled row never keeps a previous title.
                if (!"null".equals(title) && title != null && title.length() > 0) {
                    itemViewHolder.news_title.setText(title);
                } else {
                    itemViewHolder.news_title.setText("");
                }
                RequestOptions options = new RequestOptions().error(R.drawable.banner_replace);
                if (!"null".equals(imgSrc) && imgSrc != null && imgSrc.length() > 0) {
                    // recycled holders may have the image hidden
                    itemViewHolder.imageV.setVisibility(View.VISIBLE);
                    Glide.with(mContext)
                            .load(imgSrc)
                            .apply(options)
                            .into(itemViewHolder.imageV);
                } else {
                    itemViewHolder.imageV.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder instanceof CategoryViewHolder) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            NewsBean bean;
            if (mBanners.size() > 0)
                bean = newsList.get(position - 1);
            else
                bean = newsList.get(position);
            String category = bean.getCategory();
            categoryViewHolder.category.setText(category);
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            if (mBanners.size() > 0) {
                List<Object> images = new ArrayList<>();
                List<String> titles = new ArrayList<>();
                // images and titles stay index-aligned, since each banner entry adds exactly one
                // of each; banner position i therefore maps back to mBanners.get(i) on click.
                for (int i = 0; i < mBanners.size(); i++) {
                    String img = mBanners.get(i).getThumb();
                    String title = mBanners.get(i).getTitle();
                    // A missing or empty thumb gets the placeholder drawable; any other value is
                    // passed to the image loader unchanged.
                    if (img == null || img.length() == 0) {
                        images.add(R.drawable.banner_replace);
                    } else {
                        images.add(img);
                    }
                    titles.add(title);
                }
                // The banner is reconfigured and restarted on every bind, using the images and
                // titles built above.
                headerHolder.mBanner.setBannerStyle(5);
                headerHolder.mBanner.setBannerTitles(titles);
                headerHolder.mBanner.setImageLoader(new GlideImageLoader());
                headerHolder.mBanner.setBannerAnimation(Transformer.Default);
                headerHolder.mBanner.setDelayTime(2000);
                headerHolder.mBanner.setImages(images);
                headerHolder.mBanner.start();
            }
            // the first two entries are the title and description, the rest are sub-categories
            headerHolder.mTitle.setText(mCategory.get(0));
            headerHolder.mDes.setText(mCategory.get(1));
            // subList is a view of mCategory from index 2 to the end; with exactly two entries it
            // is empty and no tags appear.
            List<String> subCategory = mCategory.subList(2, mCategory.size());
            // A new TagAdapter is created on every header bind, replacing the previous one in
            // mSubCategoryAdapter.
            mSubCategoryAdapter = new TagAdapter<String>(subCategory) {
                @Override
                public View getView(FlowLayout parent, int position, String subCategoryName) {
                    // Each tag is inflated from tv_history with the flow layout as parent for
                    // layout params, but not attached, then styled black at size 15.
                    TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv_history, headerHolder.tagFlowLayout, false);
                    view.setText(subCategoryName);
                    view.setTextColor(Color.BLACK);
                    view.setTextSize(15);
                    return view;
                }
            };
            headerHolder.tagFlowLayout.setAdapter(mSubCategoryAdapter);
            headerHolder.tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public void onTagClick(View view, int position, FlowLayout parent) {
                    // The tag position indexes subCategory, so tag 0 is mCategory entry 2; the
                    // listener receives the category name, not a NewsBean.
                    String newsCategory = subCategory.get(position);
                    mOnItemClickListener.onItemClickListener(newsCategory);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header only when banners and news exist; 10 news items plus banners
        // gives 11 rows. The header's labels arrive with the news.
        if (mBanners.size() > 0 && newsList.size() > 0) {
            return newsList.size() + 1;
        }
        // With banners but no news this returns 0, so the header never appears on its own.
        return newsList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so position 0 with banners is a header even though a bean
        // was read for it.
        int viewType = TYPE_ITEM;
        NewsBean bean;
        // Uses the same one-row offset as onBindViewHolder, and needs newsList to be non-empty,
        // which getItemCount ensures whenever it reports rows.
        if (mBanners.size() > 0 && (position > 0)) {
            bean = newsList.get(position - 1);
        } else {
            bean = newsList.get(position);
        }
        String category = bean.getCategory();//新闻栏目
        if (position == 0 && mBanners.size() > 0) {
            viewType = TYPE_HEADER;
        } else if (category != null && !(category == "") && category.length() > 0) {
            viewType = TYPE_CATEGORY;
        }
        return viewType;
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.news_title)
        TextView news_title;
        @BindView(R.id.imageV)
        ImageView imageV;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The listener is attached once per holder and resolves the news item at click time,
            // so it stays correct after the holder is rebound to another position.
            initListener(view);
        }

        private void initListener(View view) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position;
                    if (mBanners.size() > 0)
                        position = getAdapterPosition() - 1;
                    else
                        position = getAdapterPosition();
                    // NO_POSITION (-1), also after the header offset, is ignored.
                    if (position < 0) return;
                    NewsBean newsBean = newsList.get(position);
                    CommonUtil.comStartActivity(mContext, newsBean);
                }
            });
        }
    }


    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.news_title)
        TextView category;

        public CategoryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.banner)
        Banner mBanner;
        @BindView(R.id.news_title)
        TextView mTitle;
        @BindView(R.id.news_des)
        TextView mDes;
        @BindView(R.id.fl_search_records)
        TagFlowLayout tagFlowLayout;

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Runs after ButterKnife.bind so mBanner is already set; calling it before binding
            // would pass a null banner.
            initListener(mBanner);
        }

        private void initListener(Banner mBanner) {
            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Banner positions index mBanners directly, matching the order in which images
                    // were added in onBindViewHolder.
                    NewsBean newsBean = mBanners.get(position);
                    CommonUtil.comStartActivity(mContext, newsBean);
                }
            });
        }
    }

    /**
     * The header's tag click handler calls this listener, so it needs to be set before tags can be
     * tapped.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(String category);
    }

}
