/*
 * Hosts two fragment tabs, News and Passenger, in a FragmentTabHost and drives them from a
 * RadioGroup rather than from the host's own tab widgets. A checked change on the group picks the
 * tab by index and sets the matching title text. Those indexes must follow the order in which
 * onCreate adds the tabs: news is 0, check is 1. The toolbar arrow and the back key both close the
 * screen with a slide-right animation.
 */
package hn3l.com.hitchhike;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import hn3l.com.hitchhike.fragment.News;
import hn3l.com.hitchhike.fragment.Passenger;

/**
 * 试用主页: the tabs a visitor without an account can use, 资讯 and the ride search.
 */
public class Zhuye extends AppCompatActivity {

    /**
     * Kept as a field so the radio-group listener can switch tabs after onCreate has returned.
     */
    private FragmentTabHost mTabHost;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhuye);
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
        mTitle = (TextView) findViewById(R.id.zhuye_title);

        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup has to run before any addTab call; each tab's fragment is placed into the
        // zhuye_content container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.zhuye_content);
        // Added first, so it is index 0 in the listener below and the tab shown on opening.
        mTabHost.addTab(mTabHost.newTabSpec("news").setIndicator(getString(R.string.news)), News.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("check").setIndicator(getString(R.string.check)), Passenger.class, null);
        // The title starts as news to match tab 0, which is the tab shown first.
        mTitle.setText(R.string.news);

        RadioGroup tabs = (RadioGroup) findViewById(R.id.zhuye_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id other than the two handled ones leaves both the tab and the title
                // as they are.
                switch (checkedId) {
                    case R.id.zhuye_tab_news:
                        mTabHost.setCurrentTab(0);
                        mTitle.setText(R.string.news);
                        break;
                    case R.id.zhuye_tab_check:
                        mTabHost.setCurrentTab(1);
                        mTitle.setText(R.string.check);
                        break;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
