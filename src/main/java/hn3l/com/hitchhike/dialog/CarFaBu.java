/*
 * Screen with a toolbar back arrow and two fragment tabs, CarNowLine and CarHistoryLine, hosted in
 * car_fabu_content by a FragmentTabHost. A RadioGroup drives the tab host by index, and both the
 * arrow and the back key close the screen with a slide-right transition.
 */
package hn3l.com.hitchhike.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.fragment.CarHistoryLine;
import hn3l.com.hitchhike.fragment.CarNowLine;

/**
 * 我的车程: the owner's current ride and past rides, opened from the owner's toolbar.
 */
public class CarFaBu extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_fabu);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // overridePendingTransition follows finish so the closing screen slides out to the
                // right.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        final FragmentTabHost tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before addTab, and the tabs are added in the order the RadioGroup handler
        // relies on: index 0 is now, index 1 is history.
        tabHost.setup(this, getSupportFragmentManager(), R.id.car_fabu_content);
        tabHost.addTab(tabHost.newTabSpec("now").setIndicator("当前车程"), CarNowLine.class, null);
        tabHost.addTab(tabHost.newTabSpec("history").setIndicator("历史车程"), CarHistoryLine.class, null);

        // The tab bar is the RadioGroup; the TabWidget stays hidden.
        RadioGroup tabs = (RadioGroup) findViewById(R.id.car_fabu_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the two tab buttons are ignored, leaving the current tab
                // unchanged.
                switch (checkedId) {
                    case R.id.car_fabu_tab_now:
                        tabHost.setCurrentTab(0);
                        break;
                    case R.id.car_fabu_tab_history:
                        tabHost.setCurrentTab(1);
                        break;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same slide-out as the toolbar arrow, so both ways back look alike.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
