/*
 * Shows a static layout of sample verification photos; its only logic is closing the screen from
 * the toolbar arrow or the back key, each with a slide-right exit animation.
 */
package hn3l.com.hitchhike;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * 认证样例: the sample ID card, driving licence and vehicle licence photos, opened from Shiming.
 */
public class AuthenticateSampleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authenticate_sample);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Cleared before setSupportActionBar so that no label text shows in the toolbar.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition call comes after super.onBackPressed() finishes the activity, so the back
        // key exits with the same animation as the arrow.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
