/*
 * Shows a news-flash timeline in a RecyclerView, mixing date header rows and news rows in one
 * list. getItemViewType marks an item as a header when its contentId is -1. onBindViewHolder then
 * fills either the date title, or the item's title, time, expandable summary and share button.
 * Expansion state lives in mTextState, keyed by position and shared by all rows. Sharing goes
 * straight to ShareUtils when Config.PRIVACY_STATUS is true. Otherwise it records the request in
 * Config and starts the privacy flow.
 */
package cn.com.teldevel.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.teldevel.R;
import cn.com.teldevel.bean.ComPrivacyBean;
import cn.com.teldevel.bean.NewsBean;
import cn.com.teldevel.config.Config;
import cn.com.teldevel.tool.DateTools;
import cn.com.teldevel.util.CommonUtil;
import cn.com.teldevel.util.ShareUtils;
import cn.com.teldevel.view.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

public class NewsFlashAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    List<NewsBean> newsList = new ArrayList<>();
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER_H = 1;
    /**
     * Keyed by adapter position, so after addNewsData swaps the list, the stored states apply to
     * whatever items now sit at those positions.
     */
    private SparseBooleanArray mTextState = new SparseBooleanArray();
    LayoutInflater mInflater;

    public NewsFlashAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the list reference without a notify call; the caller must refresh the RecyclerView
     * itself.
     */
    public void addNewsData(List<NewsBean> newsList){
        this.newsList = newsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder= null;
        if(viewType == TYPE_ITEM){
            View view = mInflater.inflate(R.layout.fragment_newsflash_sub, parent, false);
            viewHolder= new NewsFlashAdapter.ItemViewHolder(view);
        }else if(viewType == TYPE_HEADER_H){
            View view = mInflater.inflate(R.layout.fragment_newsflash_date, parent, false);
            viewHolder= new NewsFlashAdapter.ViewHolderH(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // All fields are read before the type check because both row types come from the same
        // NewsBean list.
        NewsBean newsBean = newsList.get(position);
        String newsTitle = newsBean.getTitle();
        Long newsPublished = newsBean.getPublished();
        String newsDate = newsBean.getNewsFlashDate();
        String content = newsBean.getContent();
        String shareUrl = newsBean.getShareUrl();
        if(holder instanceof ItemViewHolder){
            ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
            if (null != newsTitle && !"null".equals(newsTitle) && newsTitle.length() > 0){
                itemViewHolder.newsTitle.setText(newsTitle);
            }else{
                itemViewHolder.newsTitle.setText("");
            }
            if(newsPublished > 0){
                // The published value is handed to DateTools as its decimal string.
                String time = DateTools.getStrTime_ymd_hm(String.valueOf(newsPublished));
                // Drops the first 11 characters, the date part: text shaped like "yyyy-MM-dd
                // HH:mm" becomes "HH:mm". A string of 11 characters or fewer is shown whole.
                if(time != null && time.length() > 11){
                    time = time.substring(11);
                }
                itemViewHolder.newsTime.setText(time);
                // setFlags replaces the paint's flags with the underline flag alone rather than
                // adding it to the existing ones.
                itemViewHolder.newsTime.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            }else{
                itemViewHolder.newsTime.setText("");
            }

            //显示摘要
            if (null != content && !"null".equals(content) && content.length() > 0){
                // The adapter's one state array keeps each position's expansion across binds.
                itemViewHolder.expandTextView.setConvertText(mTextState, position, content);
            }else{
                // An empty summary bypasses setConvertText, so no expansion entry is read or
                // written for this position.
                itemViewHolder.expandTextView.setText("");
            }
            //分享处理
            itemViewHolder.newsShare.setOnClickListener(view -> {
                //隐私：已同意
                if (Config.PRIVACY_STATUS){
                    // mContext is cast to Activity, so the adapter must be constructed with an
                    // Activity context for sharing to work.
                    ShareUtils.shareImage((Activity)mContext, shareUrl);
                }else{//未同意
                    // The share URL travels in a ComPrivacyBean; the choice "shareImg" and the
                    // layout id are written to global Config fields and passed to startComPrivacy
                    // as well.
                    ComPrivacyBean comPrivacyBean = new ComPrivacyBean();
                    comPrivacyBean.setShareUrl(shareUrl);
                    Config.COM_CHOICE_STATUS="shareImg";
                    Config.LAYOUT_RES_ID = R.layout.activity_main;
                    CommonUtil.startComPrivacy(mContext, (Activity)mContext, Config.LAYOUT_RES_ID, comPrivacyBean, Config.COM_CHOICE_STATUS);
                }
            });
        }else if(holder instanceof ViewHolderH){
            ViewHolderH viewHolderH = (ViewHolderH)holder;
            if (null != newsDate && !"null".equals(newsDate) && newsDate.length() > 0){
                viewHolderH.newsDateTitle.setText(newsDate);
            }else{
                viewHolderH.newsDateTitle.setText("");
            }
        }

    }


    @Override
    public int getItemCount() {
        return newsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        NewsBean newsBean = newsList.get(position);
        int contentId = newsBean.getContentId();
        // Only -1 marks a header row; any other contentId, including 0, is a news row.
        if(-1 == contentId){
            return TYPE_HEADER_H;
        }else{
            return TYPE_ITEM;
        }
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the id, so ids follow list slots, not items.
        return position;
    }



    /**
     * Holder for a news row; ButterKnife.bind fills the four annotated views from the inflated
     * layout.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.news_title)
        TextView newsTitle;
        @BindView(R.id.news_time)
        TextView newsTime;
        @BindView(R.id.news_share)
        ImageView newsShare;
        @BindView(R.id.expand_text_view)
        ExpandableTextView expandTextView;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for a date header row with a single title view.
     */
    public class ViewHolderH extends RecyclerView.ViewHolder {
        @BindView(R.id.news_date_title)
        TextView newsDateTitle;
        public ViewHolderH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
