/*
 * Shows a topic page built from a JSON feed. onCreate reads a title, a feed URL and a content id
 * from the launching intent, and initData starts two background tasks. One downloads the feed and
 * fills a RecyclerView adapter with banner items, category strings and news items; the other
 * fetches the like count and favorite state for the footer. Pull-to-refresh and adapter category
 * taps start tasks again. Footer taps call CommonUtil or ShareUtils directly once
 * Config.PRIVACY_STATUS is set; otherwise they hand their arguments to the privacy flow.
 * Background tasks fill shared staging lists and share fields, and each matching onPostExecute
 * moves them into the adapter on the main thread.
 */
package cn.com.teldevel.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.teldevel.R;
import cn.com.teldevel.adapter.SpecialDetailAdapter;
import cn.com.teldevel.bean.ComPrivacyBean;
import cn.com.teldevel.bean.ContentInfoBean;
import cn.com.teldevel.bean.NewsBean;
import cn.com.teldevel.config.Config;
import cn.com.teldevel.net.AdPost;
import cn.com.teldevel.net.NetUtil;
import cn.com.teldevel.util.CommonUtil;
import cn.com.teldevel.util.SettingPopupWindow;
import cn.com.teldevel.util.ShareUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialDetailActivity extends BaseActivity implements SpecialDetailAdapter.OnItemClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private int mContentId;
    private String mUrl,shareUrl,shareTitle,shareDesc,shareImg;
    private SpecialDetailAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private List<NewsBean> mDatas = new ArrayList<>();
    /**
     * Staging list for banner items parsed from "slider" on the worker thread; onPostExecute moves
     * its contents into mBanners and then clears it.
     */
    private List<NewsBean> mlunbodata = new ArrayList<>();
    private List<NewsBean> mBanners = new ArrayList<>();
    /**
     * mCategory is what the adapter receives as category strings.
     */
    private List<String> mCategory = new ArrayList<>();
    /**
     * Staging list that the worker fills in this order: the page title, then the description if
     * present, then each category title in feed order. For example, title "A", description "D" and
     * categories "X" and "Y" give ["A", "D", "X", "Y"].
     */
    private List<String> category = new ArrayList<>();
    private LinearLayout mll_banner;
    private RelativeLayout news_detail;
    SettingPopupWindow settingWindow;
    private TextView mLikeNum;
    private ImageView collectBtn;
    ClassicsHeader header = null;
    ClassicsFooter footer =null;

    private String mTitle = "";
    private String mDescription = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_detail);
        // Stores this layout id in a static Config field; footClick passes Config.LAYOUT_RES_ID to
        // the privacy flow.
        Config.LAYOUT_RES_ID = R.layout.activity_special_detail;
        // Binding has to run before initView, because initView configures recyclerView and
        // refreshLayout, and they stay null until ButterKnife assigns them.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("title");
        mUrl = intent.getStringExtra("url");
        // Defaults to 0 when the extra is absent; the value goes into the like, collect and
        // content-info request parameters.
        mContentId = intent.getIntExtra("contentid",0);
        initView();
        initData();
    }

    private void initView() {
        // The banner layout is inflated without a parent. Only its ll_banner child is kept, and
        // onPostExecute hides it when the feed has no slider items.
        View bannerView = LayoutInflater.from(this).inflate(R.layout.fragment_banner, null);
        mll_banner = bannerView.findViewById(R.id.ll_banner);
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new SpecialDetailAdapter(this);
        recyclerView.setAdapter(mAdapter);
        setRefreshLayout();
        // Routes category taps reported by the adapter to onItemClickListener below.
        mAdapter.setOnItemClickListener(this);
        // These footer views are looked up directly rather than bound; initContentStatus and
        // footClick both update them.
        mLikeNum=findViewById(R.id.likeNum);
        collectBtn= findViewById(R.id.collectBtn);
    }

    private void setRefreshLayout(){
        //自定义Head
        refreshLayout.setOnRefreshListener(this::refresh);
        header = new ClassicsHeader(this);
        refreshLayout.setRefreshHeader(header);
        //内容不满一页
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        //设置刷新Head 消失的悬停时间
        header.setFinishDuration(0);
    }

    /**
     * finishRefresh runs right after the tasks are started, so the header closes before any data
     * arrives; the list changes later, when the tasks' onPostExecute methods run.
     */
    private void refresh(RefreshLayout refreshLayout) {
        initData();
        refreshLayout.finishRefresh();
    }

    /**
     * Starts both tasks only when the network check passes; otherwise it shows a toast and leaves
     * the current list as it is. The two tasks run independently and may finish in either order.
     * For example, content id 12 with logoncode "abc" gives the params
     * "contentid=12&logoncode=abc".
     */
    private void initData(){
        boolean netWorkFlag = NetUtil.getInstance(getApplicationContext()).checkNetwork();
        if (netWorkFlag ==true){
            new getSpecialDetailTask().execute();
            String params = "contentid=" + mContentId + "&logoncode=" + Config.logoncode;
            new getContentInfoTask().execute(params);
        }else{
            Toast.makeText(this,"找不到网络了",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the header buttons by view id: go_back closes the activity, and head_set opens the
     * settings popup at the bottom center of ll_special_detail. Other ids do nothing.
     */
    public void navHeadClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.head_set:
                news_detail=findViewById(R.id.ll_special_detail);
                settingWindow =new SettingPopupWindow(this);
                settingWindow.showAtLocation(news_detail, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                break;
        }
    }

    /**
     * Handles the footer buttons by view id; the like and share actions depend on whether the
     * privacy flag is set.
     */
    public void footClick(View v){
        switch (v.getId()) {
            case R.id.likeBtn:
                // The like request carries only the content id, while collect also adds the
                // logoncode.
                String params = "contentid=" + mContentId;
                // With the privacy flag set, the like request goes out at once. Otherwise the
                // params and the counter view travel in a ComPrivacyBean, and COM_CHOICE_STATUS
                // "like" tells the privacy flow which action to carry out.
                if(Config.PRIVACY_STATUS){
                    CommonUtil.likeBtnOpt(SpecialDetailActivity.this, params,mLikeNum);
                }else{
                    ComPrivacyBean data = new ComPrivacyBean();
                    data.setPostValue(params);
                    data.setLikeNum(mLikeNum);
                    Config.COM_CHOICE_STATUS = "like";
                    CommonUtil.startComPrivacy(this, this,Config.LAYOUT_RES_ID,data,Config.COM_CHOICE_STATUS);
                }
                break;
            case R.id.collectBtn:
                String params2 = "contentid=" + mContentId + "&logoncode=" + Config.logoncode;
                // The collect button itself is passed along with the params.
                CommonUtil.logonCheck(SpecialDetailActivity.this,params2,collectBtn,1);
                break;
            case R.id.shareBtn:
                if (Config.PRIVACY_STATUS){
                    // The share fields are filled by getSpecialDetailTask, so before that task
                    // finishes they keep their earlier values (null on the first load).
                    ShareUtils.shareWeb(SpecialDetailActivity.this, shareUrl, shareTitle, shareDesc, shareImg);
                }else{
                    ComPrivacyBean data = new ComPrivacyBean();
                    data.setShareUrl(shareUrl);
                    data.setShareTitle(shareTitle);
                    data.setShareDesc(shareDesc);
                    data.setShareImg(shareImg);
                    // "share" marks the action for the privacy flow, just as "like" does above.
                    Config.COM_CHOICE_STATUS = "share";
                    CommonUtil.startComPrivacy(SpecialDetailActivity.this, SpecialDetailActivity.this,Config.LAYOUT_RES_ID,data,Config.COM_CHOICE_STATUS);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when data is null. An is_favorites value of 0 shows the unselected icon, and
     * any other value shows the selected one. A like count of 0 hides the counter. Any other count
     * is shown as is, up to 99; for example 42 shows "42", while 150 shows "99+".
     */
    private void initContentStatus(ContentInfoBean data){
        if (data!=null){
            int num = data.getLikes();
            if (data.getIs_favorites() == 0){
                collectBtn.setImageResource(R.drawable.collect_unselected);
            }else{
                collectBtn.setImageResource(R.drawable.collect_selected);
            }
            if (num == 0){
                mLikeNum.setVisibility(View.GONE);
            }else{
                if (num > 99){
                    mLikeNum.setText("99+");
                }else{
                    mLikeNum.setText(String.valueOf(num));
                }
                mLikeNum.setTextSize(10);
                mLikeNum.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Downloads the feed from mUrl and returns a flat list in which each titled category adds a
     * heading bean that carries only the category name, followed by that category's items. For
     * example, X with two items and Y with one give [X, x1, x2, Y, y1]. As side effects it fills
     * category, mlunbodata, mDescription and the share fields.
     */
    private class getSpecialDetailTask extends AsyncTask<Void, Void, List<NewsBean>> {
        @Override
        protected List<NewsBean> doInBackground(Void... voids) {
            List<NewsBean> list = new ArrayList<>();

            // Any exception, such as a network error, malformed JSON or a missing "data" key, is
            // printed, and the items collected so far are still returned.
            try {
                AdPost adPost = new AdPost(SpecialDetailActivity.this);
                // When mUrl is null or empty nothing is fetched, and the empty list leads to the
                // no-news toast.
                if (mUrl!=null && mUrl!="" && mUrl.length()>0){
                    String res = adPost.getUpgradeInfo(mUrl);
                    if (res!=null && res.length()>0){
                        JSONObject upgradeInfo = new JSONObject(res);
                        // getString returns the nested "data" value as JSON text, which is then
                        // parsed again into an object.
                        JSONObject s= new JSONObject(upgradeInfo.getString("data"));
                        category.add(mTitle);
                        if (s.has("description")){
                            mDescription = s.getString("description");
                            category.add(mDescription);
                        }
                        //分享
                        if (s.has("share")) {
                            // Without a "share" key, shareUrl keeps its previous value.
                            shareUrl = s.getString("share");
                        }
                        // A missing share_title falls back to the page title, a missing share_desc
                        // to the description, and a missing share_img becomes an empty string.
                        if (s.has("share_title")) {
                            shareTitle = s.getString("share_title");
                        }else{
                            shareTitle = mTitle;
                        }
                        if (s.has("share_desc")) {
                            shareDesc = s.getString("share_desc");
                        }else{
                            shareDesc = s.optString("description");
                        }
                        if (s.has("share_img")) {
                            shareImg = s.getString("share_img");
                        }else{
                            shareImg = "";
                        }
                        //轮播
                        if (s.has("slider")) {
                            // Each slider entry becomes one banner bean. Keys that are missing
                            // leave those fields at their NewsBean defaults.
                            String sliderJson = s.getString("slider");
                            if(sliderJson != null && sliderJson.length() > 0){
                                JSONArray items = new JSONArray(sliderJson);
                                for (int i = 0; i < items.length(); i++) {
                                    JSONObject item = items.getJSONObject(i);
                                    NewsBean data = new NewsBean();
                                    if (item.has("type")) {
                                        data.setType(item.getInt("type"));
                                    }
                                    if (item.has("title")) {
                                        data.setTitle(item.getString("title"));
                                    }
                                    if (item.has("thumb")) {
                                        data.setThumb(item.getString("thumb"));
                                    }
                                    if (item.has("video")) {
                                        data.setVideo(item.getString("video"));
                                    }
                                    if (item.has("url")) {
                                        data.setUrl(item.getString("url"));
                                    }
                                    // Banner beans go into the staging list, not into the returned
                                    // list.
                                    mlunbodata.add(data);
                                }
                            }
                        }

                        if (s.has("category")) {
                            String categoryJson = s.getString("category");
                            if(categoryJson != null && categoryJson.length() > 0){
                                JSONArray items = new JSONArray(categoryJson);
                                for (int i = 0; i < items.length(); i++) {
                                    JSONObject item = items.getJSONObject(i);
                                    NewsBean data = new NewsBean();
                                    // A category without "title" adds no heading, but its items
                                    // are still appended under the previous heading.
                                    if (item.has("title")) {
                                        category.add(item.getString("title"));
                                        data.setCategory(item.getString("title"));
                                        list.add(data);
                                    }
                                    if (item.has("lists")) {
                                        String listsJson= item.getString("lists");
                                        if (listsJson != null && listsJson.length() >0){
                                            JSONArray js = new JSONArray(listsJson);
                                            for (int j = 0; j < js.length(); j++) {
                                                JSONObject lists = js.getJSONObject(j);
                                                NewsBean data_1 = new NewsBean();
                                                if (lists.has("contentid")) {
                                                    data_1.setContentId(lists.getInt("contentid"));
                                                }
                                                if (lists.has("type")) {
                                                    data_1.setType(lists.getInt("type"));
                                                }
                                                if (lists.has("title")) {
                                                    data_1.setTitle(lists.getString("title"));
                                                }
                                                if (lists.has("thumb")) {
                                                    data_1.setThumb(lists.getString("thumb"));
                                                }
                                                if (lists.has("url")) {
                                                    data_1.setUrl(lists.getString("url"));
                                                }
                                                if (lists.has("published")) {
                                                    data_1.setPublished(lists.getLong("published"));
                                                }
                                                if (lists.has("video")) {
                                                    data_1.setVideo(lists.getString("video"));
                                                }
                                                if (lists.has("tag")) {
                                                    data_1.setTag(lists.getString("tag"));
                                                }
                                                if (lists.has("source")) {
                                                    data_1.setSource(lists.getString("source"));
                                                }
                                                // Items are appended even when they lack every key,
                                                // giving beans with only default fields.
                                                list.add(data_1);
                                            }
                                        }
                                    }
                                }//for
                            }//if
                        }//if

                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<NewsBean> list) {
            super.onPostExecute(list);

            // Moves the staged banners into mBanners and clears staging, so the next refresh does
            // not append duplicates. With no banners, the banner container is hidden instead.
            if(mlunbodata!=null && mlunbodata.size()>0){
                mBanners.clear();
                mBanners.addAll(mlunbodata);
                mlunbodata.clear();
                mAdapter.addBannerData(mBanners);
                mAdapter.notifyDataSetChanged();
            }else{
                mll_banner.setVisibility(View.GONE);
            }

            // A non-empty result replaces the category strings and news items; the staging list is
            // cleared in both branches, so the next load starts empty. An empty result leaves the
            // adapter's previous data and shows a centered toast.
            if (list != null && list.size()>0) {
                mCategory.clear();
                mCategory.addAll(category);
                category.clear();
                mDatas.clear();
                mDatas.addAll(list);
                mAdapter.addCategoryData(mCategory);
                mAdapter.addNewsData(mDatas);
                mAdapter.notifyDataSetChanged();
            } else {
                category.clear();
                Toast toast = Toast.makeText(SpecialDetailActivity.this, "暂无相关新闻！", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * Null or empty titles are ignored. Otherwise the feed is downloaded again rather than
     * filtered from mDatas.
     */
    @Override
    public void onItemClickListener(String categoryTitle) {
        if (categoryTitle != null && categoryTitle.length()>0){
            new getAdapterSpecialDetailTask().execute(categoryTitle);
        }
        return;
    }

    /**
     * Posts the params to CONTENT_INFO_URL and turns "data" into a single ContentInfoBean. If the
     * response is empty or anything fails, an empty list comes back and the footer stays
     * unchanged.
     */
    private class getContentInfoTask extends AsyncTask<String, Void, List<ContentInfoBean>> {
        @Override
        protected List<ContentInfoBean> doInBackground(String... strings) {
            List<ContentInfoBean> list = new ArrayList<>();
            try {
                AdPost adPost = new AdPost(SpecialDetailActivity.this);
                String res = adPost.postUpgradeInfo(Config.CONTENT_INFO_URL,strings[0]);
                if(res != null && res.length() > 0){
                    JSONObject object = new JSONObject(res);
                    JSONObject s = new JSONObject(object.getString("data"));
                    // Keys that are absent leave the bean's defaults, so a missing likes value
                    // reaches initContentStatus as the bean's default.
                    ContentInfoBean data = new ContentInfoBean();
                    if (s.has("status")){
                        data.setStatus(s.getInt("status"));
                    }
                    if (s.has("msg")){
                        data.setMsg(s.getString("msg"));
                    }
                    if (s.has("likes")){
                        data.setLikes(s.getInt("likes"));
                    }
                    if (s.has("is_favorites")){
                        data.setIs_favorites(s.getInt("is_favorites"));
                    }
                    list.add(data);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<ContentInfoBean> list) {
            super.onPostExecute(list);

            if (list != null && list.size()> 0){
                // Only the first element is used; the background step adds at most one.
                initContentStatus(list.get(0));
            }
        }
    }

    /**
     * Downloads the feed again and returns the heading and items of the first category whose title
     * equals the tapped one. For example, tapping "Y" with categories X and Y gives [Y, y1].
     */
    private class getAdapterSpecialDetailTask extends AsyncTask<String, Void, List<NewsBean>>{
        @Override
        protected List<NewsBean> doInBackground(String... strings) {

            List<NewsBean> list = new ArrayList<>();
            String categoryTitle = strings[0];

            try {
                AdPost adPost = new AdPost(SpecialDetailActivity.this);
                if (mUrl!=null && mUrl!="" && mUrl.length()>0){
                    String res = adPost.getUpgradeInfo(mUrl);
                    if (res!=null && res.length()>0){
                        JSONObject upgradeInfo = new JSONObject(res);
                        JSONObject s= new JSONObject(upgradeInfo.getString("data"));
                        if (s.has("category")) {
                            String categoryJson = s.getString("category");
                            if(categoryJson != null && categoryJson.length() > 0){
                                JSONArray items = new JSONArray(categoryJson);
                                // Keeps its value across loop passes, so an entry without "title"
                                // is compared using the previous entry's title.
                                String title = "";
                                for (int i = 0; i < items.length(); i++) {
                                    JSONObject item = items.getJSONObject(i);
                                    NewsBean data = new NewsBean();
                                    if (item.has("title")) {
                                       title = item.getString("title");
                                        data.setCategory(title);
                                    }
                                    if (categoryTitle.equals(title)){
                                        list.add(data);
                                        if (item.has("lists")) {
                                            String listsJson= item.getString("lists");
                                            if (listsJson != null && listsJson.length() >0){
                                                JSONArray js = new JSONArray(listsJson);
                                                for (int j = 0; j < js.length(); j++) {
                                                    JSONObject lists = js.getJSONObject(j);
                                                    NewsBean data_1 = new NewsBean();
                                                    if (lists.has("contentid")) {
                                                        data_1.setContentId(lists.getInt("contentid"));
                                                    }
                                                    if (lists.has("type")) {
                                                        data_1.setType(lists.getInt("type"));
                                                    }
                                                    if (lists.has("title")) {
                                                        data_1.setTitle(lists.getString("title"));
                                                    }
                                                    if (lists.has("thumb")) {
                                                        data_1.setThumb(lists.getString("thumb"));
                                                    }
                                                    if (lists.has("url")) {
                                                        data_1.setUrl(lists.getString("url"));
                                                    }
                                                    if (lists.has("published")) {
                                                        data_1.setPublished(lists.getLong("published"));
                                                    }
                                                    if (lists.has("video")) {
                                                        data_1.setVideo(lists.getString("video"));
                                                    }
                                                    if (lists.has("tag")) {
                                                        data_1.setTag(lists.getString("tag"));
                                                    }
                                                    if (lists.has("source")) {
                                                        data_1.setSource(lists.getString("source"));
                                                    }
                                                    list.add(data_1);
                                                }
                                            }else {
                                                // When "lists" is empty, only the heading bean is
                                                // returned.
                                                return list;
                                            }
                                        }//if
                                        // Returns at the first match, so later categories with the
                                        // same title are never read.
                                        return list;
                                    }//if
                                }//for
                            }//if
                        }//if

                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // With no match, or after an exception, this list is empty and onPostExecute leaves
            // the view unchanged.
            return list;

        }

        /**
         * Replaces only the news items; the category strings and banners already in the adapter
         * stay.
         */
        @Override
        protected void onPostExecute(List<NewsBean> list) {
            super.onPostExecute(list);
            if (list != null && list.size() >0){
                mDatas.clear();
                mDatas.addAll(list);
                mAdapter.addNewsData(mDatas);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The result is passed on to UMShareAPI only while the privacy flag is set; otherwise only the
     * superclass handles it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Config.PRIVACY_STATUS){
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }
}
