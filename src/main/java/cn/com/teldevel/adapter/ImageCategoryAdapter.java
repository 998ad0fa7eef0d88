/*
 * Pages through a list of pictures, each page showing the image and a caption with its place in
 * the set and its note. Each page view is inflated fresh, added to the container and returned as
 * its own key. Because the key is the view itself, isViewFromObject can match by identity and
 * destroyItem can remove the page by casting the key back to a View.
 */
package cn.com.teldevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import cn.com.teldevel.R;
import cn.com.teldevel.bean.ImageCategoryBean;

import com.bumptech.glide.Glide;

import java.util.List;

public class ImageCategoryAdapter extends PagerAdapter {

    private Context context;
    private List<ImageCategoryBean> list;

    public ImageCategoryAdapter(Context context, List<ImageCategoryBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(this.context, R.layout.image_category_item, null);
        TextView tv = view.findViewById(R.id.tv);
        ImageView img = view.findViewById(R.id.img);
        // The caption is one-based: position 2 in a list of 5 gives "3/5 " followed by the
        // picture's note.
        tv.setText((position + 1) + "/" + getCount() + " " + list.get(position).getPictureNote());
        Glide.with(context).load(list.get(position).getPicturesUrl()).into(img);
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned, so it can be removed from the
        // container directly.
        container.removeView((View)object);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
