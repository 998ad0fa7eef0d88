/*
 * Loads a paged news-flash feed into a RecyclerView with pull-to-refresh and load-more. initView
 * runs init, which sets up the list only when the network is up, and then initData, which finds
 * the feed URL, fetches the first page and wires the refresh layout. getData starts an AsyncTask
 * that fetches and parses one page of JSON and inserts a date header whenever the day changes;
 * onPostExecute then replaces or extends mDatas depending on the isInit, isRef and isLoad flags.
 * mUrl, mNextUrl and mtitledate are shared between the UI handlers and the background task.
 */
package cn.com.teldevel.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.teldevel.R;
import cn.com.teldevel.adapter.NewsFlashAdapter;
import cn.com.teldevel.bean.CategoryBean;
import cn.com.teldevel.bean.NewsBean;
import cn.com.teldevel.config.Config;
import cn.com.teldevel.net.AdPost;
import cn.com.teldevel.net.NetUtil;
import cn.com.teldevel.tool.DateTools;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsFlashFragment extends LazyLoadBaseFragment {

    private NewsFlashAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private TextView mNetLayout;
    private String mUrl;
    private String mRefUrl;
    private List<CategoryBean> categoryList = new ArrayList<>();
    private List<NewsBean> mDatas = new ArrayList<>();
    RefreshLayout refreshLayout = null;
    RecyclerView recyclerView = null;
    ClassicsHeader header = null;
    ClassicsFooter footer = null;

    private boolean isInit = false;
    private boolean isRef = false;
    private boolean isLoad = false;
    private String mNextUrl = "";
    private String mtitledate = "";

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_newsflash_mian;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // init runs before initData so that, when the network is up, the list and refreshLayout
        // exist before setRefreshLayout uses them.
        init();
        initData();

    }

    protected void init(){
        mNetLayout = rootView.findViewById(R.id.kuaixun_alertM);
        NetUtil mNetUtil = NetUtil.getInstance(getActivity());
        // The network is checked only here; when offline, the no-network notice is shown and
        // initRecylerView is not called, so the list stays unset.
        if (!mNetUtil.checkNetwork()) {
            //当前没有网络，显示无网络页面
            mNetLayout.setVisibility(View.VISIBLE);
        } else {
            mNetLayout.setVisibility(View.GONE);
            //当前是有网状态，隐藏无网页面
            initRecylerView();

        }
    }

    protected void initData(){

        // Takes the first-page URL from the Config.CATEGORY entry titled "快讯"; a later match
        // overwrites an earlier one, and with no match mUrl stays null, so the background task
        // returns an empty list. mRefUrl keeps the first page for refresh while mUrl moves on with
        // paging.
        categoryList = Config.CATEGORY;
        if (categoryList.size() > 0) {
            for (int i = 0; i < categoryList.size(); i++) {
                if (categoryList.get(i).getTitle().equals("快讯")) {
                    mUrl = categoryList.get(i).getUrl();
                    mRefUrl = categoryList.get(i).getUrl();
                }
            }
        }
        // isInit makes the first non-empty result replace mDatas.
        isInit = true;
        getData();

        setRefreshLayout();
    }

    private void initRecylerView() {

        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        //new 一个adapter
        mAdapter = new NewsFlashAdapter(getActivity());
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置RecyclerView
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    private void setRefreshLayout(){
        // 无网络时列表未初始化
        if (refreshLayout == null) {
            return;
        }

        // autoRefresh below fires this refresh listener, so a second first-page request follows
        // the one started in initData, this time with isRef set.
        refreshLayout.setOnRefreshListener(refreshLayout -> refresh(refreshLayout));    //设置下拉刷新监听器
        refreshLayout.setOnLoadMoreListener(refreshLayout -> loadMore(refreshLayout));

        header = new ClassicsHeader(getActivity());
        footer = new ClassicsFooter(getActivity());
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(footer);
        //设置刷新控件(设置好后会自动刷新)

        refreshLayout.autoRefresh();
        //开启自动加载功能（非必须）
        refreshLayout.setEnableAutoLoadMore(true);
        // Load-more is not offered while the list is too short to fill the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        //设置刷新header和footer完成的延时时间
        header.setFinishDuration(0);
        footer.setFinishDuration(0);
    }

    private void loadMore(RefreshLayout refreshLayout){
        // A page still on its way is not asked for again. An empty next_url means the last page
        // was reached. finishLoadMore runs right away, before the task has returned.
        if(isLoad){
            refreshLayout.finishLoadMore();
        }else if(mNextUrl != null && mNextUrl != "" && mNextUrl.length() > 0){
            isLoad = true;
            mUrl = mNextUrl;
            getData();
            refreshLayout.finishLoadMore();//完成加载
        }else{
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
    private void refresh(RefreshLayout refreshLayout){
        // Paging restarts from the first-page URL, and the reloaded list from its first date header.
        mNextUrl = "";
        mtitledate = "";
        mUrl = mRefUrl;
        isRef = true;
        getData();
        refreshLayout.finishRefresh();
    }

    /**
     * Offline, no task is started; isLoad is cleared so a later load-more can try again, and a
     * toast is shown.
     */
    private void getData(){
        NetUtil mNetUtil = NetUtil.getInstance(getActivity());
        if (mNetUtil.checkNetwork()) {
            new getNewsFlashDataTask().execute();

        }else{
            isLoad = false;
            Toast.makeText(getContext(), "找不到网络了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * doInBackground reads and writes mUrl, mNextUrl and mtitledate on a worker thread, while the
     * refresh and load-more handlers change the same fields on the UI thread.
     */
    private class getNewsFlashDataTask extends AsyncTask<Void, Void, List<NewsBean>> {

        private getNewsFlashDataTask() {

        }
        @Override
        protected List<NewsBean> doInBackground(Void... voids) {
            List<NewsBean> list = new ArrayList<>();

            try {
                AdPost adPost = new AdPost(getActivity());

                // tmptitledate starts from the day of the last header already added, so a page
                // that continues the same day adds no new header. Each item whose day differs gets
                // a header bean with contentId -1 placed before it: days A, A, B give header A,
                // item, item, header B, item. mtitledate is updated too, so the next page carries
                // on from the last day.
                String tmptitledate = mtitledate;
                if(mUrl != null && mUrl != "" && mUrl.length() > 0){

                    String res = adPost.getUpgradeInfo(mUrl);

                    if(res != null && res.length() > 0){
                        JSONObject mJsonObject = new JSONObject(res);
                        JSONObject mJsonData = new JSONObject(mJsonObject.getString("data"));
                        if(mJsonData.has("next_url")){

                           // next_url is kept for loadMore; a response without it leaves the
                           // previous value in place.
                           mNextUrl = mJsonData.getString("next_url");
                        }
                        if(mJsonData.has("lists")){
                            JSONArray listArray = new JSONArray(mJsonData.getString("lists"));
                            for (int i = 0; i < listArray.length(); i++) {
                                JSONObject itemObj = listArray.getJSONObject(i);

                                if(i == 0){

                                    String strdate = DateTools.getStrTime_ymd(itemObj.getString("published"));
                                    if (!strdate.equals(tmptitledate)) {
                                        mtitledate = strdate;
                                        tmptitledate = strdate;
                                        NewsBean newsBean = new NewsBean();
                                        newsBean.setContentId(-1);
                                        newsBean.setNewsFlashDate(DateTools.comparedate(mtitledate));
                                        list.add(newsBean);
                                    }

                                }else{
                                    String strdate = DateTools.getStrTime_ymd(itemObj.getString("published"));
                                    if (!strdate.equals(tmptitledate)) {
                                        mtitledate = strdate;
                                        tmptitledate = strdate;
                                        NewsBean newsBean = new NewsBean();
                                        newsBean.setContentId(-1);
                                        newsBean.setNewsFlashDate(DateTools.comparedate(mtitledate));
                                        list.add(newsBean);
                                    }

                                }
                                NewsBean mNews = new NewsBean();


                                // Fields are set only when their key is present, so missing ones
                                // keep the NewsBean defaults; any exception stops parsing, and the
                                // items built so far are returned.
                                if (itemObj.has("contentid")) {
                                    mNews.setContentId(itemObj.getInt("contentid"));
                                }
                                if (itemObj.has("title")) {
                                    mNews.setTitle(itemObj.getString("title"));
                                }
                                if (itemObj.has("published")) {
                                    mNews.setPublished(itemObj.getLong("published"));
                                }
                                if (itemObj.has("content")) {
                                    mNews.setContent(itemObj.getString("content"));
                                }
                                if (itemObj.has("share")) {
                                    mNews.setShareUrl(itemObj.getString("share"));
                                }
                                list.add(mNews);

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
        protected void onPostExecute(List<NewsBean> result) {
            super.onPostExecute(result);

            // An empty result, which is also what no URL or a failed request gives, marks the
            // footer as having no more data, and mDatas is left unchanged.
            if (result != null && result.size() > 0) {

                // Init and refresh replace the list, and load-more appends to it. The adapter
                // receives the whole of mDatas each time, and then all three flags are cleared.
                if(isInit || isRef){
                    mDatas.clear();
                    mDatas.addAll(result);
                }else if(isLoad){
                    mDatas.addAll(result);
                }

                mAdapter.addNewsData(mDatas);
                mAdapter.notifyDataSetChanged();

                isInit = false;
                isRef = false;
                isLoad = false;
            }else{
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }
}
