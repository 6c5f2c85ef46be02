/*
 * Hosts MessageSystem and MessagePerson as two tabs of a FragmentTabHost in messages_content,
 * passing each the caller's strrole, with a RadioGroup choosing the tab by index. The toolbar
 * arrow and the back key both close the screen with a slide-right transition.
 */
package hn3l.com.hitchhike.navigation;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.fragment.MessagePerson;
import hn3l.com.hitchhike.fragment.MessageSystem;

/**
 * 消息: system and personal messages of the role given in the extra "strrole".
 */
public class Messages extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messages);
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

        // Each fragment reads "strrole" from its own arguments.
        Bundle args = new Bundle();
        // If the caller sent no strrole, null is stored and both fragments receive null.
        args.putString("strrole", getIntent().getStringExtra("strrole"));

        final FragmentTabHost tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before addTab; the order of the tabs added next fixes the indices used
        // below: 0 is system, 1 is person.
        tabHost.setup(this, getSupportFragmentManager(), R.id.messages_content);
        tabHost.addTab(tabHost.newTabSpec("system").setIndicator("系统消息"), MessageSystem.class, args);
        // The second tab gets its own copy of the Bundle, so the two fragments do not share one
        // arguments object.
        tabHost.addTab(tabHost.newTabSpec("person").setIndicator("个人消息"), MessagePerson.class, new Bundle(args));

        // The tab bar is the RadioGroup; the TabWidget stays hidden.
        RadioGroup tabs = (RadioGroup) findViewById(R.id.messages_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the two tab buttons are ignored, leaving the current tab
                // unchanged.
                switch (checkedId) {
                    case R.id.messages_tab_system:
                        tabHost.setCurrentTab(0);
                        break;
                    case R.id.messages_tab_person:
                        tabHost.setCurrentTab(1);
                        break;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same slide-out as the toolbar arrow, so both ways back look alike.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
