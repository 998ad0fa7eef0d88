/*
 * Fetches a JSON picture list from the "url" extra with AdPost.getUpgradeInfo on an AsyncTask. It
 * builds one ImageCategoryBean per entry from the optional "url" and "note" fields and pages
 * through them in a ViewPager via ImageCategoryAdapter. The pager gets an adapter only when at
 * least one picture was parsed, so otherwise it stays empty. The back button finishes.
 */
package cn.com.teldevel.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import cn.com.teldevel.adapter.ImageCategoryAdapter;
import cn.com.teldevel.bean.ImageCategoryBean;
import cn.com.teldevel.net.AdPost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageCategoryActivity extends AppCompatActivity implements View.OnClickListener{

    private String mUrl;
    private RelativeLayout goBack;
    private ViewPager viewPager;
    List<ImageCategoryBean> list;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
           setContentView(R.layout.activity_image_category);
           mUrl=getIntent().getStringExtra("url");
           goBack=(RelativeLayout)findViewById(R.id.go_back);
           goBack.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The fetch starts at once, and the pager has no adapter until the task delivers a
        // non-empty list.
        new GetCategoryInfoTask().execute(mUrl);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.go_back:
                ImageCategoryActivity.this.finish();
                break;
        }
    }

    /**
     * 初始化数据
     */
    private void initViewData(List<ImageCategoryBean> list){
        // Pages get a 5 px gap, and up to 3 pages on each side are kept built so neighbours are
        // ready when swiped.
        viewPager.setPageMargin(5);
        viewPager.setOffscreenPageLimit(3);
        ImageCategoryAdapter adapter = new ImageCategoryAdapter(this, list);
        viewPager.setAdapter(adapter);
    }

            /**
             * 新线程获取数据
             */
            private class GetCategoryInfoTask extends AsyncTask<String, Void, List<ImageCategoryBean>> {

            @Override
            protected List<ImageCategoryBean> doInBackground(String... strings) {
                // Returned even on failure, so onPostExecute gets an empty list rather than null.
                List<ImageCategoryBean> list=new ArrayList<ImageCategoryBean>();
                try {
                    AdPost adPost = new AdPost(ImageCategoryActivity.this);
                    String result = adPost.getUpgradeInfo(strings[0]);
                    if (result != null && result.length() > 0) {
                        JSONObject jsonObject = new JSONObject(result);
                        // "data" and "pictures" are read as strings and parsed again, so each may
                        // be nested JSON or a string holding JSON.
                        JSONObject data =new JSONObject(jsonObject.getString("data"));
                        JSONArray pictures =new JSONArray(data.getString("pictures"));
                        for (int i = 0; i < pictures.length(); i++) {
                            JSONObject picture = pictures.getJSONObject(i);
                            ImageCategoryBean imageCategoryBean = new ImageCategoryBean();
                            // A missing field leaves that bean property unset, but the entry is
                            // still added, so the page count matches the array length.
                            if(picture.has("url")){
                                imageCategoryBean.setPicturesUrl(picture.getString("url"));
                            }
                            if(picture.has("note")){
                                imageCategoryBean.setPictureNote(picture.getString("note"));
                            }
                            list.add(imageCategoryBean);
                        }
                    }
                }catch (Exception e){
                    // Entries parsed before a throw are kept. For example, if the third element is
                    // not an object, getJSONObject fails and the first two are still shown.
                    e.printStackTrace();
                }
                return list;
            }
                @Override
                protected void onPostExecute(List<ImageCategoryBean> list) {
                    super.onPostExecute(list);
                    // An empty list, from no response, no pictures or a failure at the first
                    // entry, skips adapter setup entirely.
                    if(list!=null && list.size()>0){
                        initViewData(list);
                    }
                }
            }

}
