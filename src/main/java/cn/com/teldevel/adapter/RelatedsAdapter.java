/*
 * Supplies rows of related news to a ListView on the article detail screen, reusing row views
 * through a holder stored in each view's tag. getView inflates relateds_item only when no recycled
 * view is given. It then fills title, source, date, tags and an optional thumbnail from the item
 * at that position.
 */
package cn.com.teldevel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.teldevel.R;
import cn.com.teldevel.activity.NewsDetailActivity;
import cn.com.teldevel.bean.NewsBean;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RelatedsAdapter extends BaseAdapter {

    private List<NewsBean> newsList;
    private NewsDetailActivity newsDetailActivity;

    public RelatedsAdapter(NewsDetailActivity newsDetailActivity, List<NewsBean> newsList) {
        this.newsDetailActivity = newsDetailActivity;
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        // The ListView shows exactly as many rows as the list given to the constructor holds.
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder topHolder;
        // 每个自定义的布局，都会产生一个View对象
        View view;
        NewsBean newsBean = newsList.get(position);

        // A new row caches its five child views in a ViewHolder kept as the view's tag; a recycled
        // row reads them back and skips findViewById.
        if (convertView == null) {
            topHolder = new ViewHolder();
            // Inflated with a null parent, so the inflater does not apply the layout_ attributes
            // on the item layout's root.
            view = LayoutInflater.from(newsDetailActivity).inflate(
                    R.layout.relateds_item, null);
            topHolder.newstitle= (TextView) view.findViewById(R.id.newstitle_relateds);
            topHolder.newssource = (TextView) view.findViewById(R.id.newssource_relateds);
            topHolder.newspublished = (TextView) view.findViewById(R.id.newspublished_relateds);
            topHolder.newstags = (TextView) view.findViewById(R.id.newstags_relateds);
            topHolder.newspic = (ImageView) view.findViewById(R.id.newspic_relateds);

            view.setTag(topHolder);
        } else {
            view = convertView;
            topHolder = (ViewHolder) view.getTag();
        }

        topHolder.newstitle.setText(newsBean.getTitle());
        topHolder.newssource.setText(newsBean.getSource());

        String newsPublished = null;
        //发布时间
        if(newsBean.getPublished() > 0){
            Date date = new Date(newsBean.getPublished() * 1000);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            newsPublished = format.format(date);
            topHolder.newspublished.setText(newsPublished);
        }else{
            topHolder.newspublished.setText("");
        }
        topHolder.newstags.setText(newsBean.getTags());

        String imgUrl = null;
        // The thumbnail is used only when it is non-null, non-empty and not the text "null".
        if(newsBean.getThumb() != null && !"null".equals(newsBean.getThumb()) && newsBean.getThumb().length() > 0){
            imgUrl = newsBean.getThumb();
            // Visibility is set in both branches because a recycled row may still carry the
            // previous item's state.
            topHolder.newspic.setVisibility(View.VISIBLE);
            Glide.with(newsDetailActivity).load(imgUrl).into(topHolder.newspic);
        }else{
            topHolder.newspic.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Plain cache of a row's child views, attached to the row through setTag.
     */
    private class ViewHolder {
        TextView newstitle;
        TextView newssource;
        TextView newspublished;
        TextView newstags;
        ImageView newspic;
    }
}
