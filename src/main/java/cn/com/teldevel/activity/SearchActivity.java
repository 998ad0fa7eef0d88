/*
 * Searches for news by keyword. The search button or the keyboard's search or Enter key trims the
 * input, skips it when empty, and checks the network. A background task then requests
 * Config.SEARCH_URL with the keyword appended and parses the JSON reply into NewsBean items. Back
 * on the main thread, it replaces the list shared with SearchAdapter. Any request or parse error
 * yields the items parsed so far, and an empty result shows a toast.
 */
package cn.com.teldevel.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.teldevel.adapter.SearchAdapter;
import cn.com.teldevel.bean.NewsBean;
import cn.com.teldevel.config.Config;
import cn.com.teldevel.net.AdPost;
import cn.com.teldevel.net.NetUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索页面：按关键词请求 Config.SEARCH_URL，显示结果列表
 */
public class SearchActivity extends AppCompatActivity {

    private EditText mSearchEdit;
    private SearchAdapter mAdapter;
    /**
     * The same list object is given to the adapter, so results must replace its contents in place
     * rather than assign a new list.
     */
    private List<NewsBean> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mSearchEdit = findViewById(R.id.search_edit);
        Button searchBtn = findViewById(R.id.search_btn);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = new SearchAdapter(this, mDatas);
        recyclerView.setAdapter(mAdapter);

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        //键盘上的搜索键
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Some keyboards send IME_ACTION_SEARCH, while hardware keys arrive as Enter key
                // events with a non-null event. Only the key-down is handled, so one press
                // searches once, and returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        String keyword = mSearchEdit.getText().toString().trim();
        // Input that is empty after trimming, for example "   ", starts no request.
        if (keyword.length() <= 0) {
            return;
        }
        if (NetUtil.getInstance(this).checkNetwork()) {
            new getSearchTask().execute(keyword);
        } else {
            Toast.makeText(this, "找不到网络了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 头标点击监听器
     */
    public void navHeadClick(View view) {
        switch (view.getId()) {
            case R.id.go_back:
                finish();
                break;
        }
    }

    /**
     * Runs the request and the parsing off the main thread and hands the list to onPostExecute. It
     * never returns null: every path returns the list created at the start.
     */
    private class getSearchTask extends AsyncTask<String, Void, List<NewsBean>> {

        @Override
        protected List<NewsBean> doInBackground(String... keywords) {
            List<NewsBean> datas = new ArrayList<>();
            try {
                // With no search address configured, an empty list is returned and the user sees
                // the "no news" toast.
                if (Config.SEARCH_URL == null || Config.SEARCH_URL.length() <= 0) {
                    return datas;
                }
                String url = Config.SEARCH_URL + (Config.SEARCH_URL.contains("?") ? "&" : "?")
                        + "keyword=" + URLEncoder.encode(keywords[0], "UTF-8");
                String info = new AdPost(SearchActivity.this).getUpgradeInfo(url);
                if (info == null || info.length() <= 0) {
                    return datas;
                }
                // The reply's "data" field is read as a string and parsed again, so it works
                // whether the server sends an object or a JSON string. A missing "data" throws and
                // ends with an empty list.
                JSONObject data = new JSONObject(new JSONObject(info).getString("data"));
                if (data.has("lists")) {
                    JSONArray rowsArray = new JSONArray(data.getString("lists"));
                    for (int i = 0; i < rowsArray.length(); i++) {
                        JSONObject obj = rowsArray.getJSONObject(i);
                        // Each field is copied only when the key is present, so absent ones keep
                        // NewsBean defaults: 0 for numbers, null for strings, and "" for content.
                        // A value of the wrong type throws, which drops this item and all later
                        // ones.
                        NewsBean bean = new NewsBean();
                        if (obj.has("contentid"))
                            bean.setContentId(obj.getInt("contentid"));
                        if (obj.has("type"))
                            bean.setType(obj.getInt("type"));
                        if (obj.has("title"))
                            bean.setTitle(obj.getString("title"));
                        if (obj.has("thumb"))
                            bean.setThumb(obj.getString("thumb"));
                        if (obj.has("url"))
                            bean.setUrl(obj.getString("url"));
                        if (obj.has("published"))
                            bean.setPublished(obj.getLong("published"));
                        if (obj.has("source"))
                            bean.setSource(obj.getString("source"));
                        if (obj.has("tag"))
                            bean.setTag(obj.getString("tag"));
                        datas.add(bean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return datas;
        }

        @Override
        protected void onPostExecute(List<NewsBean> results) {
            super.onPostExecute(results);
            // Runs on the main thread, so the shared list can be changed and the adapter notified
            // safely.
            mDatas.clear();
            mDatas.addAll(results);
            mAdapter.notifyDataSetChanged();
            if (results.size() <= 0) {
                Toast.makeText(SearchActivity.this, "暂无相关新闻！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
