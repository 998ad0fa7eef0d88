/*
 * Collects feedback text and a contact entry and posts them as a URL-encoded form to
 * Config.FEEDBACK_URL through AdPost, on an AsyncTask. A nonzero server status shows the result in
 * a full-screen popup over a dimmed window, while status 0 shows a Toast. Closing the popup
 * restores the window alpha and clears both fields. The back and cancel buttons finish, and Enter
 * hides the soft keyboard.
 */
package cn.com.teldevel.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.teldevel.config.Config;
import cn.com.teldevel.net.AdPost;

import org.json.JSONObject;

import java.net.URLEncoder;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener{
        private RelativeLayout backBtn;
        private EditText content;
        private EditText contact;
        /**
         * Created on the first showPopupWindow call and reused afterwards.
         */
        private PopupWindow mPopWindow;
        private Button mMsgClose;
        private Button commit;
        private Button cancle;
        protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
           setContentView(R.layout.activity_feedback);
            content=findViewById(R.id.content);
            contact=findViewById(R.id.contact);
            backBtn=findViewById(R.id.go_back);
            backBtn.setOnClickListener(this);
            commit=findViewById(R.id.commit);
            commit.setOnClickListener(this);
            cancle=findViewById(R.id.cancle);
            cancle.setOnClickListener(this);
        }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.go_back:
                FeedbackActivity.this.finish();
                break;
            case R.id.cancle:
                FeedbackActivity.this.finish();
                break;
            case R.id.commit:
                // Each tap starts a separate task, which reads the two fields when it runs.
                new commitBtnTask(content,contact).execute(Config.FEEDBACK_URL);
                break;
        }
    }

    /**
     * Returns the server status. It is 0 when there is no response, an empty one, or any
     * exception. In that case status_msg keeps its failure text.
     */
    private class commitBtnTask extends AsyncTask<String, Void, Integer> {
        private EditText content;
        private EditText contact;
        /**
         * Failure text by default. doInBackground replaces it only once a response is parsed far
         * enough.
         */
        private String status_msg = "提交失败";
        private String des_msg = "";

        public commitBtnTask(EditText content,EditText contact) {
            this.content = content;
            this.contact = contact;
        }
        @Override
        protected Integer doInBackground(String... strings) {
            AdPost adPost = new AdPost(FeedbackActivity.this);
            // Stays 0 unless data.status is parsed, and onPostExecute treats 0 as no usable reply.
            Integer status=0;
            try {
                // Form fields are joined by "&" with the values URL-encoded. For example, "hi" and
                // "123" give "&content=hi&contact=123".
                String form="&content="+URLEncoder.encode(content.getText().toString(),"utf-8")+"&contact="+URLEncoder.encode(contact.getText().toString(),"utf-8");
                String result =adPost.postUpData(strings[0],form);
                if (result != null && result.length() > 0) {
                    JSONObject jsonObject = new JSONObject(result);
                    // Read as a string and parsed again, so "data" may be a nested object or a
                    // string holding JSON.
                    JSONObject data =new JSONObject(jsonObject.getString("data"));
                    status=data.getInt("status");
                    // A STATUS_FAIL reply takes its message from the server. Any other status
                    // counts as success, with fixed texts.
                    if (status==Config.STATUS_FAIL){
                        status_msg = data.getString("msg");
                    }else{
                        status_msg = "提交成功";
                        des_msg="感谢您对财经网的关注";
                    }
                }
            }catch (Exception e){
                // A throw after status is set keeps that status. For example, STATUS_FAIL with no
                // "msg" leaves status_msg at the default failure text, which then appears in the
                // popup.
                e.printStackTrace();
            }
            return status;

        }

        @Override
        protected void onPostExecute(Integer status) {
            super.onPostExecute(status);
            // Nonzero means the server answered with a status, whether success or failure, so the
            // popup is used. Otherwise a Toast shows the failure text.
            if (status!=0){
                showPopupWindow(status_msg,des_msg);
            }else{
                Toast.makeText(FeedbackActivity.this,status_msg, Toast.LENGTH_SHORT).show();

            }
        }
    }

    private void showPopupWindow(String msg,String des_msg) {


        // 利用layoutInflater获得View
        View rootView = LayoutInflater.from(FeedbackActivity.this).inflate(R.layout.activity_feedback, null);
        View view = View.inflate(FeedbackActivity.this, R.layout.popup_feedback_msg, null);
        mMsgClose = view.findViewById(R.id.feedback_close);
        // The popup is created only once. Later calls reuse it with the content view from that
        // first creation.
        if (mPopWindow == null) {
            // 创建PopupWindow实例
            mPopWindow= new PopupWindow(view,RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT, true);
        }
        // Looked up through the popup's own content view, not the freshly inflated view above.
        TextView feedback_msg=mPopWindow.getContentView().findViewById(R.id.feedback_msg);
        feedback_msg.setText(msg);
        TextView feedback_des=mPopWindow.getContentView().findViewById(R.id.feedback_des);
        feedback_des.setText(des_msg);
        mPopWindow.setFocusable(false);
        mPopWindow.setOutsideTouchable(false);

        // Dims the whole activity window to half opacity while the popup shows. The close handler
        // sets it back to 1.
        backgroundAlpha(0.5f);//透明度


        // 显示PopupWindow
        mPopWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        mMsgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                    backgroundAlpha(1f);//退出后透明度
                    // The fields are cleared only when the popup is closed, so the submitted text
                    // stays visible until then.
                    content.setText("");
                    contact.setText("");
                }
            }
        });

    }
    /**
     * 设置添加屏幕的背景透明度
     */
    private void backgroundAlpha(float bgAlpha) {
        // The flag is added on every call, and the alpha change applies to the entire activity
        // window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);// 更多属性参照WindowManager.LayoutParams
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 判断是否是回车键 并收起键盘
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);

            }
            // Enter is consumed on both key down and key up, so it never reaches the EditTexts,
            // which therefore get no newline from it.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
