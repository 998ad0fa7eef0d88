/*
 * Shows one home-page column as a pull-to-refresh news list. initView builds the RecyclerView and
 * its adapter, then reads the column url, type and subcategory list from the fragment arguments
 * and starts the first fetch. Two AsyncTasks, one for the column url and one for a subcategory
 * url, download JSON off the UI thread. Each parses a slider array into banner items and a lists
 * array into news rows, and stores the next-page address used for paging. Their onPostExecute
 * steps merge the rows into mDatas and hand them to the adapter; the isInit, isRef and isLoad
 * flags decide whether the list is replaced or appended, and they are cleared only after a
 * non-empty result. Video playback is released when a video row leaves the window or the fragment
 * pauses, and the back key is passed to the player.
 */
package cn.com.teldevel.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.teldevel.R;
import cn.com.teldevel.adapter.HomePageContentAdapter;
import cn.com.teldevel.bean.NewsBean;
import cn.com.teldevel.bean.SubcatBean;
import cn.com.teldevel.net.AdPost;
import cn.com.teldevel.net.NetUtil;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页内容模块
 */
public class HomePageContentFragment  extends LazyLoadBaseFragment implements HomePageContentAdapter.OnItemClickListener{


    /**
     * Looked up from rootView in initRecylerView, which must run before setRefreshLayout uses
     * refreshLayout.
     */
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    //是否初始加载（首次加载或切换子栏目），加载时清空之前数据
    private boolean isInit = false;

    //是否刷新，刷新时清空之前数据
    private boolean isRef = false;

    //是否上啦
    private boolean isLoad = false;

    //下页面地址
    private String mNextUrl = "";

    //栏目分页地址
    private String mSubcatNextUrl = "";

    //临时刷新地址
    private String mRefUrl;

    //线程handler
    private Handler handler= new Handler();

    //地址
    private String mUrl;
    //子栏目url
    private String mSubcatUrl;

    //类型
    private int mType;

    //Adapter
    private HomePageContentAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * The whole list shown by the adapter: replaced on first load or refresh, appended on
     * load-more, and passed in full to addNewsData after every non-empty response.
     */
    private List<NewsBean> mDatas = new ArrayList<>();
    /**
     * Filled with slider entries by a background task, then copied into mBanners and emptied in
     * onPostExecute, so it only carries banners from the response just parsed.
     */
    private List<NewsBean> mlunbodata = new ArrayList<>();
    private List<NewsBean> mBanners = new ArrayList<>();
    /**
     * Comes from the "subcatList" argument and may be null when that key is absent; the column
     * task checks for null before handing it to the adapter, and onItemClickListener indexes into
     * it.
     */
    private List<SubcatBean> mSubcatList = new ArrayList<>();

    /**
     * Taken from a separately inflated banner layout and hidden whenever a response carries no
     * slider entries.
     */
    private LinearLayout mll_banner;
    private TabLayout mTabLayout;

    //刷新布局
    ClassicsHeader header = null;
    /**
     * Created in setRefreshLayout, where their finish durations are also set.
     */
    ClassicsFooter footer = null;

    /**
     * Layout for the root view; initRecylerView expects R.id.refreshLayout and R.id.recyclerView
     * inside it.
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_homepage_content;
    }

    /**
     * init must run first: it creates mAdapter and the refresh layout, which initData and the task
     * callbacks use.
     */
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        //初始化
        init();
        //获取数据
        initData();

    }

    /**
     * Both extra layouts are inflated with a null parent, so they are not attached to the
     * fragment's view here.
     */
    protected void init(){

        //加载轮播图布局
        View bannerView;
        LayoutInflater bannerInflater = LayoutInflater.from(getActivity());
        bannerView=bannerInflater.inflate(R.layout.fragment_banner, null);
        //轮播图
        mll_banner = bannerView.findViewById(R.id.ll_banner);

        //初始化RecylerView
        initRecylerView();

        //获取TabLayout
        View subcatView;
        LayoutInflater subcatInflater = LayoutInflater.from(getActivity());
        subcatView=subcatInflater.inflate(R.layout.subcat_item, null);
        //子栏目TabLayout
        mTabLayout = subcatView.findViewById(R.id.sub_tablayout);

    }

    /**
     * Requires arguments carrying "url", "type" and "subcatList"; getArguments() returning null
     * would throw on the next line. Setting isInit makes the first response replace the list
     * instead of appending.
     */
    protected void initData(){
        Bundle bundle = getArguments();
        bundle.getString("title");
        mUrl = bundle.getString("url");
        // The first-page url is kept apart from mUrl, because paging overwrites mUrl with
        // next-page addresses and refresh needs the original back.
        mRefUrl = bundle.getString("url");
        mType = bundle.getInt("type");
        mSubcatList = bundle.getParcelableArrayList("subcatList");
        isInit = true;

        getData();
        //设置刷新
        setRefreshLayout();
    }


    /**
     * Registers refresh and load-more callbacks, installs classic header and footer, and starts an
     * animated refresh.
     */
    private void setRefreshLayout() {
        //刷新缓存属性
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            refresh(refreshLayout);
        });

        refreshLayout.setOnLoadMoreListener(l -> {
            loadMore(l);
        });
        header=new ClassicsHeader(getActivity());
        footer=new ClassicsFooter(getActivity());
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(footer);
        // autoRefresh triggers the refresh listener, so refresh() fetches the first page again
        // with isRef set, right after initData's own fetch.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableAutoLoadMore(true);
        // Load-more does not fire while the rows do not fill the screen, so a short first page
        // never triggers paging.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);

        // Finish animations are set to zero because refresh and loadMore finish the header and
        // footer right away, before their task returns.
        header.setFinishDuration(0);
        footer.setFinishDuration(0);
    }

    /**
     * The item-decoration count check keeps a repeated call on the same RecyclerView from stacking
     * a second divider.
     */
    private void initRecylerView(){
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        if (recyclerView.getItemDecorationCount() == 0) {
            //为RecyclerView 添加之间分割线
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        }

        // The adapter later receives banners, rows and subcategories through addBannerData,
        // addNewsData and addSubcatData, and reports row clicks back to onItemClickListener.
        mAdapter = new HomePageContentAdapter(getActivity());
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(mAdapter);

        // 设置回调监听
        mAdapter.setOnItemClickListener(this);

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // 移出屏幕的视频项，若当前播放不处于 screen 1 状态则释放
                Jzvd jzvd = view.findViewById(R.id.jz_Video);
                // Release happens whenever the detached row contains a player, even if a different
                // row is playing: row A playing and video row B scrolled off releases A.
                // Fullscreen playback is left running.
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                    Jzvd.releaseAllVideos();
                }
            }
        });
    }


    //上拉加载更多
    private void loadMore(RefreshLayout l) {
        // Loading more goes ahead if either next-page address is non-empty. The subcategory
        // address wins when both are set, so once a subcategory has paged, the main column's next
        // page is not used while mSubcatNextUrl stays non-empty. A page still on its way is not
        // asked for again.
        if (isLoad) {
            // isLoad is true while a page is in flight, so the footer is closed without asking for
            // that page again.
            l.finishLoadMore();
        } else if ((mNextUrl != null && mNextUrl != "" && mNextUrl.length() > 0) || (mSubcatNextUrl != null && mSubcatNextUrl != "" && mSubcatNextUrl.length() > 0)) {
            // Set before the fetch because onPostExecute only appends results when isLoad is true;
            // with all three flags false, rows would be dropped.
            isLoad = true;
            if (mSubcatNextUrl != null && mSubcatNextUrl != "" && mSubcatNextUrl.length() > 0){
                mSubcatUrl = mSubcatNextUrl;
                getSubcatData();
            }else {
                mUrl = mNextUrl;
                getData();
            }

            // Closed immediately; the new rows appear later when the task's onPostExecute calls
            // notifyDataSetChanged.
            l.finishLoadMore();
        } else {
            Toast.makeText(getActivity(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
            // Neither next-page address is set, so the footer switches to its no-more-data state.
            l.finishLoadMoreWithNoMoreData();
        }
    }

    //下拉刷新
    private void refresh(RefreshLayout refreshlayout) {
        // Both next addresses are cleared so loadMore has nothing to page until the fresh response
        // sets mNextUrl. Refresh always reloads the column's first page through mUrl, even after a
        // subcategory was chosen.
        mNextUrl = "";
        mSubcatNextUrl = "";
        mUrl = mRefUrl;
        isRef = true;
        getData();
        // Finished before the task returns; the list updates when onPostExecute runs.
        refreshlayout.finishRefresh();
    }
    /**
     * 获取数据
     */
    private void getData() {
        //判断网络是否连接
        if (NetUtil.getInstance(getActivity()).checkNetwork())
            new getNewsInfoTask().execute();
        else {
            // Cleared here because no task will run to reset it, so the next load-more attempt is
            // not blocked by the in-flight check.
            isLoad = false;
            Toast.makeText(getContext(),"找不到网络了", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClickListener(int index) {
        // The subcategory's first response replaces the list. If its url is empty nothing is
        // loaded, and isInit stays true for the next response. Paging starts over with the
        // subcategory's own next page.
        isInit = true;
        mNextUrl = "";
        mSubcatNextUrl = "";
        // index is a position in mSubcatList, the same list passed to the adapter by
        // addSubcatData.
        mSubcatUrl = mSubcatList.get(index).getUrl();
        if (mSubcatUrl != null && mSubcatUrl.length()>0) {
            getSubcatData();
        }
    }

    /**
     * 获取子栏目数据
     */
    private void getSubcatData() {
        //判断网络是否连接
        if (NetUtil.getInstance(getActivity()).checkNetwork())
            new getAdapterSubcatInfoTask().execute();
        else {
            // Reset for the same reason as in getData: no task runs to clear it.
            isLoad = false;
            Toast.makeText(getContext(),"找不到网络了", Toast.LENGTH_SHORT).show();
        }
    }

    //Asnyctask 异步调用服务器数据。
    private class getAdapterSubcatInfoTask extends AsyncTask<Void,Void,List<NewsBean>>{
        /**
         * Runs on a worker thread, reading mSubcatUrl and writing mSubcatNextUrl and mlunbodata.
         * Any exception, such as malformed JSON or a missing "data" key, is printed, and the rows
         * parsed before it are still returned.
         */
        @Override
        protected List<NewsBean> doInBackground(Void... params) {
            List<NewsBean> datas = new ArrayList<>();
            try {

                //解析返回首页数据
                AdPost adService = new AdPost(getActivity());

                // An empty url yields an empty list, which onPostExecute turns into the
                // no-more-data footer state.
                if (mSubcatUrl == null || mSubcatUrl == "" || mSubcatUrl.length() <= 0) {
                    return datas;
                }
                //获取子栏目数据
                String subcatInfo = adService.getUpgradeInfo(mSubcatUrl);
                if (subcatInfo == null || subcatInfo.length() <= 0){
                    return datas;
                }

                JSONObject subcatObj = new JSONObject(subcatInfo);
                // getString returns the JSON text of the "data" value, which is parsed again into
                // an object; slider and lists are handled the same way as arrays.
                JSONObject dataObjSub = new JSONObject(subcatObj.getString("data"));

                //获取下页面url
                if (dataObjSub.has("next_url"))
                    mSubcatNextUrl = dataObjSub.getString("next_url");
                //获取轮播图
                if (dataObjSub.has("slider")){

                    String strslider = dataObjSub.getString("slider");
                    // An empty slider string adds no banners, so onPostExecute will hide the
                    // banner container.
                    if(strslider == null || strslider.length() <= 0) {

                    } else {
                        JSONArray sliderAry = new JSONArray((strslider));
                        for (int i = 0; i < sliderAry.length(); i++) {
                            JSONObject obj = sliderAry.getJSONObject(i);
                            NewsBean bannerBean = new NewsBean();

                            if (obj.has("type"))
                                bannerBean.setType(obj.getInt("type"));
                            if (obj.has("title"))
                                bannerBean.setTitle(obj.getString("title"));
                            if (obj.has("thumb"))
                                bannerBean.setThumb(obj.getString("thumb"));
                            if (obj.has("video"))
                                bannerBean.setVideo(obj.getString("video"));
                            if (obj.has("url"))
                                bannerBean.setUrl(obj.getString("url"));
                            // Banners collect in mlunbodata until onPostExecute moves them to
                            // mBanners on the UI thread.
                            mlunbodata.add(bannerBean);
                        }
                    }
                }

                //获取rows.
                if (dataObjSub.has("lists")){
                    //循环遍历Rows获取数据
                    String strRows = dataObjSub.getString("lists");
                    if (strRows != null && strRows.length() > 0) {
                        JSONArray rowsArray = new JSONArray((strRows));

                        for (int i = 0; i < rowsArray.length(); i++) {
                            JSONObject obj = rowsArray.getJSONObject(i);
                            NewsBean bean = new NewsBean();

                            // Every key is optional; a missing one leaves the bean's default for
                            // that field.
                            if (obj.has("contentid"))
                                bean.setContentId(obj.getInt("contentid"));
                            if (obj.has("type"))
                                bean.setType(obj.getInt("type"));
                            if (obj.has("title"))
                                bean.setTitle(obj.getString("title"));
                            if (obj.has("thumb"))
                                bean.setThumb(obj.getString("thumb"));
                            if (obj.has("video"))
                                bean.setVideo(obj.getString("video"));
                            if (obj.has("tag"))
                                bean.setTag(obj.getString("tag"));
                            if (obj.has("url"))
                                bean.setUrl(obj.getString("url"));
                            if (obj.has("source"))
                                bean.setSource(obj.getString("source"));
                            if (obj.has("published"))
                                bean.setPublished(obj.getLong("published"));
                            datas.add(bean);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return datas;
        }

        /**
         * Unlike the column task, this callback does not pass the subcategory list to the adapter.
         * Example: with 20 rows shown and isLoad set, 10 new rows make mDatas 30; with isInit set
         * they replace the 20.
         */
        @Override
        protected void onPostExecute(List<NewsBean> results) {
            super.onPostExecute(results);
            if (mlunbodata != null && mlunbodata.size() > 0) {
                mBanners.clear();
                mBanners.addAll(mlunbodata);
                mlunbodata.clear();
                mAdapter.addBannerData(mBanners);
            } else {
                // Hidden when this response had no slider entries, even if earlier responses did.
                mll_banner.setVisibility(View.GONE);
            }
            if (results != null && results.size() > 0) {
                //如果是第一次加载，或者下拉刷新需要加载缓存数据，如果是上拉加载更多数据加不需要，合并数据到Adapter里面
                if (isInit || isRef) {
                    mDatas.clear();
                    mDatas.addAll(results);
                } else if (isLoad) {
                    mDatas.addAll(results);
                }

                // The adapter always gets the whole mDatas, not just the new page.
                mAdapter.addNewsData(mDatas);
                mAdapter.notifyDataSetChanged();
                isInit = false;
                isRef = false;
                isLoad = false;
            } else {
                // An empty result leaves isInit, isRef and isLoad as they were and marks the
                // footer as having no more data.
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }
    //Asnyctask 异步调用服务器数据。
    private class getNewsInfoTask extends AsyncTask<Void,Void,List<NewsBean>>{
        /**
         * Parses like the subcategory task, but reads mUrl and stores the next page in mNextUrl.
         */
        @Override
        protected List<NewsBean> doInBackground(Void... params) {
            List<NewsBean> datas = new ArrayList<>();
            try {

                //解析返回首页数据
                AdPost adService = new AdPost(getActivity());

                // Empty url or empty response ends in an empty list and the no-more-data footer
                // state.
                if (mUrl == null || mUrl == "" || mUrl.length() <= 0) {
                    return datas;
                }
                //获取页面数据
                String newsInfo = adService.getUpgradeInfo(mUrl);
                if (newsInfo == null || newsInfo.length() <= 0){
                    return datas;
                }

                JSONObject jsonobject = new JSONObject(newsInfo);
                JSONObject dataObj = new JSONObject(jsonobject.getString("data"));

                //获取下页面url
                if (dataObj.has("next_url"))
                    mNextUrl = dataObj.getString("next_url");
                //获取轮播图
                if (dataObj.has("slider")){

                    String slider = dataObj.getString("slider");
                    if(slider == null || slider.length() <= 0) {

                    } else {
                        JSONArray sliderAry = new JSONArray((slider));
                        for (int i = 0; i < sliderAry.length(); i++) {
                            JSONObject obj = sliderAry.getJSONObject(i);
                            NewsBean bannerBean = new NewsBean();

                            if (obj.has("type"))
                                bannerBean.setType(obj.getInt("type"));
                            if (obj.has("title"))
                                bannerBean.setTitle(obj.getString("title"));
                            if (obj.has("thumb"))
                                bannerBean.setThumb(obj.getString("thumb"));
                            if (obj.has("video"))
                                bannerBean.setVideo(obj.getString("video"));
                            if (obj.has("url"))
                                bannerBean.setUrl(obj.getString("url"));
                            mlunbodata.add(bannerBean);
                        }
                    }
                }

                //获取rows.
                if (dataObj.has("lists")){
                    //循环遍历Rows获取数据
                    String strRows = dataObj.getString("lists");
                    if (strRows != null && strRows.length() > 0) {
                        JSONArray rowsArray = new JSONArray((strRows));

                        for (int i = 0; i < rowsArray.length(); i++) {
                            JSONObject obj = rowsArray.getJSONObject(i);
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
                            if (obj.has("video"))
                                bean.setVideo(obj.getString("video"));
                            if (obj.has("tag"))
                                bean.setTag(obj.getString("tag"));
                            if (obj.has("source"))
                                bean.setSource(obj.getString("source"));
                            datas.add(bean);
                        }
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
            if (mlunbodata != null && mlunbodata.size() > 0) {
                mBanners.clear();
                mBanners.addAll(mlunbodata);
                mlunbodata.clear();
                mAdapter.addBannerData(mBanners);
            } else {
                mll_banner.setVisibility(View.GONE);
            }
            if (results != null && results.size() > 0) {
                //如果是第一次加载，或者下拉刷新需要加载缓存数据，如果是上拉加载更多数据加不需要，合并数据到Adapter里面
                if (isInit || isRef) {
                    mDatas.clear();
                    mDatas.addAll(results);
                } else if (isLoad) {
                    mDatas.addAll(results);
                }

                mAdapter.addNewsData(mDatas);
                // Only this task sends subcategories to the adapter, and only when the list is
                // non-null and non-empty.
                if (mSubcatList != null && mSubcatList.size()> 0) {
                    mAdapter.addSubcatData(mSubcatList);
                }

                mAdapter.notifyDataSetChanged();
                isInit = false;
                isRef = false;
                isLoad = false;
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }
    /**
     * Takes focus so the view receives key events.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 返回键交给视频播放器处理
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release of Back goes to JzvdStd.backPress; its return value decides
                // whether the event is consumed, and every other key passes through.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    return JzvdStd.backPress();
                }
                return false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every player when the fragment leaves the foreground, so playback does not
        // continue behind another screen.
        JzvdStd.releaseAllVideos();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
