/*
 * Shows news entries as RecyclerView rows in two layouts. getItemViewType chooses the picture row
 * for entries with a usable thumbnail and the text-only row for all others. onCreateViewHolder
 * inflates the chosen layout, and onBindViewHolder fills the holder from the entry at the same
 * position. The list is read on every count, bind and tap, so it is shared with the caller rather
 * than copied. Tapping either row kind passes the entry to CommonUtil.comStartActivity.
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
import java.util.Date;
import java.util.List;

/**
 * 搜索全部数据adapter
 */
public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference; each adapter position indexes straight into it.
     */
    private List<NewsBean> newsList;
    private Context mContext;
    LayoutInflater mInflater;
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    private final static int TYPE_ITEM = 0, TYPE_NOIMAGE = 1;

    public SearchAdapter(Context context, List<NewsBean> data) {
        this.mContext = context;
        this.newsList = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.fragment_homepage_content_sub, parent, false);
            return new ItemViewHolder(view);
        }else if(viewType == TYPE_NOIMAGE){
            View view = mInflater.inflate(R.layout.fragment_homepage_content_sub2, parent, false);
            return new NoImageViewHolder(view);
        }
        // Reached only for a code other than the two above, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, fixed by the view type, decides which branch fills it.
        if(holder instanceof ItemViewHolder){
            ItemViewHolder itemViewHolder=(ItemViewHolder)holder;
            NewsBean entity = newsList.get(position);
            String newsTitle=entity.getTitle();//新闻标题
            String newsSource = entity.getSource();//新闻source
            Long newsTime = entity.getPublished();//newsTime
            String newsThumb = entity.getThumb();//newsThumb
            if(newsThumb != null && newsThumb.startsWith("http://")){
                newsThumb=newsThumb.replace("http://","https://");
            }
            try {
                // A title that is null, empty or the literal text null shows as blank. Setting the
                // text on every bind also clears whatever a recycled row showed before.
                if (!"null".equals(newsTitle) && newsTitle != null && newsTitle.length()>0) {
                    itemViewHolder.newsTitle.setText(newsTitle);
                }else{
                    itemViewHolder.newsTitle.setText("");//新闻标题
                }
                if (!"null".equals(newsSource) && newsSource != null && newsSource.length()>0) {
                    itemViewHolder.newsSource.setText(newsSource);
                }else{
                    itemViewHolder.newsSource.setText("");//新闻source
                }
                // published is taken as seconds and multiplied by 1000 for Date, so 1600000000
                // becomes 1600000000000 ms. A zero or negative value leaves the date blank. A null
                // value throws while unboxing; the catch then leaves this view and the image
                // unchanged.
                if (newsTime > 0) {
                    Date d = new Date(newsTime * 1000);
                    // SimpleDateFormat uses the device's default time zone, so the shown day
                    // depends on it.
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
                    String time = sf.format(d);//yyyy.MM.dd
                    itemViewHolder.newsTime.setText(time);//newsTime
                }else{
                    itemViewHolder.newsTime.setText("");
                }
                // If the load fails, Glide shows banner_replace in place of the picture.
                RequestOptions options = new RequestOptions().error(R.drawable.banner_replace);
                // getItemViewType applied the same test before this branch was chosen, so this
                // check normally holds for picture rows.
                if ((!"null".equals(newsThumb) && newsThumb != null && newsThumb.length()>0)) {//如果图片地址不为空
                    Glide.with(mContext).load(newsThumb).apply(options).into(itemViewHolder.imageV);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (holder instanceof NoImageViewHolder){
            NoImageViewHolder noImageViewHolder=(NoImageViewHolder)holder;
            NewsBean entity = newsList.get(position);
            String newsTitle=entity.getTitle();//新闻标题
            String newsSource = entity.getSource();//新闻source
            Long newsTime = entity.getPublished();//newsTime
            String newsThumb = entity.getThumb();//newsThumb
            if(newsThumb != null && newsThumb.startsWith("http://")){
                newsThumb = newsThumb.replace("http://", "https://");
            }
            try {
                if (!"null".equals(newsTitle) && newsTitle != null && newsTitle.length()>0) {
                    noImageViewHolder.newsTitle.setText(newsTitle);
                }else{
                    noImageViewHolder.newsTitle.setText("");//新闻标题
                }
                if (!"null".equals(newsSource) && newsSource != null && newsSource.length()>0) {
                    noImageViewHolder.newsSource.setText(newsSource);
                }else{
                    noImageViewHolder.newsSource.setText("");//新闻source
                }
                if (newsTime > 0) {
                    Date d = new Date(newsTime * 1000);
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
                    String time = sf.format(d);//yyyy.MM.dd
                    noImageViewHolder.newsTime.setText(time);//newsTime
                }else{
                    noImageViewHolder.newsTime.setText("");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    /**
     * Must agree with the binding tests: a thumbnail that is non-null, non-empty and not the text
     * null gives TYPE_ITEM, anything else TYPE_NOIMAGE.
     */
    @Override
    public int getItemViewType(int position) {
        NewsBean entity = newsList.get(position);
        String newsThumb=entity.getThumb();
        if(!"null".equals(newsThumb)&&newsThumb!=null&&newsThumb.length()>0){
            return TYPE_ITEM;
        }else{
            return TYPE_NOIMAGE;
        }
    }

    /**
     * The id is just the position, so it does not follow an entry when the list order changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 没有图片的item
     */
    public class NoImageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.news_title)
        TextView newsTitle;//标题
        @BindView(R.id.news_source)
        TextView newsSource;//source
        @BindView(R.id.news_time)
        TextView newsTime;//time

        public NoImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            initListener(itemView);
        }

        private void initListener(View itemView) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is negative while the row has no current position, for
                    // example during removal, so such taps are ignored.
                    if (getAdapterPosition() < 0) return;
                    // The entry is read when the tap happens, so the list's content at that moment
                    // decides what opens.
                    NewsBean entity = newsList.get(getAdapterPosition());
                    CommonUtil.comStartActivity(mContext, entity);
                }
            });
        }
    }

    /**
     * 带有图片的item
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.news_title)
        TextView newsTitle;//标题
        @BindView(R.id.imageV)
        ImageView imageV;//图片
        @BindView(R.id.news_source)
        TextView newsSource;//source
        @BindView(R.id.news_time)
        TextView newsTime;//time

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            initListener(itemView);
        }

        private void initListener(View itemView) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same guard as in the text-only holder: taps on a row with no position do
                    // nothing.
                    if (getAdapterPosition() < 0) return;
                    NewsBean entity = newsList.get(getAdapterPosition());
                    CommonUtil.comStartActivity(mContext, entity);
                }
            });
        }
    }
}
