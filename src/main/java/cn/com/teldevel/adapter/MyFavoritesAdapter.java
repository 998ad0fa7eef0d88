/*
 * Feeds a RecyclerView with saved news items, using one of two row layouts depending on whether an
 * item has a thumbnail URL. getItemViewType picks the type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills title, source, date, image and check box from the
 * same list. The mEditMode field switches every row between browsing and selection. In browsing
 * mode a tap opens the article through CommonUtil. In selection mode the check box shows, and a
 * tap is passed with the whole list to the registered listener. setEditMode rebinds all rows,
 * while addNewsData replaces the list without notifying the view.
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

public class MyFavoritesAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Starts empty so getItemCount returns 0 before addNewsData is called; addNewsData assigns the
     * caller's list itself, so later changes to that list are seen here.
     */
    List<NewsBean> mNewsList = new ArrayList<>();
    /**
     * Type 0 rows show a thumbnail and type 1 rows do not; getItemViewType and onCreateViewHolder
     * must agree on these two values.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_NOIMAGE = 1;
    LayoutInflater mInflater;

    /**
     * Mode 0 means browsing; onBindViewHolder only compares against this constant, so any other
     * int given to setEditMode acts as selection mode.
     */
    private static final int MYFAVORITES_MODE_CHECK = 0;
    int mEditMode = MYFAVORITES_MODE_CHECK;
    /**
     * Invoked only from rows bound in selection mode; setOnItemClickListener is the only place in
     * this class that assigns it.
     */
    private OnItemClickListener mOnItemClickListener;

    public MyFavoritesAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * No notify call is made here, so the caller must refresh the RecyclerView (for example
     * through setEditMode) before the new items appear.
     */
    public void addNewsData(List<NewsBean> newsList){
        mNewsList = newsList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two constants; getItemViewType only ever
        // returns those two.
        RecyclerView.ViewHolder viewHolder= null;
        if(viewType == TYPE_ITEM){
            View view = mInflater.inflate(R.layout.fragment_homepage_content_sub, parent, false);
            viewHolder= new MyFavoritesAdapter.ItemViewHolder(view);
        }else if(viewType == TYPE_NOIMAGE){
            View view = mInflater.inflate(R.layout.fragment_homepage_content_sub2, parent, false);
            viewHolder= new MyFavoritesAdapter.NoImageViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemViewHolder){
            ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
            NewsBean newsBean = mNewsList.get(position);
            String newsTitle = newsBean.getTitle();
            String newsSource = newsBean.getSource();
            Long newsPublished = newsBean.getPublished();
            boolean blSelect = newsBean.isSelect();
            //图片处理
            String imgUrl = newsBean.getThumb();
            if(imgUrl.startsWith("http://")){
                imgUrl = imgUrl.replace("http://","https://");
            }
            // Any exception while filling the row is printed and swallowed, leaving the row bound
            // only up to the failing step.
            try{
                // The literal text "null" is treated like a missing or empty value and shown as
                // blank.
                if("null".equals(newsTitle) || null == newsTitle || newsTitle.length() <= 0){
                    itemViewHolder.newsTitle.setText("");
                }else{
                    itemViewHolder.newsTitle.setText(newsTitle);
                }
                if("null".equals(newsSource) || null == newsSource || newsSource.length() <= 0){
                    itemViewHolder.newsSource.setText("");
                }else{
                    itemViewHolder.newsSource.setText(newsSource);
                }
                // published holds seconds, and Date expects milliseconds, so 1600000000 becomes
                // 1600000000000. A value of zero or less shows no date.
                if(newsPublished > 0){
                    Date date = new Date(newsPublished * 1000);
                    // Formats as year.month.day in the device's default time zone.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
                    String str = format.format(date);
                    itemViewHolder.newsTime.setText(str);
                }else{
                    itemViewHolder.newsTime.setText("");
                }

                // If the image fails to load, Glide shows banner_replace in its place.
                RequestOptions options = new RequestOptions().error(R.drawable.banner_replace);
                if("null".equals(imgUrl) || null == imgUrl || imgUrl.length() <= 0){

                }else{
                    Glide.with(mContext).load(imgUrl).apply(options).into(itemViewHolder.imageV) ;
                }

                // Each bind replaces the itemView click listener set in the holder's constructor,
                // so the mode at the last bind decides what a tap does.
                if(mEditMode == MYFAVORITES_MODE_CHECK){
                    itemViewHolder.mCheckBox.setVisibility(View.GONE);
                    itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads the item at the position captured when this row was bound, not
                            // the holder's current adapter position.
                            NewsBean newsBean = mNewsList.get(position);
                            CommonUtil.comStartActivity(mContext, newsBean);
                        }
                    });
                }else{
                    itemViewHolder.mCheckBox.setVisibility(View.VISIBLE);
                    // The icon reflects isSelect only as of this bind; a changed flag shows once
                    // the row is bound again.
                    if(blSelect){
                        itemViewHolder.mCheckBox.setImageResource(R.mipmap.ic_checked);
                    }else{
                        itemViewHolder.mCheckBox.setImageResource(R.mipmap.ic_uncheck);
                    }
                    itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passes the whole list rather than one item, so the listener receives
                            // every item's selection flag together with the tapped position.
                            mOnItemClickListener.onItemClickListener(position, mNewsList);
                        }
                    });
                }
            }catch (Exception e){
                e.printStackTrace();;
            }
        }else if(holder instanceof NoImageViewHolder){
            NoImageViewHolder noimageViewHolder = (NoImageViewHolder)holder;
            NewsBean newsBean = mNewsList.get(position);
            String newsTitle = newsBean.getTitle();
            String newsSource = newsBean.getSource();
            Long newsPublished = newsBean.getPublished();
            boolean blSelect = newsBean.isSelect();
            //图片处理
            String imgUrl = newsBean.getThumb();
            if(imgUrl != null && imgUrl.startsWith("http://")){
                imgUrl = imgUrl.replace("http://","https://");
            }
            try{
                if("null".equals(newsTitle) || null == newsTitle || newsTitle.length() <= 0){
                    noimageViewHolder.newsTitle.setText("");
                }else{
                    noimageViewHolder.newsTitle.setText(newsTitle);
                }
                if("null".equals(newsSource) || null == newsSource || newsSource.length() <= 0){
                    noimageViewHolder.newsSource.setText("");
                }else{
                    noimageViewHolder.newsSource.setText(newsSource);
                }
                if(newsPublished > 0){
                    Date date = new Date(newsPublished * 1000);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
                    String str = format.format(date);
                    noimageViewHolder.newsTime.setText(str);
                }else{
                    noimageViewHolder.newsTime.setText("");
                }
                // Same mode handling as the thumbnail row, but there is no image to load.
                if(mEditMode == MYFAVORITES_MODE_CHECK){
                    noimageViewHolder.mCheckBox.setVisibility(View.GONE);
                    noimageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NewsBean newsBean = mNewsList.get(position);
                            CommonUtil.comStartActivity(mContext, newsBean);
                        }
                    });
                }else{
                    noimageViewHolder.mCheckBox.setVisibility(View.VISIBLE);
                    if(blSelect){
                        noimageViewHolder.mCheckBox.setImageResource(R.mipmap.ic_checked);
                    }else{
                        noimageViewHolder.mCheckBox.setImageResource(R.mipmap.ic_uncheck);
                    }
                    noimageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mOnItemClickListener.onItemClickListener(position, mNewsList);
                        }
                    });
                }
            }catch (Exception e){
                e.printStackTrace();;
            }
        }
    }


    @Override
    public int getItemCount() {
        return mNewsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A thumbnail that is null, empty or the text "null" selects the no-image layout. Any
        // other value selects the thumbnail layout, even if the image later fails to load and the
        // error drawable is shown.
        NewsBean newsBean = mNewsList.get(position);
        String imgUrl = newsBean.getThumb();
        if("null".equals(imgUrl) || null == imgUrl || imgUrl.length() <= 0){
            return TYPE_NOIMAGE;
        }else{
            return TYPE_ITEM;
        }
    }

    public void setEditMode(int editMode){
        mEditMode = editMode;
        // notifyDataSetChanged rebinds every row so check boxes and click listeners switch modes
        // together.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id belongs to a slot in the list rather than to a
        // particular item.
        return position;
    }

    /**
     * Callback for taps in selection mode, given the tapped position and the adapter's current
     * list.
     */
    public interface OnItemClickListener{
        public void onItemClickListener(int position, List<NewsBean> list);
    }

    /**
     * Holder for the thumbnail layout; ButterKnife.bind fills the annotated fields from the row
     * view through the matching binding class.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.news_title)
        TextView newsTitle;
        @BindView(R.id.news_source)
        TextView newsSource;
        @BindView(R.id.news_time)
        TextView newsTime;
        @BindView(R.id.imageV)
        ImageView imageV;
        @BindView(R.id.check_box)
        ImageView mCheckBox;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            initListener(view);
        }

        /**
         * Installs a default tap that opens the article at the holder's current adapter position;
         * onBindViewHolder overwrites it on every bind.
         */
        private void initListener(View view){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewsBean newsBean = mNewsList.get(getAdapterPosition());
                    CommonUtil.comStartActivity(mContext, newsBean);
                }
            });
        }
    }

    /**
     * Holder for the layout without an image; it has the same fields as ItemViewHolder except
     * imageV.
     */
    public class NoImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.news_title)
        TextView newsTitle;
        @BindView(R.id.news_source)
        TextView newsSource;
        @BindView(R.id.news_time)
        TextView newsTime;
        @BindView(R.id.check_box)
        ImageView mCheckBox;

        public NoImageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            initListener(view);
        }

        private void initListener(View view){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewsBean newsBean = mNewsList.get(getAdapterPosition());
                    CommonUtil.comStartActivity(mContext, newsBean);
                }
            });
        }
    }
}
