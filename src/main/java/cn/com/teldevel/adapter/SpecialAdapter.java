/*
 * Shows album news entries as RecyclerView rows, each with a title and an optional picture, all
 * from one layout. The adapter starts with an empty list, so it shows no rows until addNewsData
 * supplies one. Binding hides the image view when the entry has no usable thumbnail. A tap opens
 * SpecialDetailActivity and passes the entry's fields as extras.
 */
package cn.com.teldevel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.teldevel.R;
import cn.com.teldevel.activity.SpecialDetailActivity;
import cn.com.teldevel.bean.NewsBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑新闻列表adapter
 */
public class SpecialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<NewsBean> newsList = new ArrayList<>();
    Context context;
    LayoutInflater mInflater;

    public SpecialAdapter(Context c) {
        context = c;
        this.mInflater = LayoutInflater.from(this.context);
    }

    /**
     * Replaces the list reference rather than appending to it. It does not notify the adapter, so
     * the caller must do that before the rows refresh.
     */
    public void addNewsData(List<NewsBean> mNewsList) {
        this.newsList = mNewsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.fragment_special_sub, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only ItemViewHolder.
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        NewsBean entity = newsList.get(position);
        String newsTitle = entity.getTitle();
        String newsThumb = entity.getThumb();
        if (newsThumb != null && newsThumb.startsWith("http://")) {
            newsThumb = newsThumb.replace("http://", "https://");
        }
        try {
            if (!"null".equals(newsTitle) && newsTitle != null && newsTitle.length() > 0) {
                itemViewHolder.title.setText(newsTitle);
            } else {
                itemViewHolder.title.setText("");
            }
            RequestOptions options = new RequestOptions().error(R.drawable.banner_replace);
            if ((!"null".equals(newsThumb) && newsThumb != null && newsThumb.length()>0)) {//如果图片地址不为空
                // Visibility is set in both branches because rows are recycled. Without the
                // VISIBLE call, a row hidden once would stay hidden for later entries that have a
                // picture.
                itemViewHolder.imageV.setVisibility(View.VISIBLE);
                Glide.with(context).load(newsThumb).apply(options).into(itemViewHolder.imageV);
            }else{
                itemViewHolder.imageV.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.imageV)
        ImageView imageV;
        @BindView(R.id.title)
        TextView title;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            initListener(itemView);
        }

        private void initListener(View itemView) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on a row that currently has no adapter position are ignored.
                    if (getAdapterPosition() < 0) return;
                    // Extras are keyed contentid, title, url, type and thumb. The thumb sent is
                    // the raw value from the entry, not the https form used for display.
                    Intent newIntent = new Intent(context, SpecialDetailActivity.class);
                    newIntent.putExtra("contentid", newsList.get(getAdapterPosition()).getContentId());
                    newIntent.putExtra("title", newsList.get(getAdapterPosition()).getTitle());
                    newIntent.putExtra("url", newsList.get(getAdapterPosition()).getUrl());
                    newIntent.putExtra("type", newsList.get(getAdapterPosition()).getType());
                    newIntent.putExtra("thumb", newsList.get(getAdapterPosition()).getThumb());
                    context.startActivity(newIntent);
                }
            });
        }
    }
}
