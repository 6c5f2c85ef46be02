/*
 * Hosts Current_Journey_Passenger and Historical_Journey_Passenger as two tabs of a
 * FragmentTabHost in my_journey_passenger_content, with a RadioGroup choosing the tab by index.
 * The toolbar arrow and the back key both close the screen with a slide-right transition.
 */
package hn3l.com.hitchhike.navigation;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.fragment.Current_Journey_Passenger;
import hn3l.com.hitchhike.fragment.Historical_Journey_Passenger;

/**
 * 我的行程 of a passenger: current and past journeys; the current ones show first.
 */
public class MyJourney_passenger extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_journey_passenger);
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

        final FragmentTabHost tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before addTab; the tabs added next fix the indices used below, 0 for
        // current and 1 for history.
        tabHost.setup(this, getSupportFragmentManager(), R.id.my_journey_passenger_content);
        tabHost.addTab(tabHost.newTabSpec("current").setIndicator("当前行程"), Current_Journey_Passenger.class, null);
        tabHost.addTab(tabHost.newTabSpec("history").setIndicator("历史行程"), Historical_Journey_Passenger.class, null);

        // The tab bar is the RadioGroup; the TabWidget stays hidden.
        RadioGroup tabs = (RadioGroup) findViewById(R.id.my_journey_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the two tab buttons are ignored, leaving the current tab
                // unchanged.
                switch (checkedId) {
                    case R.id.my_journey_tab_current:
                        tabHost.setCurrentTab(0);
                        break;
                    case R.id.my_journey_tab_history:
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
