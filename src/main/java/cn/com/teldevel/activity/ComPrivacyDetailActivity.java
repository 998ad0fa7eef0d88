/*
 * Shows one of two jsoup Documents held in Config, chosen by the "types" extra ("users" or
 * "privacy"), as styled text with 1.5x line spacing. The back key and the header back button both
 * close the screen.
 */
package cn.com.teldevel.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.teldevel.config.Config;

import org.jsoup.nodes.Document;

public class ComPrivacyDetailActivity extends AppCompatActivity {

    private String types;
    private TextView comText;
    private Document document;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_privacy_detail);

        types = getIntent().getStringExtra("types");
        comText = findViewById(R.id.com_text);
        // types must be non-null, since equals is called on it directly.
        if (types.equals("users")){
            document = Config.DOCUMENT_USERS;
        }else if(types.equals("privacy")){
            document = Config.DOCUMENT_PRIVACY;
        }
        // Html.fromHtml turns the document's full markup, outer element included, into spans the
        // TextView can render.
        Spanned html = Html.fromHtml(document.outerHtml());
        comText.setText(html);
        comText.setLineSpacing(0, 1.5f);
    }


    //监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
            {
               // After finishing, the break still passes the key on to super.onKeyDown.
               this.finish();
                break;
            }
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * 头标点击监听器
     */
    public void navHeadClick(View view){
        switch (view.getId()) {
            case R.id.go_back:
                this.finish();
                break;
        }
    }

}
