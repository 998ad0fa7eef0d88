/*
 * Fetches a paged JSON news list from the URL of the Config.CATEGORY entry titled "专题" and shows
 * it in a RecyclerView inside a refresh layout with pull-down refresh and pull-up load-more.
 * initView runs init, which builds the list views only when a network is present, and then
 * initData, which picks the URL, fetches the first page and, if the list views exist, wires the
 * refresh layout. Every fetch goes through getData into an AsyncTask that reads mUrl and writes
 * mNextUrl on a background thread, then merges rows into mDatas on the main thread. The flags
 * isInit, isRef and isLoad are set before a fetch and decide whether its result replaces the list
 * or is appended to it.
 */
package cn.com.teldevel.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.teldevel.R;
import cn.com.teldevel.adapter.SpecialAdapter;
import cn.com.teldevel.bean.CategoryBean;
import cn.com.teldevel.bean.NewsBean;
import cn.com.teldevel.config.Config;
import cn.com.teldevel.net.AdPost;
import cn.com.teldevel.net.NetUtil;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专题
 *
 */

public class SpecialFragment extends LazyLoadBaseFragment{

    /**
     * URL the next fetch reads: set to the first page by initData and refresh, and moved to
     * mNextUrl by loadMore.
     */
    private String mUrl;
    /**
     * First-page URL, kept so that refresh can put mUrl back after load-more has moved it forward.
     */
    private String mRefUrl;
    private LinearLayoutManager mLinearLayoutManager;

    private List<CategoryBean> categoryList = new ArrayList<>();

    private SpecialAdapter mAdapter;
    /**
     * Rows shown so far; after each non-empty fetch the whole list is handed to the adapter.
     */
    private List<NewsBean> mDatas = new ArrayList<>();

    RefreshLayout refreshLayout = null;
    RecyclerView recyclerView = null;
    ClassicsHeader header = null;
    ClassicsFooter footer = null;
    private TextView mNetLayout;
    /**
     * Fetch-mode flags read in onPostExecute: isInit or isRef replace mDatas, and isLoad appends
     * to it. All three are cleared only after a non-empty result.
     */
    private boolean isInit = false;
    private boolean isRef = false;
    private boolean isLoad = false;
    /**
     * Next-page URL from the last response's next_url; empty means no further page is known. It is
     * written on the background thread.
     */
    private String mNextUrl = "";
    /**
     * 初始化数据
     * @param view
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        // init must run first because it creates refreshLayout, which initData checks before
        // wiring the listeners.
        init();
        initData();

    }

    protected void init(){
        mNetLayout = this.rootView.findViewById(R.id.special_alertM);
        // Without a network only the alert text is shown and refreshLayout, recyclerView and
        // mAdapter stay null.
        if(!NetUtil.getInstance(getActivity()).checkNetwork()){
            mNetLayout.setVisibility(View.VISIBLE);
        }else{
            mNetLayout.setVisibility(View.GONE);
            initRecylerView();
        }
    }

    protected void initData(){

        categoryList = Config.CATEGORY;
        if(categoryList.size() > 0){
            // The loop does not stop at a match, so the last entry with this title wins. With no
            // match, mUrl stays null and each fetch yields no rows.
            for(int i=0;i < categoryList.size();i++){
                if(categoryList.get(i).getTitle().equals("专题")){
                    mUrl = categoryList.get(i).getUrl();
                    mRefUrl = categoryList.get(i).getUrl();
                }
            }

        }
        isInit = true;
        getData();
        //无网络时列表未初始化
        if (refreshLayout != null) {
            setRefreshLayout();
        }
    }

    /**
     * 初始化RecyViewView,并设置数据
     */
    private void initRecylerView() {
        refreshLayout = this.rootView.findViewById(R.id.refreshLayout);
        recyclerView = this.rootView.findViewById(R.id.recyclerView);
        // This guard stops a second divider from being stacked when the views are set up again on
        // the same RecyclerView.
        if (recyclerView.getItemDecorationCount() == 0) {

            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                    DividerItemDecoration.VERTICAL));
        }

        mAdapter = new SpecialAdapter(getActivity());
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLinearLayoutManager);

        recyclerView.setAdapter(mAdapter);

    }


    private void setRefreshLayout(){
        // The listeners must be set before autoRefresh below, so that the refresh it starts
        // reaches refresh() and fetches the first page.
        refreshLayout.setOnRefreshListener(SpecialFragment.this::refresh);
        refreshLayout.setOnLoadMoreListener(SpecialFragment.this::loadMore);

        //设置 Header 为 经典 样式
        header = new ClassicsHeader(getActivity());
        //设置 Footer 为 经典 样式
        footer = new ClassicsFooter(getActivity());
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(footer);

        // The refresh started here calls refresh(), which fetches the first page again after
        // initData's own fetch.
        refreshLayout.autoRefresh();
        //滑到底部时自动加载更多
        refreshLayout.setEnableAutoLoadMore(true);
        //列表不满一页时不开启上拉加载功能
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);

        //设置收起Header Footer时间
        header.setFinishDuration(0);
        // A zero finish duration makes the header and footer collapse at once. finishRefresh and
        // finishLoadMore are called as soon as a fetch starts, not when it ends.
        footer.setFinishDuration(0);
    }

    /**
     * 上拉加载
     * @param refreshlayout
     */
    private void loadMore(RefreshLayout refreshlayout) {

        // While the page asked for last has not arrived, mNextUrl still names it, so it is not asked
        // for again. An empty or null mNextUrl means the server gave no further page, so the footer
        // switches to its no-more-data state.
        if (isLoad) {
            refreshlayout.finishLoadMore();
        } else if (mNextUrl != null && mNextUrl != "" && mNextUrl.length() > 0) {
            isLoad = true;
            mUrl = mNextUrl;
            getData();
            // This runs before the task completes, so the footer hides while the next page is
            // still loading.
            refreshlayout.finishLoadMore();
        }else{
            refreshlayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * 下拉刷新
     * @param refreshlayout
     */
    private void refresh(RefreshLayout refreshlayout) {
        // Resets paging: the first page is fetched again, and its next_url, if present, restarts
        // load-more.
        mNextUrl = "";

        mUrl = mRefUrl;
        isRef = true;
        getData();
        refreshlayout.finishRefresh();
    }

    private void getData(){
        // The network is checked on every fetch, since it may drop after init.
        if(NetUtil.getInstance(getActivity()).checkNetwork()){
            new getSpecialdataTask().execute();
        }else{
            // Clearing isLoad lets the next pull-up try again.
            isLoad = false;
            Toast.makeText(getContext(), "找不到网络了", Toast.LENGTH_SHORT).show();
        }
    }

    private class getSpecialdataTask extends AsyncTask<Void, Void, List<NewsBean>> {

        @Override
        protected List<NewsBean> doInBackground(Void... voids) {

            // Any exception while fetching or parsing is printed and the rows parsed so far are
            // returned. A malformed item therefore cuts the page short at that item instead of
            // discarding the whole page.
            List<NewsBean> list = new ArrayList<>();
            try {
                AdPost adPost = new AdPost(getActivity());
                if (mUrl != null && mUrl !="" && mUrl.length() > 0) {
                    String data = adPost.getUpgradeInfo(mUrl);
                    if (data != null && data.length() > 0) {
                        JSONObject responseObject = new JSONObject(data);
                        // Expected shape: {"data":{"next_url":...,"lists":[...]}}. The data value
                        // is read as a string and parsed again, so either an object or a string
                        // holding one is accepted.
                        JSONObject dataObject = new JSONObject(responseObject.getString("data"));
                        // When next_url is missing, mNextUrl keeps its previous value.
                        if(dataObject.has("next_url")){
                            mNextUrl = dataObject.getString("next_url");
                        }
                        if (dataObject.has("lists")) {
                            String listString = dataObject.getString("lists");
                            if (listString != null && listString.length() > 0) {
                                JSONArray jsonArray = new JSONArray(listString);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    NewsBean newsBean = new NewsBean();
                                    // Each item field is optional; an absent key leaves that
                                    // NewsBean property unset.
                                    if (jsonObject.has("contentid")) {
                                        newsBean.setContentId(jsonObject.getInt("contentid"));
                                    }

                                    if (jsonObject.has("type")) {
                                        newsBean.setType(jsonObject.getInt("type"));
                                    }
                                    if (jsonObject.has("title")) {
                                        newsBean.setTitle(jsonObject.getString("title"));
                                    }

                                    if(jsonObject.has("thumb")){
                                        newsBean.setThumb(jsonObject.getString("thumb"));
                                    }

                                    if(jsonObject.has("url")){
                                        newsBean.setUrl(jsonObject.getString("url"));
                                    }

                                    if(jsonObject.has("published")){
                                        newsBean.setPublished(jsonObject.getLong("published"));
                                    }
                                    if (jsonObject.has("video")) {
                                        newsBean.setVideo(jsonObject.getString("video"));
                                    }
                                    if (jsonObject.has("tag")) {
                                        newsBean.setTag(jsonObject.getString("tag"));
                                    }
                                    list.add(newsBean);
                                }
                            }
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return list;
        }

        @Override
        protected void onPostExecute(List<NewsBean> list) {
            super.onPostExecute(list);
            if(list != null && list.size() > 0){
                // isInit and isRef replace the list, and isLoad appends to it. When none is set,
                // mDatas is left as it is but is still handed to the adapter.
                if (isInit || isRef) {
                    mDatas.clear();
                    mDatas.addAll(list);
                } else if (isLoad) {
                    mDatas.addAll(list);
                }

                mAdapter.addNewsData(mDatas);
                mAdapter.notifyDataSetChanged();
                isInit = false;
                isRef = false;
                isLoad = false;
            }else{
                // An empty page, which is also the result of an error before the first row, puts
                // the footer into its no-more-data state. In this case the flags stay set.
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_special_main;
    }
}
