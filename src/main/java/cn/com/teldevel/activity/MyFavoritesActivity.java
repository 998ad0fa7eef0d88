/*
 * Lists the user's favorites and lets them select and delete some or all of them. onCreate binds
 * the views, sets up the RecyclerView, starts the list fetch posting the logon code, and then
 * wires the click listeners. The editor button switches edit mode, which shows the bottom bar; in
 * edit mode item clicks toggle each bean's select flag, and the counter index drives the
 * selected-count text and the delete button state through setBtnBackground. After confirmation,
 * deletion sends one clear request when every item is selected, or else one request per selected
 * item, and removes the rows locally without waiting for the server. All of this state is read and
 * changed only on the UI thread.
 */
package cn.com.teldevel.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.teldevel.R;
import cn.com.teldevel.adapter.MyFavoritesAdapter;
import cn.com.teldevel.bean.NewsBean;
import cn.com.teldevel.config.Config;
import cn.com.teldevel.net.AdPost;
import cn.com.teldevel.net.NetUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
* 我的收藏
* */
public class MyFavoritesActivity extends AppCompatActivity implements View.OnClickListener,
        MyFavoritesAdapter.OnItemClickListener {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.ll_bottom_dialog)
    LinearLayout mLlBottomDialog;
    @BindView(R.id.btn_delete)
    Button mBtnDelete;
    @BindView(R.id.select_all)
    TextView mSelectAll;
    @BindView(R.id.tv_selected_num)
    TextView mTvSelectedNum;
    @BindView(R.id.btn_editor)
    TextView mBtnEditor;
    @BindView(R.id.go_back)
    RelativeLayout mGoBack;
    /**
     * Replaced by the fetched list object, which is also the object passed to the adapter;
     * selection lives in each bean's select flag.
     */
    List<NewsBean> mNewsList = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    private MyFavoritesAdapter mAdapter;
    /**
     * Form-encoded body sent with every request; per-item deletes prepend the id, e.g.
     * "contentid=12&" followed by this value.
     */
    private String mPostValue = "logoncode=" + Config.logoncode;
    private static final int MYFAVORITES_MODE_CHECK = 0;
    private static final int MYFAVORITES_MODE_EDIT = 1;
    private int mEditMode = MYFAVORITES_MODE_CHECK;//多选和编辑
    private boolean isSelectAll = false;//当前是否为全选
    /**
     * Kept equal to mEditMode == MYFAVORITES_MODE_EDIT; item clicks change the selection only
     * while it is true.
     */
    private boolean editorStatus = false;//是否在编辑模式：true为编辑模式  false为多选模式
    private int contentid = 0;//为删除收藏而设置的字段
    /**
     * Must equal the number of beans with select set; comparing it with mNewsList.size() chooses
     * between clear-all and per-item deletion.
     */
    private int index = 0;//当前选中的数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorites);
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    private void initView() {

        // The guard stops a second divider from being stacked if initView runs again on the same
        // RecyclerView.
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new MyFavoritesAdapter(this);
        recyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        if (NetUtil.getInstance(getApplicationContext()).checkNetwork()) {
            new getFavoritesListTask().execute(mPostValue);
        } else {
            Toast.makeText(this, "找不到网络了", Toast.LENGTH_SHORT).show();
        }
    }

    private void initListener() {
        mAdapter.setOnItemClickListener(this);
        mBtnDelete.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
        mBtnEditor.setOnClickListener(this);
        mGoBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                deleteFavorites();
                break;
            case R.id.select_all:
                selectAllFavorites();
                break;
            case R.id.btn_editor:
                updataEditMode();
                break;
            case R.id.go_back:
                finish();
                break;
        }
    }

    /*
    * 编辑/完成、多选/取消的切换
    * */
    private void updataEditMode() {

        // Flips between the two modes; leaving edit mode goes through clearAll so the next edit
        // session starts with nothing selected.
        mEditMode = mEditMode == MYFAVORITES_MODE_CHECK ? MYFAVORITES_MODE_EDIT : MYFAVORITES_MODE_CHECK;
        if (mEditMode == MYFAVORITES_MODE_EDIT) {
            mBtnEditor.setText("完成");
            mLlBottomDialog.setVisibility(View.VISIBLE);
            editorStatus = true;
        } else {
            mBtnEditor.setText("编辑");
            mLlBottomDialog.setVisibility(View.GONE);
            editorStatus = false;
            clearAll();
        }

        // The adapter is told the mode after the flags and bottom bar are updated.
        mAdapter.setEditMode(mEditMode);

    }

    /*
    * 全选功能的切换
    * */
    private void selectAllFavorites() {
        if (mAdapter == null) return;
        if (!isSelectAll) {
            // Selects every bean and sets index to the list size, e.g. 5 items gives 5 and the
            // label "取消全选".
            for (int i = 0; i < mNewsList.size(); i++) {
                mNewsList.get(i).setSelect(true);
            }
            index = mNewsList.size();
            mBtnDelete.setEnabled(true);
            mSelectAll.setText("取消全选");
            isSelectAll = true;
        } else {
            for (int i = 0; i < mNewsList.size(); i++) {
                mNewsList.get(i).setSelect(false);
            }
            index = 0;
            mBtnDelete.setEnabled(false);
            mSelectAll.setText("全选");
            isSelectAll = false;
        }
        mAdapter.notifyDataSetChanged();
        // Runs after the explicit enable calls and decides the final button state: on an empty
        // list index is 0, so the button enabled above is disabled again.
        setBtnBackground(index);
        mTvSelectedNum.setText(String.valueOf(index));
    }

    /**
     * 检查收藏是否有选中的收藏
     * 1.如果没有，删除按钮不可点
     * 2.如果有，弹出框，提示：
     * "确认删除n条收藏吗？"
     * 3.删除
     */
    private void deleteFavorites() {
        // With nothing selected, the method only disables the button and shows no dialog.
        if (index == 0) {
            mBtnDelete.setEnabled(false);
            return;
        }
        // The custom layout is set on the dialog window after show(), and the three views are then
        // looked up inside it.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        if (alertDialog.getWindow() == null) return;
        alertDialog.getWindow().setContentView(R.layout.popup_delete_tips);
        TextView tvMsg = alertDialog.findViewById(R.id.tv_msg);
        Button btnCancle = alertDialog.findViewById(R.id.btn_cancle);
        Button btnConfirm = alertDialog.findViewById(R.id.btn_confirm);
        if (tvMsg == null || btnCancle == null || btnConfirm == null) return;
        // Shows the current count, e.g. "确认删除3条收藏吗？" when three items are selected.
        tvMsg.setText("确认删除" + index + "条收藏吗？");
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                deleteConfirm();
                // Clear-all does not decrement index, so it is reset here; after per-item deletion
                // it is already 0.
                index = 0;
                mTvSelectedNum.setText(String.valueOf(index));
                setBtnBackground(index);
                // The bottom bar is hidden only when no favorites remain.
                if (mNewsList.size() == 0) {
                    mLlBottomDialog.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
                alertDialog.dismiss();
            }
        });
    }

    private void deleteConfirm() {

        // When every item is selected, one clear request replaces the per-item requests, and the
        // editor button is greyed out because nothing is left to edit.
        if (index == mNewsList.size()) {
            new deleteAllFavoritesTask().execute(mPostValue);
            mNewsList.clear();
            mBtnEditor.setText("编辑");
            mBtnEditor.setEnabled(false);
            mBtnEditor.setTextColor(ContextCompat.getColor(this, R.color.color_b7b8bd));
        } else {
            // Walks backwards so that removing an item does not shift the items not yet visited.
            // Example: [a, b, c] with a and c selected: i=3 removes c, i=2 keeps b, i=1 removes a,
            // and index goes from 2 to 0.
            for (int i = mNewsList.size(); i > 0; i--) {
                NewsBean bean = mNewsList.get(i - 1);
                if (bean.isSelect()) {
                    contentid = bean.getContentId();
                    String postValue = "contentid=" + contentid + "&" + mPostValue;
                    // Each selected item gets its own background request, and its row is removed
                    // locally at once, whatever the reply.
                    new deleteFavoritesTask().execute(postValue);
                    mNewsList.remove(bean);
                    index--;
                }
            }
        }
    }

    /**
     * 清空已选
     * 当前页面所有选中，全部取消选中的状态
     * 要清空selected_num（已选n条）和它后面的n
     */
    private void clearAll() {
        // Resets every bean's flag, the counter, the select-all state and its label together, so
        // they stay consistent.
        for (int j = 0; j < mNewsList.size(); j++) {
            mNewsList.get(j).setSelect(false);
        }
        index = 0;
        isSelectAll = false;
        mSelectAll.setText("全选");
        mAdapter.notifyDataSetChanged();
        setBtnBackground(index);
        mTvSelectedNum.setText(String.valueOf(index));
    }

    @Override
    public void onItemClickListener(int position, List<NewsBean> list) {
        if (editorStatus == true) {
            // Works on the list the adapter passes in, and the full count is compared against that
            // list's size.
            NewsBean bean = list.get(position);
            if (!bean.isSelect()) {
                index++;
                bean.setSelect(true);
                // Reaching the full count switches to select-all, e.g. selecting the 4th of 4
                // items.
                if (index == list.size()) {
                    isSelectAll = true;
                    mSelectAll.setText("取消全选");
                }
            } else {
                bean.setSelect(false);
                index--;
                // Deselecting any item ends the select-all state.
                isSelectAll = false;
                mSelectAll.setText("全选");
            }
            setBtnBackground(index);
            mTvSelectedNum.setText(String.valueOf(index));
            mAdapter.notifyDataSetChanged();
        }

    }

    /*
    * 设置删除按钮的背景
    * */
    private void setBtnBackground(int index) {
        // A non-zero count enables the delete button with white text; zero disables it and greys
        // it out.
        if (index != 0) {
            mBtnDelete.setBackgroundResource(R.drawable.button_shape);
            mBtnDelete.setEnabled(true);
            mBtnDelete.setTextColor(Color.WHITE);
        } else {
            mBtnDelete.setBackgroundResource(R.drawable.bg_selete_all);
            mBtnDelete.setEnabled(false);
            mBtnDelete.setTextColor(ContextCompat.getColor(this, R.color.color_b7b8bd));
        }
    }

    /**
     * Posts the logon code and parses data.lists into beans; on a parse error it returns the beans
     * built up to that point.
     */
    private class getFavoritesListTask extends AsyncTask<String, Void, List<NewsBean>> {
        @Override
        protected List<NewsBean> doInBackground(String... strings) {
            List<NewsBean> datas = new ArrayList<>();
            try {
                AdPost ap = new AdPost(MyFavoritesActivity.this);
                String postValue = strings[0];
                String info = ap.postUpgradeInfo(Config.FAVORITES_LIST_URL, postValue);
                if (info != null && info.length() > 0) {
                    JSONObject jsonObject = new JSONObject(info);
                    // "data" is read as a string and parsed again, so a nested object and a
                    // JSON-encoded string are both accepted.
                    String dataStrr = jsonObject.getString("data");
                    JSONObject data = new JSONObject(dataStrr);
                    if (data.has("lists")) {
                        String lists = data.getString("lists");
                        if (lists != null && lists.length() > 0) {
                            JSONArray favoritesArray = new JSONArray(lists);
                            for (int i = 0; i < favoritesArray.length(); i++) {
                                JSONObject object = favoritesArray.getJSONObject(i);
                                NewsBean detailnews = new NewsBean();

                                if (object.has("contentid")) {
                                    detailnews.setContentId(object.getInt("contentid"));
                                }
                                if (object.has("type")) {
                                    detailnews.setType(object.getInt("type"));
                                }
                                if (object.has("title")) {
                                    detailnews.setTitle(object.getString("title"));
                                }
                                if (object.has("thumb")) {
                                    detailnews.setThumb(object.getString("thumb"));
                                }
                                if (object.has("url")) {
                                    detailnews.setUrl(object.getString("url"));
                                }
                                if (object.has("published")) {
                                    detailnews.setPublished(object.getLong("published"));
                                }
                                // Favorites also carry tag and source, which magazine rows do not.
                                if (object.has("tag")) {
                                    detailnews.setTag(object.getString("tag"));
                                }
                                if (object.has("source")) {
                                    detailnews.setSource(object.getString("source"));
                                }
                                datas.add(detailnews);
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
        protected void onPostExecute(List<NewsBean> newsList) {
            super.onPostExecute(newsList);

            // An empty result disables the editor button so that selection and deletion cannot
            // begin.
            if (newsList != null && newsList.size() > 0) {
                mNewsList = newsList;
                mAdapter.addNewsData(newsList);
                mAdapter.notifyDataSetChanged();
            } else {
                mBtnEditor.setEnabled(false);
                mBtnEditor.setTextColor(ContextCompat.getColor(MyFavoritesActivity.this, R.color.color_b7b8bd));
                Toast toast = Toast.makeText(MyFavoritesActivity.this, "没有收藏数据！", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }


    /**
     * Sends a clear request and returns data.status; it stays 0 if there is no response or parsing
     * fails, and 0 shows the failure toast.
     */
    private class deleteAllFavoritesTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            Integer status = 0;
            AdPost ap = new AdPost(MyFavoritesActivity.this);
            try {
                String postValue = params[0];
                String info = ap.postUpgradeInfo(Config.FAVORITES_CLEAR_URL, postValue);
                if (info != null && info.length() > 0) {
                    JSONObject jsonObject = new JSONObject(info);
                    String dataStrr = jsonObject.getString("data");
                    JSONObject data = new JSONObject(dataStrr);
                    status = data.getInt("status");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }

        @Override
        protected void onPostExecute(Integer status) {
            super.onPostExecute(status);
            if (status == 0) {
                Toast.makeText(MyFavoritesActivity.this, "删除收藏失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Deletes one favorite per call and handles status like the clear task, so each failed item
     * shows its own failure toast.
     */
    private class deleteFavoritesTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            Integer status = 0;
            AdPost ap = new AdPost(MyFavoritesActivity.this);
            try {
                String postValue = params[0];
                String info = ap.postUpgradeInfo(Config.FAVORITES_ADD_URL, postValue);
                if (info != null && info.length() > 0) {
                    JSONObject jsonObject = new JSONObject(info);
                    String dataStrr = jsonObject.getString("data");
                    JSONObject data = new JSONObject(dataStrr);
                    status = data.getInt("status");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }

        @Override
        protected void onPostExecute(Integer status) {
            super.onPostExecute(status);
            if (status == 0) {
                Toast.makeText(MyFavoritesActivity.this, "删除收藏失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
