/*
 * Shows the user agreement page in a web view under a toolbar. The toolbar arrow and the system
 * back key both close the screen with the same slide-right exit animation. Links tapped inside the
 * page open in the same web view.
 */
package hn3l.com.hitchhike;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import hn3l.com.hitchhike.util.MyUrlUtils;
import hn3l.com.hitchhike.view.ProgressbarWebview;

/**
 * 用户协议, opened from Register.
 */
public class Agreelawer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreelawer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // An empty title is set before the toolbar becomes the action bar, so no label text
        // appears in it.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish(), this replaces the default exit animation with a
                // slide toward the right.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        ProgressbarWebview webview = (ProgressbarWebview) findViewById(R.id.agreelawer_web);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every followed link inside this
                // web view instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webview.loadUrl(MyUrlUtils.Lawer);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This must follow super.onBackPressed(), which finishes the activity, so that it applies
        // to this exit and matches the toolbar arrow.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
