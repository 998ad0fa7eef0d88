/*
 * Shows a list of magazine issues in a RecyclerView, each with an edition title, an issue label
 * and a cover image. Position 0 uses a separate head layout, and every other position uses the
 * item layout. Both are wrapped in the same ItemViewHolder, so the head layout must contain the
 * same three view ids. Rows map one-to-one onto mDatas with no offset, and tapping any row opens
 * MagazineDetailActivity for that entry.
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
import cn.com.teldevel.activity.MagazineDetailActivity;
import cn.com.teldevel.bean.NewsBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页杂志data
 **/
public class HomePageMagazineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced wholesale by addNewsData; its size is the item count.
     */
    private List<NewsBean> mDatas = new ArrayList<>();
    LayoutInflater mInflater;

    private View mHeaderView;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 0;

    Context mContext;


    public HomePageMagazineAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Swaps the list reference without notifying, so the RecyclerView shows the new entries only
     * on its next refresh.
     */
    public void addNewsData(List<NewsBean> data) {
        this.mDatas = data;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_ITEM) {
            View itemView = mInflater.inflate(R.layout.fragment_homepage_magazine_item, parent, false);
            return new ItemViewHolder(itemView);
        } else if (viewType == TYPE_HEADER) {
            mHeaderView = mInflater.inflate(R.layout.fragment_homepage_magazine_head, parent, false);
            return new ItemViewHolder(mHeaderView);
        }
        // Reached only for a type code other than the two constants.
        return null;
    }

    @Override   //把内容绑定到控件上，传进来当前滑动的位置
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder) {
            ItemViewHolder mHolder = (ItemViewHolder) holder;
            mHolder.magazine_image.setVisibility(View.VISIBLE);
            // Position is used as the index directly, so the header row at 0 shows mDatas[0].
            NewsBean bean = mDatas.get(position);

            String edition_title = bean.getEdition_title();
            String magazine_no = bean.getTitle();
            String magazine_image = bean.getThumb();

            // Covers given over http are loaded over https instead.
            if (magazine_image != null && magazine_image.startsWith("http://")) {
                magazine_image = magazine_image.replace("http://", "https://");
            }
            // Missing, empty or literal null text shows as an empty label.
            if ("null".equals(edition_title) || edition_title == null || edition_title.length() <= 0) {
                mHolder.magazine_title.setText("");
            } else {
                mHolder.magazine_title.setText(edition_title);
            }
            if ("null".equals(magazine_no) || magazine_no == null || magazine_no.length() <= 0) {
                mHolder.magazine_no.setText("");
            } else {
                mHolder.magazine_no.setText(magazine_no);
            }

            RequestOptions options = new RequestOptions()
                    .error(R.drawable.banner_replace);
            // Without a usable cover the magazine_replace drawable is loaded; the banner_replace
            // drawable appears only when a real cover fails to load.
            if (!"null".equals(magazine_image) && magazine_image != null && magazine_image.length() > 0) {

                Glide
                        .with(mContext)
                        .load(magazine_image)
                        .apply(options)
                        .into(mHolder.magazine_image);
            } else {
                Glide
                        .with(mContext)
                        .load(R.drawable.magazine_replace)
                        .apply(options)
                        .into(mHolder.magazine_image);
            }

        }

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {   //返回每个item的类型  总共两个
        // Position 0 is the header and everything after it is an item; an empty list produces no
        // rows at all.
        if (position > 0) {
            return TYPE_ITEM;
        }
        return TYPE_HEADER;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.magazine_title)
        TextView magazine_title;
        @BindView(R.id.magazine_no)
        TextView magazine_no;
        @BindView(R.id.magazine_image)
        ImageView magazine_image;


        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            initListener(itemView);
        }

        private void initListener(View view) {

            // getAdapterPosition is -1 for a row no longer in the adapter, so such taps are
            // dropped. Otherwise the entry's url and content id go to the detail activity as the
            // extras url and contentid.
            view.setOnClickListener(view1 -> {
                int position = getAdapterPosition();
                if (position < 0) return;
                Intent intent = new Intent(mContext, MagazineDetailActivity.class);
                intent.putExtra("url", mDatas.get(position).getUrl()); // url地址
                intent.putExtra("contentid",mDatas.get(position).getContentId());
                mContext.startActivity(intent);
            });
        }
    }


}
