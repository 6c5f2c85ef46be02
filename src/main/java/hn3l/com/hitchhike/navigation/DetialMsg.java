/*
 * Shows the title, time and content of one MessageBean in three text views, and closes with a
 * slide-right from the toolbar arrow or the back key.
 */
package hn3l.com.hitchhike.navigation;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.bean.MessageBean;

/**
 * One message, from the parcelable extra "data" sent by MessageSystem and MessagePerson.
 */
public class DetialMsg extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detial_msg);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        // Without the extra, the three views keep whatever text the layout gives them.
        MessageBean message = getIntent().getParcelableExtra("data");
        if (message != null) {
            ((TextView) findViewById(R.id.detial_msg_title)).setText(message.getTitle());
            ((TextView) findViewById(R.id.detial_msg_time)).setText(message.getTime());
            ((TextView) findViewById(R.id.detial_msg_content)).setText(message.getContent());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same slide-out as the toolbar arrow, so both ways back look alike.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
