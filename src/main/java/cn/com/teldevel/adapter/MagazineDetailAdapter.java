/*
 * Lays out one magazine issue in a RecyclerView: an optional header for the issue itself, then one
 * row per NewsBean. When a header bean is set, every data row moves down one position, so
 * getItemCount, getItemViewType, onBindViewHolder and the click handler all subtract one to reach
 * mDatas. getItemViewType picks one of four row kinds from the position and the bean's page name.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it according to the
 * holder's class. Tapping an item row passes its bean to CommonUtil.comStartActivity.
 */
package cn.com.teldevel.adapter;

import android.content.Context;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MagazineDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    LayoutInflater mInflater;
    /**
     * Starts empty so counting works before any data arrives; addNewsData replaces the list as a
     * whole.
     */
    private List<NewsBean> mDatas = new ArrayList<>();
    /**
     * Header bean; whether it is set alone decides whether position 0 is the header and whether
     * all other positions are offset by one.
     */
    private NewsBean mNewsBean;

    /**
     * Row kinds returned by getItemViewType; the two name kinds share PageNameViewHolder but
     * inflate different layouts.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER  = 1;
    private static final int TYPE_NAME = 2;
    private static final int TYPE_NAME_LINE = 3;

    public MagazineDetailAdapter(Context mContext) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Swaps the list reference and sends no change notice itself.
     */
    public void addNewsData(List<NewsBean> news) {
        this.mDatas = news;
    }

    /**
     * Setting the header changes the count and every row offset, so positions computed before this
     * call no longer match.
     */
    public void addHeadData(NewsBean news) {
        this.mNewsBean = news;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns these four types; any other value yields no holder.
        if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.activity_magazine_detail_item, parent, false);
            return new ItemViewHolder(view);

        } else if (viewType == TYPE_HEADER) {
            View view = mInflater.inflate(R.layout.fragment_homepage_magazine_head, parent, false);
            return new HeaderViewHolder(view);

        }  else if (viewType == TYPE_NAME) {
            View view = mInflater.inflate(R.layout.activity_magazine_detail_name, parent, false);
            return new PageNameViewHolder(view);
        }

        else if (viewType == TYPE_NAME_LINE) {
            // Uses the same holder class as TYPE_NAME, so this layout must also contain a
            // page_name view or binding throws.
            View view = mInflater.inflate(R.layout.activity_magazine_detail_name_line, parent, false);
            return new PageNameViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {

            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            // A recycled holder may still have its image hidden from an earlier row without a
            // thumb, so the image is shown again before binding.
            itemViewHolder.imageV.setVisibility(View.VISIBLE);

            NewsBean bean;
            // With a header present, position 1 maps to mDatas index 0.
            if (this.mNewsBean != null) {
                bean = this.mDatas.get(position - 1);

            } else {
                bean = this.mDatas.get(position);
            }
            String title = bean.getTitle();
            String thumb = bean.getThumb();
            Long published = bean.getPublished();

            // Plain-HTTP thumbnail addresses are rewritten to HTTPS before loading.
            if (thumb != null && thumb.startsWith("http://")) {
                thumb = thumb.replace("http://", "https://");
            }

            try {
                if (!"null".equals(title) && title != null && title.length() > 0) {
                    itemViewHolder.newsTitle.setText(title);

                } else {
                    itemViewHolder.newsTitle.setText("");
                }

                // published holds seconds; multiplying by 1000 gives the milliseconds Date
                // expects, and zero or negative values leave the time blank.
                if (published > 0) {
                    Date d = new Date(published * 1000);
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
                    String result = sf.format(d);
                    itemViewHolder.newsTime.setText(result);

                } else {
                    itemViewHolder.newsTime.setText("");
                }

                RequestOptions options = new RequestOptions()
                        .error(R.drawable.banner_replace);
                // Without a thumb, the image view is removed from the layout instead of showing a
                // placeholder.
                if (!"null".equals(thumb) && thumb != null && thumb.length() > 0) {
                    Glide.with(mContext)
                            .load(thumb)
                            .apply(options)
                            .into(itemViewHolder.imageV);
                } else {
                    itemViewHolder.imageV.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // This branch reads mNewsBean directly; getItemViewType returns TYPE_HEADER only at
            // position 0 while the header bean is set.
            headerViewHolder.magazine_image.setVisibility(View.VISIBLE);

            String edition_title = this.mNewsBean.getEdition_title();
            String title = this.mNewsBean.getTitle();
            String thumb = this.mNewsBean.getThumb();

            if (thumb != null && thumb.startsWith("http://")) {
                thumb = thumb.replace("http://", "https://");
            }

            if (!"null".equals(edition_title) && edition_title != null && edition_title.length() > 0) {
                headerViewHolder.magazine_title.setText(edition_title);
            } else {
                headerViewHolder.magazine_title.setText("");
            }

            if (!"null".equals(title) && title != null && title.length() > 0) {
                headerViewHolder.magazine_no.setText(title);
            } else {
                headerViewHolder.magazine_no.setText("");
            }

            RequestOptions options = new RequestOptions()
                    .error(R.drawable.banner_replace);
            if (!"null".equals(thumb) && thumb != null && thumb.length() > 0) {
                Glide.with(mContext)
                        .load(thumb)
                        .apply(options)
                        .into(headerViewHolder.magazine_image);
            } else {
                // With no header thumb the magazine placeholder is loaded, while a URL that fails
                // to load falls back to the banner placeholder set in options.
                Glide.with(mContext)
                        .load(R.drawable.magazine_replace)
                        .apply(options)
                        .into(headerViewHolder.magazine_image);
            }


        } else if (holder instanceof PageNameViewHolder) {
            PageNameViewHolder pageNameViewHolder = (PageNameViewHolder) holder;
            String pageName;

            // Applies the same one-step shift as item rows.
            if (this.mNewsBean != null) {
                NewsBean newsBean = this.mDatas.get(position - 1);
                pageName = newsBean.getPageName();

            } else {
                NewsBean newsBean = this.mDatas.get(position);
                pageName = newsBean.getPageName();
            }
            pageNameViewHolder.pageName.setText(pageName);
        }

    }

    @Override
    public int getItemCount() {
        // One extra row for the header.
        if (this.mNewsBean != null) {
            return this.mDatas.size() + 1;
        } else {
            return this.mDatas.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        String pageName = null;

        // Finds the page name of the bean shown at this row; the header row has no bean of its
        // own, so its name stays null.
        if (this.mNewsBean != null && position > 0) {
             NewsBean newsBean = this.mDatas.get(position - 1);
             pageName = newsBean.getPageName();

        } else if (this.mNewsBean == null) {
             NewsBean newsBean = this.mDatas.get(position);
             pageName = newsBean.getPageName();
        }

        // Example with a header and beans [A with a page name, B without, C with one]: position 0
        // is the header, 1 is TYPE_NAME for A, 2 is TYPE_ITEM for B, 3 is TYPE_NAME_LINE for C.
        // Without a header, position 0 is always TYPE_ITEM even if its bean has a page name.
        if (position == 0 && this.mNewsBean != null) {
            return TYPE_HEADER;

        } else if (position > 1 && pageName != null && pageName != "" && pageName.length() > 0) {
            return TYPE_NAME_LINE;

        } else if (position == 1 && pageName != null && pageName != "" && pageName.length() > 0) {
            return TYPE_NAME;

        } else {
            return TYPE_ITEM;
        }

    }

    /**
     * Holder for a news item row; the views are bound through the annotated fields, and the click
     * listener is attached once per holder, not on every bind.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.news_title)
        TextView newsTitle;
        @BindView(R.id.news_time)
        TextView newsTime;
        @BindView(R.id.imageV)
        ImageView imageV;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.initListener(view);
        }

        private void initListener(View view) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time, so the index matches the row the
                    // reused holder currently shows.
                    int position;

                    if (MagazineDetailAdapter.this.mNewsBean != null) {
                        position = getAdapterPosition() - 1;
                    } else {
                        position = getAdapterPosition();
                    }

                    // getAdapterPosition returns -1 when the holder has no current row, which
                    // gives -1 or -2 here after the header shift; such clicks are ignored.
                    if (position < 0) {
                        return;
                    }

                    NewsBean bean = MagazineDetailAdapter.this.mDatas.get(position);
                    CommonUtil.comStartActivity(mContext, bean);
                }
            });
        }

    }

    /**
     * Holder for the header row, with the issue title, the issue number and the cover image.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.magazine_title)
        TextView magazine_title;
        @BindView(R.id.magazine_no)
        TextView magazine_no;
        @BindView(R.id.magazine_image)
        ImageView magazine_image;

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Holder for both page-name row kinds, with a single text view.
     */
    public class PageNameViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.page_name)
        TextView pageName;

        public PageNameViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}
