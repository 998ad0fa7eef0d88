/*
 * Feeds a list widget with magazine cells, one per NewsBean, each showing a cover image and two
 * text fields split from the bean's title. getView inflates a cell layout only when no recycled
 * view is passed in. It caches the cell's three child views in a ViewHolder stored as the view's
 * tag, and refills them on every call. Covers load through Glide, and a local placeholder drawable
 * is shown both when the thumb is absent and when loading fails.
 */
package cn.com.teldevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.teldevel.R;
import cn.com.teldevel.bean.NewsBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class HomePageMagazineAllAdapter extends BaseAdapter {

    /**
     * Backing list shared by getCount, getItem and getView; it must be non-null before the list is
     * first drawn, since getCount calls size on it.
     */
    private List<NewsBean> mDatas;
    private Context context;

    public HomePageMagazineAllAdapter(Context context, List<NewsBean> mDatas) {
        this.mDatas = mDatas;
        this.context = context;
    }

    /**
     * Replaces the list reference instead of appending to it, and sends no change notice itself.
     */
    public void addNewsData(List<NewsBean> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return this.mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return this.mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the slot rather than the bean when the
        // list is swapped.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        NewsBean bean = this.mDatas.get(i);
        String title = bean.getTitle();
        String thumb = bean.getThumb();

        ViewHolder holder;

        // A null view means there is nothing to recycle; the holder built here is reused through
        // the tag on later calls.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.fragment_homepage_magazine_sub, null);

            holder = new ViewHolder();
            holder.magazineImage = view.findViewById(R.id.magazine_image);
            holder.magazineDate = view.findViewById(R.id.magazine_date);
            holder.magazineNo = view.findViewById(R.id.magazine_no);
            view.setTag(holder);

        } else {
            // Recycled views carry their holder in the tag, so the three findViewById lookups are
            // skipped.
            holder = (ViewHolder) view.getTag();
        }

        try {
           // The literal string "null" counts as a missing title. The text before the first space
           // goes to the date field and the next word to the number, so "A B" gives "A" and "B". A
           // title with no space leaves the number empty.
           if (!"null".equals(title) && title != null && title.length() > 0) {
                String[] titleArr = title.split(" ");
                holder.magazineDate.setText(titleArr[0]);
                holder.magazineNo.setText(titleArr.length > 1 ? titleArr[1] : "");

            } else {
               holder.magazineDate.setText("");
               holder.magazineNo.setText("");
            }

            // The error drawable covers a URL that fails to load; the else branch loads the same
            // drawable directly when there is no URL at all.
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.magazine_replace);
            if (!"null".equals(thumb) && thumb != null && thumb.length() > 0) {
                Glide.with(context)
                        .load(thumb)
                        .apply(options)
                        .into(holder.magazineImage);
            } else {
                Glide.with(context)
                        .load(R.drawable.magazine_replace)
                        .apply(options)
                        .into(holder.magazineImage);
            }

        } catch (Exception e) {
            // Any failure while filling the cell is only logged, and the view is still returned,
            // so a recycled cell may keep text or an image from its previous row.
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Per-cell cache of child views, attached to the cell as its tag.
     */
    static private class ViewHolder {
        ImageView magazineImage;
        TextView magazineDate;
        TextView magazineNo;
    }


}
