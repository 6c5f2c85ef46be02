/*
 * Shows an advert's link page inside a WebView with a progress bar, taking the address from the
 * "url" extra and the toolbar title from the "Name" extra. Leaving by the toolbar arrow or the
 * Back key always opens the login screen and finishes this activity rather than returning to the
 * previous one.
 */
package hn3l.com.hitchhike;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import hn3l.com.hitchhike.view.ProgressbarWebview;

public class Advtismentdec extends AppCompatActivity{
    private Toolbar toolbar;
    private ProgressbarWebview wb_Advtismentdec;
    private TextView textView;
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advtismentdec);
        init();

    }


    private void init() {
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        // The toolbar's own title is blanked so only the advert name in tool_title shows.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        //显示返回按钮
        toolbar.setNavigationIcon(R.drawable.back);
        textView= (TextView) findViewById(R.id.tool_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Advtismentdec.this,Loginpage.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        wb_Advtismentdec= (ProgressbarWebview) findViewById(R.id.wb_advtisementdec);
        //设置WebView属性，能够执行Javascript脚本
        WebSettings webSettings = wb_Advtismentdec.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);

        //设置webview对象
        wb_Advtismentdec.setWebViewClient(new webViewClient());
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String name = intent.getStringExtra("Name");
        textView.setText(name);
        Log.e("66666666","url"+url);
        if(url.startsWith("http")){
            wb_Advtismentdec.loadUrl(url);
        }else{
        wb_Advtismentdec.loadUrl("http://"+url);
    }
    }
    //Webview监听类
    private class webViewClient extends WebViewClient {
        /**
         * Loading the link in the same view and returning true keeps every followed link inside
         * this screen instead of handing it to another app.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);//重写方法，执行跳转
            return true;
        }
    }

    /**
     * Back is overridden to match the toolbar arrow: the login screen opens and this page is
     * finished.
     */
    public void onBackPressed() {
        Intent intent = new Intent(Advtismentdec.this,Loginpage.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
