/*
 * Shows a magazine issue's contents as one vertical list. onCreate reads the "url" extra, sets up
 * the RecyclerView with a MagazineDetailAdapter, and starts a background task if NetUtil reports a
 * network. The task fetches the URL through AdPost and parses the JSON "data" object into a header
 * bean (titles, thumbnail and share fields) and a flat list in which each page gives a name row
 * followed by its article rows. onPostExecute then runs on the main thread and hands the header
 * and the list to the adapter, or shows a centred toast when no rows were parsed. The header bean
 * is written by the background task, and the UI thread reads it only after the task finishes.
 */
package cn.com.teldevel.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.teldevel.R;
import cn.com.teldevel.adapter.MagazineDetailAdapter;
import cn.com.teldevel.bean.NewsBean;
import cn.com.teldevel.net.AdPost;
import cn.com.teldevel.net.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MagazineDetailActivity extends AppCompatActivity {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private LinearLayoutManager mLinearLayoutManager;
    private MagazineDetailAdapter mAdapter;

    /**
     * Cleared and refilled with each task result, then handed to the adapter, so it holds the rows
     * of the last non-empty fetch.
     */
    private List<NewsBean> mDatas = new ArrayList<>();
    /**
     * Created here and never reassigned, so it is non-null; fields missing from the response keep
     * the bean's defaults.
     */
    private NewsBean mHeadDatas = new NewsBean();
    private String mUrl; //杂志的url

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazine_detail);
        ButterKnife.bind(this);
        // Can be null if the launching intent carried no "url" extra; the task then makes no
        // request and returns an empty list.
        mUrl = getIntent().getStringExtra("url");
        initView();
        initData();

    }

    private void initView() {
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new MagazineDetailAdapter(this);
        recyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        // The network is checked only once, at start-up; without a network a toast is shown and
        // the list stays empty, with no retry.
        if (NetUtil.getInstance(getApplicationContext()).checkNetwork()) {
            new getMagazineDetailTask().execute();
        } else {
            Toast.makeText(this, "找不到网络了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the header's back and settings buttons and ignores other ids; the settings screen is
     * told it was opened from "article".
     */
    public void navHeadClick(View view) {
        switch (view.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.head_set:
                Intent intent = new Intent(this, SettingActivity.class);
                intent.putExtra("from", "article");
                startActivity(intent);
                break;
        }
    }

    /**
     * Produces the flat row list in document order: a page-name row, then that page's article
     * rows, then the next page.
     */
    private class getMagazineDetailTask extends AsyncTask<Void, Void, List<NewsBean>> {

        @Override
        protected List<NewsBean> doInBackground(Void... voids) {
            // Returned even after an exception, so onPostExecute gets the rows parsed before the
            // failure and never gets null.
            List<NewsBean> datas = new ArrayList<>();
            try {
                AdPost ap = new AdPost(MagazineDetailActivity.this);
                if (mUrl != null && mUrl != "") {
                    if (mUrl.length() > 0) {
                        // A null or empty response leaves both the header and the list empty.
                        String info = ap.getUpgradeInfo(mUrl);
                        if (info != null && info.length() > 0) {
                            JSONObject jsonObject = new JSONObject(info);
                            // "data" is read with getString and parsed again, so it works whether
                            // the server sends a nested object or a JSON-encoded string.
                            JSONObject data = new JSONObject(jsonObject.getString("data"));
                            // Each header key is optional and is copied only when present.
                            if (data.has("edition_title")) {
                                mHeadDatas.setEdition_title(data.getString("edition_title"));
                            }
                            if (data.has("title")) {
                                mHeadDatas.setTitle(data.getString("title"));
                            }
                            if (data.has("thumb")) {
                                mHeadDatas.setThumb(data.getString("thumb"));
                            }
                            if (data.has("share")) {
                                mHeadDatas.setShareUrl(data.getString("share"));
                            }
                            if (data.has("share_title")) {
                                mHeadDatas.setShareTitle(data.getString("share_title"));
                            }
                            if (data.has("share_desc")) {
                                mHeadDatas.setShareDesc(data.getString("share_desc"));
                            }
                            if (data.has("share_img")) {
                                mHeadDatas.setShareImg(data.getString("share_img"));
                            }
                            if (data.has("pages")) {
                                String pages = data.getString("pages");
                                if (pages != null && pages.length() > 0) {
                                    JSONArray pageList = new JSONArray(pages);
                                    for (int i = 0; i < pageList.length(); i++) {
                                        JSONObject page = pageList.getJSONObject(i);
                                        // A page with "name" adds a bean carrying only the page
                                        // name ahead of its articles. Example: pages [{name:A,
                                        // lists:[x,y]}, {name:B, lists:[z]}] gives rows [A, x, y,
                                        // B, z]; a page without a name gives only its articles.
                                        NewsBean news = new NewsBean();
                                        if (page.has("name")) {
                                            news.setPageName(page.getString("name"));
                                            datas.add(news);
                                        }
                                        if (page.has("lists")) {
                                            String lists = page.getString("lists");
                                            if (lists != null && lists.length() > 0) {
                                                JSONArray listArray = new JSONArray(lists);
                                                for (int j = 0; j < listArray.length(); j++) {
                                                    JSONObject object = listArray.getJSONObject(j);
                                                    // An article bean is added even if none of the known
                                                    // keys are present.
                                                    NewsBean newsBean = new NewsBean();
                                                    if (object.has("contentid")) {
                                                        // getInt throws on a non-numeric value, which ends
                                                        // parsing here; rows already added are kept.
                                                        newsBean.setContentId(object.getInt("contentid"));
                                                    }
                                                    if (object.has("type")) {
                                                        newsBean.setType(object.getInt("type"));
                                                    }
                                                    if (object.has("title")) {
                                                        newsBean.setTitle(object.getString("title"));
                                                    }
                                                    if (object.has("thumb")) {
                                                        newsBean.setThumb(object.getString("thumb"));
                                                    }
                                                    if (object.has("url")) {
                                                        newsBean.setUrl(object.getString("url"));
                                                    }
                                                    if (object.has("published")) {
                                                        newsBean.setPublished(object.getLong("published"));
                                                    }
                                                    datas.add(newsBean);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return datas;
        }

        @Override
        protected void onPostExecute(List<NewsBean> newsBeans) {
            super.onPostExecute(newsBeans);
            // mHeadDatas is never null, so the header is passed on even when the fetch failed.
            if (mHeadDatas != null) {
                mAdapter.addHeadData(mHeadDatas);
                mAdapter.notifyDataSetChanged();
            }
            // An empty result leaves earlier rows in mDatas and the adapter untouched and shows
            // the "no news" toast instead.
            if (newsBeans != null && newsBeans.size() > 0) {
                mDatas.clear();
                mDatas.addAll(newsBeans);
                mAdapter.addNewsData(mDatas);
                mAdapter.notifyDataSetChanged();
            } else {
                Toast toast = Toast.makeText(MagazineDetailActivity.this, "暂无相关新闻！", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

}
