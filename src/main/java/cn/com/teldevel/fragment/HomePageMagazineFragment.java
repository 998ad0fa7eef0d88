/*
 * Shows a magazine feed in two modes: the latest issues as a vertical list, or every issue of one
 * chosen year as a grid. On load it fetches the URL from the fragment arguments on a background
 * task. That task fills the list and also collects the year choices. Picking a year in the wheel
 * picker stores that year's URL, swaps the list for the grid and starts a second task that fills
 * the grid. Tapping a grid cell opens the detail screen with that issue's URL.
 */
package cn.com.teldevel.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.teldevel.R;
import cn.com.teldevel.activity.MagazineDetailActivity;
import cn.com.teldevel.adapter.HomePageMagazineAdapter;
import cn.com.teldevel.adapter.HomePageMagazineAllAdapter;
import cn.com.teldevel.bean.NewsBean;
import cn.com.teldevel.net.AdPost;
import cn.com.teldevel.net.NetUtil;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lazy-loading fragment whose layout comes from getLayoutRes; initView is the entry point that
 * wires the views and triggers the first fetch.
 */
public class HomePageMagazineFragment extends LazyLoadBaseFragment {

    RecyclerView recyclerView;
    private HomePageMagazineAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Copy of the last non-empty latest-issues result, handed to the list adapter.
     */
    private List<NewsBean> mDatas = new ArrayList<>();
    /**
     * Backing list of the grid adapter; grid click positions index into it, so it must match what
     * the grid shows.
     */
    private List<NewsBean> mGridDatas = new ArrayList<>();
    /**
     * Year entries with title and URL, refilled by the latest-issues task; the picker's selected
     * position is used as an index here.
     */
    private List<NewsBean> mYears = new ArrayList<>();

    private String mUrl;
    private String mYearUrl;
    GridView gridView;
    private HomePageMagazineAllAdapter adapter;
    /**
     * Year titles shown as the picker's only column, filled in the same loop as mYears.
     */
    private ArrayList<String> yearsList = new ArrayList<>();
    Button btn_new;
    Button btn_all;
    LinearLayout ll_recyclerView;
    LinearLayout ll_gridView;

    /**
     * Views and the list adapter must exist before initData starts the task, because onPostExecute
     * writes into mAdapter.
     */
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        init();
        initData();
    }

    private void init() {
        initRecylerView();
    }

    private void initRecylerView() {
        btn_new = rootView.findViewById(R.id.btn_new);
        btn_all = rootView.findViewById(R.id.btn_all);
        // Going back to the latest view rebuilds the list setup, refetches from the argument URL
        // and switches the visible container to the list.
        btn_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                init();
                initData();
                ll_recyclerView.setVisibility(View.VISIBLE);
                ll_gridView.setVisibility(View.GONE);
            }
        });
        // The year picker can open before any years are loaded; its selection handler then ignores
        // the pick.
        btn_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptionPicker();
            }
        });
        ll_recyclerView = rootView.findViewById(R.id.ll_recyclerView);
        ll_gridView = rootView.findViewById(R.id.ll_gridView);
        // Starts in list mode; the grid container stays hidden until a year is picked.
        ll_recyclerView.setVisibility(View.VISIBLE);
        ll_gridView.setVisibility(View.GONE);

        gridView = rootView.findViewById(R.id.grid_view);

        recyclerView = rootView.findViewById(R.id.recyclerView);

        // initRecylerView runs again on every press of the latest button, so the divider is added
        // only when none is present, keeping dividers from stacking.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        }

        // A new adapter is created each time this runs, so the list shows nothing until the
        // refetch that follows delivers data.
        mAdapter = new HomePageMagazineAdapter(getActivity());
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(mAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The position indexes mGridDatas, the same list the grid adapter was built from,
                // so the cell maps to its issue's URL.
                Intent intent = new Intent(getActivity(), MagazineDetailActivity.class);
                intent.putExtra("url", mGridDatas.get(position).getUrl());
                startActivity(intent);
            }
        });
    }


    /**
     * Builds a fresh single-column picker each time, listing yearsList as it stands at that
     * moment.
     */
    public void showOptionPicker() {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                // Nothing to open before the years have arrived.
                if (options1 >= mYears.size()) return;
                // The title is passed on, but openMagazineAll only uses the URL.
                String tx = mYears.get(options1).getTitle();

                // The position is used directly as an index into mYears. Titles and URLs line up
                // only when each year object carries a title, because yearsList skips entries
                // without one while mYears keeps them all.
                String url = mYears.get(options1).getUrl();
                openMagazineAll(tx, url);
            }
        }).setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("请选择年份")//标题
                .setContentTextSize(22)//设置滚轮文字大小
                .build();

        // The list is empty until a latest-issues response containing years has arrived.
        pvOptions.setPicker(yearsList);//一级选择器
        pvOptions.show();
    }

    /**
     * The URL goes into a field rather than a task argument, because getYearAllDatas reads
     * mYearUrl when it runs. It must therefore be set before getYearData.
     */
    public void openMagazineAll(String title, String url) {
        this.mYearUrl = url;
        ll_recyclerView.setVisibility(View.GONE);
        ll_gridView.setVisibility(View.VISIBLE);
        getYearData();
    }

    /**
     * The arguments bundle must be set and should hold "url"; with no bundle, getArguments returns
     * null and this call throws.
     */
    public void initData() {
        mUrl = getArguments().getString("url");
        getData();
    }

    private void getData() {
        // When offline, only a toast is shown and no task starts, so the screen keeps its previous
        // content.
        if (NetUtil.getInstance(getActivity()).checkNetwork()) {
            new getMagazinesDatas().execute();
        } else {
            Toast.makeText(getContext(), "找不到网络了", Toast.LENGTH_SHORT).show();
        }
    }

    private void getYearData() {
        if (NetUtil.getInstance(getActivity()).checkNetwork()) {
            new getYearAllDatas().execute();
        } else {
            Toast.makeText(getContext(), "找不到网络了", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Fetches the latest-issues response and parses it into NewsBeans. As a side effect it
     * rebuilds the year lists the picker reads.
     */
    private class getMagazinesDatas extends AsyncTask<Void, Void, List<NewsBean>> {
        @Override
        protected List<NewsBean> doInBackground(Void... params) {

            List<NewsBean> list = new ArrayList<>();
            try {
                AdPost adPost = new AdPost(getActivity());
                // A missing URL skips the request, and the empty list returned leaves the screen
                // unchanged.
                if (mUrl != null && mUrl != "" && mUrl.length() > 0) {
                    String result = adPost.getUpgradeInfo(mUrl);
                    if (result != null && result.length() > 0) {
                        JSONObject jsonObject = new JSONObject(result);
                        // "data" is read as a string and parsed again, so the service may send it
                        // either as a nested object or as an encoded JSON string.
                        JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                        if (dataObject.has("lists")) {
                            String listObjects = dataObject.getString("lists");
                            if (null != listObjects && listObjects.length() > 0) {
                                JSONArray jsonArray = new JSONArray(listObjects);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject dataJsonObject = jsonArray.getJSONObject(i);
                                    // Each key is copied only when present; absent keys leave the
                                    // bean's defaults.
                                    NewsBean dataBean = new NewsBean();

                                    if (dataJsonObject.has("contentid")) {
                                        dataBean.setContentId(dataJsonObject.getInt("contentid"));
                                    }
                                    if (dataJsonObject.has("type")) {
                                        dataBean.setType(dataJsonObject.getInt("type"));
                                    }
                                    if (dataJsonObject.has("title")) {
                                        dataBean.setTitle(dataJsonObject.getString("title"));
                                    }
                                    if (dataJsonObject.has("edition_title")) {
                                        dataBean.setEdition_title(dataJsonObject.getString("edition_title"));
                                    }
                                    if (dataJsonObject.has("thumb")) {
                                        dataBean.setThumb(dataJsonObject.getString("thumb"));
                                    }
                                    if (dataJsonObject.has("url")) {
                                        dataBean.setUrl(dataJsonObject.getString("url"));
                                    }
                                    if (dataJsonObject.has("published")) {
                                        dataBean.setPublished(dataJsonObject.getLong("published"));
                                    }
                                    list.add(dataBean);
                                }
                            }
                        }
                        // Both year lists are cleared only when a non-empty "years" value is
                        // present, so a response without it keeps the earlier choices.
                        if (dataObject.has("years")) {
                            String years = dataObject.getString("years");
                            if (null != years && years.length() > 0) {
                                JSONArray jsonArray = new JSONArray(years);
                                yearsList.clear();
                                mYears.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject dataJsonObject = jsonArray.getJSONObject(i);
                                    NewsBean dataBean = new NewsBean();

                                    if (dataJsonObject.has("title")) {
                                        dataBean.setTitle(dataJsonObject.getString("title"));
                                        yearsList.add(dataJsonObject.getString("title"));

                                    }
                                    if (dataJsonObject.has("url")) {
                                        dataBean.setUrl(dataJsonObject.getString("url"));
                                    }
                                    mYears.add(dataBean);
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
        protected void onPostExecute(List<NewsBean> result) {
            super.onPostExecute(result);

            // An empty result keeps the previously shown issues instead of clearing the list.
            if (result != null && result.size() > 0) {

                mDatas.clear();
                mDatas.addAll(result);
                // The adapter receives the whole mDatas list, then notifyDataSetChanged redraws
                // the list.
                mAdapter.addNewsData(mDatas);

                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same request and parsing as the latest-issues task, but for mYearUrl; it reads only "lists"
     * and leaves the year lists alone.
     */
    private class getYearAllDatas extends AsyncTask<Void, Void, List<NewsBean>> {
        @Override
        protected List<NewsBean> doInBackground(Void... params) {

            List<NewsBean> list = new ArrayList<>();
            try {
                AdPost adPost = new AdPost(getActivity());
                // With no year selected, mYearUrl is null, no request is made and the grid keeps
                // its content.
                if (mYearUrl != null && mYearUrl != "" && mYearUrl.length() > 0) {
                    String result = adPost.getUpgradeInfo(mYearUrl);
                    if (result != null && result.length() > 0) {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                        if (dataObject.has("lists")) {
                            String listObjects = dataObject.getString("lists");
                            if (null != listObjects && listObjects.length() > 0) {
                                JSONArray jsonArray = new JSONArray(listObjects);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject dataJsonObject = jsonArray.getJSONObject(i);
                                    NewsBean dataBean = new NewsBean();

                                    if (dataJsonObject.has("contentid")) {
                                        dataBean.setContentId(dataJsonObject.getInt("contentid"));
                                    }
                                    if (dataJsonObject.has("type")) {
                                        dataBean.setType(dataJsonObject.getInt("type"));
                                    }
                                    if (dataJsonObject.has("title")) {
                                        dataBean.setTitle(dataJsonObject.getString("title"));
                                    }
                                    if (dataJsonObject.has("edition_title")) {
                                        dataBean.setEdition_title(dataJsonObject.getString("edition_title"));
                                    }
                                    if (dataJsonObject.has("thumb")) {
                                        dataBean.setThumb(dataJsonObject.getString("thumb"));
                                    }
                                    if (dataJsonObject.has("url")) {
                                        dataBean.setUrl(dataJsonObject.getString("url"));
                                    }
                                    if (dataJsonObject.has("published")) {
                                        dataBean.setPublished(dataJsonObject.getLong("published"));
                                    }
                                    // Any element lacking a key still gets added, with defaults in
                                    // place of the missing fields.
                                    list.add(dataBean);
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
        protected void onPostExecute(List<NewsBean> result) {
            super.onPostExecute(result);

            // An empty result leaves the previous grid in place even though the grid container is
            // already visible.
            if (result != null && result.size() > 0) {

                mGridDatas.clear();
                mGridDatas.addAll(result);
                // A new adapter is built on every successful load and given mGridDatas itself, the
                // list the click handler reads.
                adapter = new HomePageMagazineAllAdapter(getActivity(), mGridDatas);
                gridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        // Layout that LazyLoadBaseFragment inflates into rootView before initView runs.
        return R.layout.fragment_homepage_magazine;
    }

}
