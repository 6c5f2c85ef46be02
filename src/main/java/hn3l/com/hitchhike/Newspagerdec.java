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

public class Newspagerdec extends AppCompatActivity {
    private ProgressbarWebview wb_informationdec;
    private Toolbar toolbar;
    private TextView textView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.informationdec);
        init();
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        textView = (TextView) findViewById(R.id.tool_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            }
        });
        wb_informationdec = (ProgressbarWebview) findViewById(R.id.wb_informationdec);

        WebSettings webSettings = wb_informationdec.getSettings();
        // JavaScript and file access are turned on for every page loaded here, including pages
        // reached through links.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);

        wb_informationdec.setWebViewClient(new webViewClient());
        Intent intent = getIntent();

        // The code dereferences the url extra without a null check, so callers must pass "weburl".
        String url = intent.getStringExtra("weburl");
        Log.e("url...", url);
        String name = intent.getStringExtra("name");
        textView.setText(name);
        if (url.startsWith("http")) {
            wb_informationdec.loadUrl(url);
        } else {
            wb_informationdec.loadUrl("http://" + url);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    /**
     * Loads each requested URL itself and returns true, so links open in this view rather than
     * being handed to another app.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
