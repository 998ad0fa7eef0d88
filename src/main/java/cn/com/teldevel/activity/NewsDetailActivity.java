/*
 * Shows one news article in detail: title, publish time, a body built from tagged text, like,
 * favorite, share and report actions, one ad and a list of related articles. onCreate reads a
 * content id and a URL from the intent, wires the views, then starts three independent background
 * tasks for like and favorite state, the article itself and the ad. Each task parses JSON off the
 * main thread and applies its result in onPostExecute, so results may arrive in any order. The
 * share values and the id used by like and favorite are filled only when the article task
 * finishes, and video players are released on pause and destroy and consulted on back press.
 */
package cn.com.teldevel.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.teldevel.adapter.RelatedsAdapter;
import cn.com.teldevel.bean.ADInfoBean;
import cn.com.teldevel.bean.ComPrivacyBean;
import cn.com.teldevel.bean.ContentInfoBean;
import cn.com.teldevel.bean.NewsBean;
import cn.com.teldevel.config.Config;
import cn.com.teldevel.net.AdPost;
import cn.com.teldevel.util.CommonUtil;
import cn.com.teldevel.util.NewToast;
import cn.com.teldevel.util.SettingPopupWindow;
import cn.com.teldevel.util.ShareUtils;
import cn.com.teldevel.util.Utility;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.umeng.socialize.UMShareAPI;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built anew on each tap of the settings header.
     */
    SettingPopupWindow settingWindow;
    private RelativeLayout goBack;
    /**
     * Id from the loaded article, used by the like and favorite requests; it keeps its initial 0
     * until the article task has set it.
     */
    private int contentid;
    private String mTitle;

    private ListView relatedsListView;
    private RelatedsAdapter adapter;
    private LinearLayout news_detail;
    /**
     * Replaced by the article's related list; the item click handler reads URLs and ids from it by
     * the clicked position, matching the list given to the adapter.
     */
    private List<NewsBean> mdata = new ArrayList<NewsBean>();
    private TextView newsDetailTile, newsDetailPublished;

    private String mUrl;
    /**
     * Id from the launching intent, sent only with the like/favorite status request.
     */
    private int mContentId;

    /**
     * The four share values are copied from the loaded article and either passed to the share call
     * or packed into the privacy bean.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareDesc;
    private String shareImg;
    private ImageView shareBtn, likeBtn, collectBtn, reportBtn;
    private TextView mLikeNum;
    private RelativeLayout headSet;
    private TextView ad_title;
    private LinearLayout ad_linear_image,ad_linear_video;
    private RelativeLayout ad_linear_info;
    private ImageView ad_image;
    private JzvdStd myJzvdStd;
    /**
     * Holds the article body; text, image and video views are appended in the order their segments
     * are parsed.
     */
    private LinearLayout mContainer;
    /**
     * Refers to the most recently added body video player; each video segment replaces it.
     */
    private JCVideoPlayerStandard jcVideoPlayerStandard;
    SeekBar seekBar;
    private String title = "";
    private String desc = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        // Records this layout in shared Config; the privacy flow later receives
        // Config.LAYOUT_RES_ID as an argument.
        Config.LAYOUT_RES_ID = R.layout.activity_news_detail;
        Intent i = getIntent();
        // Defaults to 0 when the extra is absent.
        mContentId = i.getIntExtra("contentid", 0);
        // Null when the extra is absent; it is passed unchanged to the article task as the URL to
        // fetch.
        mUrl = i.getStringExtra("url");

        // Views must be found before the tasks start, because their result handlers write into
        // these fields.
        initView();
        initData();
    }

    private void initView() {
        mContainer = (LinearLayout) findViewById(R.id.container);
        newsDetailTile = (TextView) findViewById(R.id.newsDetailTile);
        newsDetailPublished = (TextView) findViewById(R.id.newsDetailPublished);
        ad_linear_video = (LinearLayout) findViewById(R.id.ad_linear_video);
        ad_linear_image = (LinearLayout) findViewById(R.id.ad_linear_image);
        ad_linear_info = (RelativeLayout) findViewById(R.id.ad_linear_info);
        ad_image = (ImageView) findViewById(R.id.ad_image);
        myJzvdStd = (JzvdStd) findViewById(R.id.jz_video);
        ad_title = (TextView) findViewById(R.id.ad_title);
        news_detail = (LinearLayout) findViewById(R.id.news_detail);
        shareBtn = (ImageView) findViewById(R.id.shareBtn);
        shareBtn.setOnClickListener(this);
        likeBtn = (ImageView) findViewById(R.id.likeBtn);
        likeBtn.setOnClickListener(this);
        mLikeNum = (TextView) findViewById(R.id.likeNum);
        collectBtn = (ImageView) findViewById(R.id.collectBtn);
        collectBtn.setOnClickListener(this);
        reportBtn = (ImageView) findViewById(R.id.reportBtn);
        reportBtn.setOnClickListener(this);

        goBack = (RelativeLayout) findViewById(R.id.go_back);
        goBack.setOnClickListener(this);
        headSet = (RelativeLayout) findViewById(R.id.head_set);
        headSet.setOnClickListener(this);

    }

    private void initData() {
        // Form body from the intent id and the shared logon code, e.g. id 42 and code "abc" give
        // "contentid=42&logoncode=abc".
        String postValue = "contentid=" + mContentId + "&" + "logoncode=" + Config.logoncode;
        // The tasks run independently; none waits for another's result.
        new getContentInfoTask().execute(postValue);
        new getNewsInfoTask().execute(mUrl);
        //配置广告
        new getServerADTask().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_set:
                // Shown anchored to the bottom center of the news_detail layout.
                settingWindow = new SettingPopupWindow(this);
                //显示窗口
                settingWindow.showAtLocation(news_detail,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
            case R.id.likeBtn:
                String postDataLike = "contentid=" + contentid;
                // With the privacy flag set the like request goes out at once; otherwise the body
                // and like-count view go into a bean and the privacy flow is started with the
                // choice tag "like".
                if (Config.PRIVACY_STATUS) {
                    CommonUtil.likeBtnOpt(this, postDataLike, mLikeNum);
                } else {
                    ComPrivacyBean commonBean = new ComPrivacyBean();
                    commonBean.setPostValue(postDataLike);
                    commonBean.setLikeNum(mLikeNum);
                    // The choice tag is stored in shared Config as well as passed as an argument.
                    Config.COM_CHOICE_STATUS = "like";
                    CommonUtil.startComPrivacy(NewsDetailActivity.this,NewsDetailActivity.this,Config.LAYOUT_RES_ID,commonBean,Config.COM_CHOICE_STATUS);
                }

                break;
            case R.id.collectBtn:
                // Uses the id from the loaded article plus the logon code, e.g.
                // "contentid=42&logoncode=abc".
                String postDataCollect = "contentid=" + contentid + "&" + "logoncode=" + Config.logoncode;
                //点击收藏
                CommonUtil.logonCheck(NewsDetailActivity.this, postDataCollect, collectBtn, 1);
                break;
            case R.id.shareBtn:
                // Same privacy gate as like: share at once, or store the four share values in a
                // bean and start the privacy flow with the tag "share".
                if (Config.PRIVACY_STATUS) {
                    ShareUtils.shareWeb(NewsDetailActivity.this, shareUrl, shareTitle, shareDesc, shareImg);
                } else {
                    ComPrivacyBean commonBean = new ComPrivacyBean();
                    commonBean.setShareUrl(shareUrl);
                    commonBean.setShareTitle(shareTitle);
                    commonBean.setShareDesc(shareDesc);
                    commonBean.setShareImg(shareImg);
                    Config.COM_CHOICE_STATUS = "share";
                    CommonUtil.startComPrivacy(NewsDetailActivity.this,NewsDetailActivity.this,Config.LAYOUT_RES_ID,commonBean,Config.COM_CHOICE_STATUS);
                }
                break;
            case R.id.reportBtn:
                // Opens the report page only when a non-empty report URL is configured; otherwise
                // the tap does nothing.
                if (null != Config.REPORT_URL && Config.REPORT_URL.length() > 0) {
                    Intent intent = new Intent(this, SetSkipActivity.class);
                    intent.putExtra("url", Config.REPORT_URL);
                    startActivity(intent);
                }
                break;
            case R.id.go_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 展示广告详情
     *
     * @param adbean
     */
    private void initAD(final ADInfoBean adbean) {
        // Only type 5, which sets up the video player, and type 1, which loads an image, show the
        // ad; any other type leaves the ad views as they are.
        int type = adbean.getType();
        switch (type) {
            case 5:
                ad_linear_video.setVisibility(View.VISIBLE);
                ad_linear_info.setVisibility(View.VISIBLE);
                ad_title.setText(adbean.getTitle());
                // These are static fields, so the orientations apply to every JzvdStd player, not
                // just this one.
                JzvdStd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                JzvdStd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                myJzvdStd.setUp(adbean.getMedias_url(),adbean.getTitle());
                // The click-through is attached only for a non-empty ad URL; a tap opens the ad
                // detail screen with fromFlag true and finishes this screen.
                if (null != adbean.getUrl() && adbean.getUrl().length() > 0) {
                    ad_linear_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(NewsDetailActivity.this, ADDetailActivity.class);
                            intent.putExtra("url", adbean.getUrl());
                            intent.putExtra("title", adbean.getTitle());
                            intent.putExtra("fromFlag", true);
                            NewsDetailActivity.this.startActivity(intent);
                            NewsDetailActivity.this.finish();
                        }
                    });
                }
                break;
            case 1:
                ad_linear_image.setVisibility(View.VISIBLE);
                ad_linear_info.setVisibility(View.VISIBLE);
                ad_title.setText(adbean.getTitle());
                // The task can finish after the screen is gone, and Glide refuses to start a load
                // for a destroyed activity, so the load is skipped then.
                if (!isDestroyed())
                    Glide.with(this).load(adbean.getMedias_url()).into(ad_image);
                if (null != adbean.getUrl() && adbean.getUrl().length() > 0) {
                    ad_linear_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(NewsDetailActivity.this, ADDetailActivity.class);
                            intent.putExtra("url", adbean.getUrl());
                            intent.putExtra("title", adbean.getTitle());
                            intent.putExtra("fromFlag", true);
                            NewsDetailActivity.this.startActivity(intent);
                            NewsDetailActivity.this.finish();
                        }
                    });
                }
                break;
            default:
                break;

        }

    }


    /**
     * Fetches the ad list from the configured ad URL; any exception is printed and the empty list
     * is returned, which changes no ad views.
     */
    private class getServerADTask extends AsyncTask<Void, Void, List<ADInfoBean>> {

        @Override
        protected List<ADInfoBean> doInBackground(Void... params) {
            List<ADInfoBean> list = new ArrayList<ADInfoBean>();
            try {
                AdPost post = new AdPost(getApplicationContext());
                String jsonInfo = post.getUpgradeInfo(Config.CONTENT_AD_URL);
                list = post.getADInfoJson(jsonInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<ADInfoBean> result) {
            super.onPostExecute(result);
            // An empty result leaves the ad views untouched; only the first ad is considered.
            if (null != result && result.size() > 0) {
                String publish = result.get(0).getPublishs();
                // The ad is shown only when its publish string contains the current date string
                // from CommonUtil; otherwise all three ad areas are hidden.
                if (publish.length() > 0 && publish.contains(CommonUtil.getCurrentDate())) {
                    initAD(result.get(0));
                } else {
                    ad_linear_video.setVisibility(View.GONE);
                    ad_linear_image.setVisibility(View.GONE);
                    ad_linear_info.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Downloads the article JSON from the given URL and maps its "data" object onto a NewsBean,
     * setting only the keys that are present.
     */
    private class getNewsInfoTask extends AsyncTask<String, Void, NewsBean> {

        @Override
        protected NewsBean doInBackground(String... params) {

            AdPost post = new AdPost(NewsDetailActivity.this);
            // Created before the try so that any failure still returns the bean with whatever was
            // set before the exception.
            NewsBean newsBean = new NewsBean();
            try {
                String jsonInfo = post.getUpgradeInfo(params[0]);

                if (jsonInfo != null && jsonInfo.length() > 0) {
                    JSONObject jsonObject = new JSONObject(jsonInfo);
                    JSONObject dataObject = new JSONObject(
                            jsonObject.getString("data"));
                    if (dataObject.has("contentid")) {
                        newsBean.setContentId(dataObject.getInt("contentid"));
                    }
                    if (dataObject.has("title")) {
                        newsBean.setTitle(dataObject.getString("title"));
                    }
                    if (dataObject.has("thumb")) {
                        newsBean.setThumb(dataObject.getString("thumb"));
                    }
                    if (dataObject.has("published")) {
                        newsBean.setPublished(dataObject.getLong("published"));
                    }
                    if (dataObject.has("description")) {
                        newsBean.setDescription(dataObject
                                .getString("description"));
                    }
                    if (dataObject.has("content")) {
                        newsBean.setContent(dataObject.getString("content"));
                    }
                    if (dataObject.has("share")) {
                        newsBean.setShareUrl(dataObject.getString("share"));
                    }
                    // Share values fall back: share_title to title, share_desc to description
                    // (optString yields "" when absent), share_img and editor to "". If neither
                    // share_title nor title exists, getString throws and the later keys, including
                    // relateds, are skipped.
                    if (dataObject.has("share_title")) {
                        newsBean.setShareTitle(dataObject
                                .getString("share_title"));
                    } else {
                        newsBean.setShareTitle(dataObject.getString("title"));
                    }
                    if (dataObject.has("share_desc")) {
                        newsBean.setShareDesc(dataObject
                                .getString("share_desc"));
                    } else {
                        newsBean.setShareDesc(dataObject
                                .optString("description"));
                    }
                    if (dataObject.has("share_img")) {
                        newsBean.setShareImg(dataObject.getString("share_img"));
                    } else {
                        newsBean.setShareImg("");
                    }
                    if (dataObject.has("editor")) {
                        newsBean.setEditor(dataObject
                                .getString("editor"));
                    } else {
                        newsBean.setEditor("");
                    }
                    // The related value is taken as text and parsed again as a JSON array; each
                    // element becomes a NewsBean carrying only the keys it has.
                    if (dataObject.has("relateds")) {
                        List<NewsBean> relateds = new ArrayList<NewsBean>();
                        String relatedsJson = dataObject.getString("relateds");
                        // The list is set only for a non-empty value, so otherwise getRelateds
                        // keeps the bean's initial value.
                        if (relatedsJson != null && relatedsJson.length() > 0) {

                            JSONArray relatedsArray = new JSONArray(relatedsJson);

                            for (int i = 0; i < relatedsArray.length(); i++) {
                                JSONObject obj = relatedsArray.getJSONObject(i);
                                NewsBean items = new NewsBean();
                                if (obj.has("contentid"))
                                    items.setContentId(obj.getInt("contentid"));
                                if (obj.has("title"))
                                    items.setTitle(obj.getString("title"));
                                if (obj.has("thumb")) {
                                    items.setThumb(obj.getString("thumb"));
                                }
                                if (obj.has("tag")) {
                                    items.setTags(obj.getString("tag"));
                                }
                                if (obj.has("url")) {
                                    items.setUrl(obj.getString("url"));
                                }
                                if (obj.has("source")) {
                                    items.setSource(obj.getString("source"));
                                }
                                if (obj.has("published")) {
                                    items.setPublished(obj
                                            .getLong("published"));
                                }
                                relateds.add(items);
                            }
                            newsBean.setRelateds(relateds);
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return newsBean;
        }

        @Override
        protected void onPostExecute(final NewsBean result) {
            super.onPostExecute(result);
            //已下线或待更新内容显示
            if (0 == result.getContentId()) {
                NewToast.makeText(NewsDetailActivity.this, "内容已下线或待更新", Toast.LENGTH_SHORT).show();
                return;
            }

            newsDetailTile.setText(result.getTitle());
            if (result.getPublished() > 0) {
                // published is in seconds and Date takes milliseconds, e.g. 60 becomes 60000, one
                // minute after the epoch; the result is formatted in the device's default time
                // zone.
                Date d = new Date(result.getPublished() * 1000);
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String publish = df.format(d);
                newsDetailPublished.setText(publish);
            } else {
                newsDetailPublished.setText("");
            }

            shareUrl = result.getShareUrl();
            shareTitle = result.getShareTitle();
            shareDesc = result.getShareDesc();
            shareImg = result.getShareImg();
            title = result.getTitle();
            desc = result.getDescription();
            contentid = result.getContentId();

            String content = result.getContent();

            // Normalizes spacing: double newlines are first collapsed, then every newline doubled,
            // so both "a\n\nb" and "a\nb" end up as "a\n\nb".
            if (content.indexOf("\n\n") != -1)
                content = content.replace("\n\n", "\n");

            content = content.replace("\n", "\n\n");

            // Consumes the body from the front: a segment starting with a marker is rendered and
            // cut off, text before the nearest marker is rendered as text, and text with no marker
            // left ends the loop.
            while (content != null && content.length() > 0) {
                if (content.indexOf("[image]") != -1 || content.indexOf("[link]") != -1 || content.indexOf("[video]") != -1) {
                    if (content.startsWith("[image]")) {
                        // A segment is wrapped in a pair of the same marker, so split yields an
                        // empty first element and index 1 is the payload. E.g.
                        // "[image]u.jpg[image]rest": the closing marker is searched from 7, the
                        // opening marker's length, found at 12, len is 19 and content continues at
                        // "rest".
                        final String detailImgUrl = content.split("\\[image\\]")[1];
                        addImageView(detailImgUrl);
                        int len = content.indexOf("[image]", 7) + "[image]".length();
                        if (content.length() > len) {
                            content = content.substring(len);
                        } else {
                            // Nothing follows the closing marker, so the loop ends here.
                            content = null;
                            break;
                        }
                    } else if (content.startsWith("[link]")) {
                        final String detailLink = content.split("\\[link\\]")[1];
                        // Link payloads use the same paired layout but are shown as plain text.
                        addTextView(detailLink);
                        // 6 is the length of "[link]", so the search skips the opening marker.
                        int len = content.indexOf("[link]", 6) + "[link]".length();
                        if (content.length() > len) {
                            content = content.substring(len);
                        } else {
                            content = null;
                            break;
                        }
                    } else if (content.startsWith("[video]")) {
                        final String detailVideo = content.split("\\[video\\]")[1];
                        // Only the part before the first "|||" is used as the URL, e.g.
                        // "v.mp4|||x" gives "v.mp4"; the player gets an empty title.
                        String[] videoUrl = detailVideo.split("\\|\\|\\|");
                        addJzvdStdView(videoUrl[0], "");

                        int len = content.indexOf("[video]", 7) + "[video]".length();
                        if (content.length() > len) {
                            content = content.substring(len);
                        } else {
                            content = null;
                            break;
                        }
                    } else {

                        // Element 0 of the split is the text before the nearest marker of any
                        // kind, e.g. "ab[link]x[link]" gives "ab".
                        String[] arrays = content.split("\\[image\\]|\\[link\\]|\\[video\\]");

                        addTextView(arrays[0]);
                        // Picks the smallest index among the markers that occur; it can't stay -1
                        // because the enclosing check found at least one, and it is above 0
                        // because content does not start with a marker, so each pass shortens
                        // content. For "ab[link]x[link]" it is 2.
                        int markerIndex = content.indexOf("[image]");
                        if (markerIndex == -1)
                            markerIndex = content.indexOf("[link]");
                        else if (content.indexOf("[link]") != -1 && content.indexOf("[link]") < markerIndex)
                            markerIndex = content.indexOf("[link]");

                        if (markerIndex == -1)
                            markerIndex = content.indexOf("[video]");
                        else{
                            if (content.indexOf("[video]") != -1 && content.indexOf("[video]") < markerIndex)
                                markerIndex = content.indexOf("[video]");
                        }



                        content = content.substring(markerIndex);

                    }

                } else {
                    // No marker remains, so the rest becomes a single text view.
                    addTextView(content);
                    break;
                }
            }
            // The editor line is appended after the body for every loaded article; the name is ""
            // when the key was missing.
            addTextView(getResources().getString(R.string.editor) + result.getEditor());

            // With a related list it is shown; without one the divider line is hidden.
            if (result.getRelateds() != null) {
                mdata = result.getRelateds();
                relatedsListView = (ListView) findViewById(R.id.relatedsListView);
                adapter = new RelatedsAdapter(NewsDetailActivity.this, mdata);
                relatedsListView.setAdapter(adapter);

                // 解决ListView和ScrollView嵌套问题
                Utility.setListViewHeightBasedOnChildren(relatedsListView);

                relatedsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The clicked position indexes mdata, the same list given to the adapter,
                        // so it selects the shown item.
                        String url = mdata.get(position).getUrl();
                        // A related article opens a new detail screen with its URL and content id.
                        Intent intent = new Intent(NewsDetailActivity.this, NewsDetailActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("contentid", mdata.get(position).getContentId());
                        startActivity(intent);
                    }
                });
            } else {
                findViewById(R.id.lineBetween).setVisibility(View.GONE);
            }

        }


    }

    /**
     * Appends a 16sp text block with a 1.35 line-spacing multiplier; used for plain text, link
     * payloads and the editor line.
     */
    public void addTextView(String content) {
        TextView textView = new TextView(this); //使用TextView显示文本
        textView.setTextSize(16.0f);
        textView.setText(content); //TextView显示文本
        textView.setLineSpacing(0.0f, 1.35f);
        mContainer.addView(textView); //将TextView添加到LinearLayout中
    }

    /**
     * Full-width image whose height follows the loaded picture; the view is added even when the
     * load is skipped on a destroyed activity.
     */
    public void addImageView(String imgUrl) {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(lp);
        if (!isDestroyed())
            Glide.with(this).load(imgUrl).into(imageView);
        mContainer.addView(imageView);
    }

    /**
     * A null result changes nothing. A favorite state of 0 shows the unselected icon and any other
     * value the selected one. A like count of 0 hides the badge, above 99 shows "99+" (e.g. 150),
     * otherwise the number itself (e.g. 42).
     */
    private void initContentStatus(final ContentInfoBean result) {
        if (result != null) {
            int likeNum = result.getLikes();
            int status = result.getIs_favorites();
            if (status == 0) {
                collectBtn.setImageResource(R.drawable.collect_unselected);
            } else {
                collectBtn.setImageResource(R.drawable.collect_selected);
            }

            if (likeNum == 0) {
                mLikeNum.setVisibility(View.GONE);
            } else {
                if (likeNum > 99) {
                    mLikeNum.setText("99+");
                } else {
                    mLikeNum.setText(String.valueOf(likeNum));
                }
                mLikeNum.setTextSize(10.0f);
                mLikeNum.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Posts the form body to the content-info URL and wraps the single "data" object in a
     * one-element list; a failure gives an empty list and no UI change.
     */
    private class getContentInfoTask extends AsyncTask<String, Void, List<ContentInfoBean>> {

        @Override
        protected List<ContentInfoBean> doInBackground(String... params) {

            List<ContentInfoBean> list = new ArrayList<ContentInfoBean>();
            try {
                AdPost post = new AdPost(NewsDetailActivity.this);
                String jsonInfo = post.postUpgradeInfo(Config.CONTENT_INFO_URL, params[0]);

                if (jsonInfo != null && jsonInfo.length() > 0) {

                    JSONObject obj = new JSONObject(jsonInfo);
                    JSONObject json = new JSONObject(obj.getString("data"));

                    ContentInfoBean item = new ContentInfoBean();
                    // Each field is set only when its key is present, so absent keys keep the
                    // bean's initial values.
                    if (json.has("status"))
                        item.setStatus(json.getInt("status"));
                    if (json.has("msg"))
                        item.setMsg(json.getString("msg"));
                    if (json.has("likes"))
                        item.setLikes(json.getInt("likes"));
                    if (json.has("is_favorites"))
                        item.setIs_favorites(json.getInt("is_favorites"));

                    list.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<ContentInfoBean> result) {
            super.onPostExecute(result);

            if (result != null && result.size() > 0) {
                initContentStatus(result.get(0));
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the share SDK only when the privacy flag is set, the same gate that
        // decides whether sharing runs directly.
        if (Config.PRIVACY_STATUS) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the screen leaves the foreground: the Jzvd ad player first, then the
        // body player.
        Jzvd.releaseAllVideos();            // 释放所有
        jcVideoPlayerStandard.releaseAllVideos();

    }

    @Override
    public void onBackPressed() {
        // The back press is offered to the Jzvd player first, then the body player; when either
        // consumes it, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        if (jcVideoPlayerStandard.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    public void addJzvdStdView(String videoUrl, String videoTitle) {

        // Each call creates a new player, sets it up with the URL, 0 and the title, and replaces
        // the field.
        jcVideoPlayerStandard = new JCVideoPlayerStandard(this);
        jcVideoPlayerStandard.setUp(
                videoUrl,
                0, videoTitle);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        jcVideoPlayerStandard.setLayoutParams(lp);
        mContainer.addView(jcVideoPlayerStandard);

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from the static release is ignored during teardown.
            JCVideoPlayerStandard.releaseAllVideos();
        } catch (Exception e) {
        }
    }
}
