/*
 * Shows one ride's details, passed in under "passengerdata", and offers a button to book it.
 * onCreate calls intentData, then initView, then initData, so bean is read before initData copies
 * its fields into the text views. The book button hands the same bean to PassengerOrder under the
 * same key. The static instance lets PassengerOrder finish this screen after a successful booking,
 * and onDestroy clears it only while it still refers to this activity.
 */
package hn3l.com.hitchhike;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import hn3l.com.hitchhike.bean.PassengerQueryBean;

public class PassengerQueryDetails extends AppCompatActivity implements View.OnClickListener {
    private PassengerQueryBean bean;
    private Toolbar toolbar;
    private TextView titleBar;
    private TextView name, caNumber, carPhone, startAire, endAire, fachedidian, time, shengyuzuowei, ordered, chengkeyaoqiu, carCheckStatus;
    private ScrollView myScrollView;
    private Button passengerOrderBtn;
    /**
     * Set in onCreate so PassengerOrder can finish this screen after a successful booking;
     * cleared in onDestroy.
     */
    public static PassengerQueryDetails instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passenger_query_details);
        // Set before the views are built, so PassengerOrder can reach this screen for as long as
        // it is alive.
        instance = this;
        intentData();
        initView();
        initData();


    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        titleBar = (TextView) findViewById(R.id.tool_title);
        titleBar.setText("顺风车详情");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name = (TextView) findViewById(R.id.passenger_query_details_name);
        caNumber = (TextView) findViewById(R.id.passenger_query_details_carnumber);
        carPhone = (TextView) findViewById(R.id.passenger_query_details_phone2);
        startAire = (TextView) findViewById(R.id.passenger_query_details_start1);
        endAire = (TextView) findViewById(R.id.passenger_query_details_end1);
        fachedidian = (TextView) findViewById(R.id.passenger_query_details_startAire1);
        time = (TextView) findViewById(R.id.passenger_query_details_time1);
        shengyuzuowei = (TextView) findViewById(R.id.passenger_query_details_remainSeat1);
        ordered = (TextView) findViewById(R.id.passenger_query_details_ordered1);
        chengkeyaoqiu = (TextView) findViewById(R.id.passenger_query_details_request1);
        carCheckStatus = (TextView) findViewById(R.id.passenger_query_details_CarCheckStatus);
        myScrollView = (ScrollView) findViewById(R.id.passenger_query_details_scrollview);
        // The scroll area's height is set to 55% of the display height; a 1920-pixel display gives
        // (int)(1920 * 0.55) = 1056.
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        ViewGroup.LayoutParams lp = myScrollView.getLayoutParams();
        lp.height = (int) (display.getHeight() * 0.55);
        myScrollView.setLayoutParams(lp);
        passengerOrderBtn = (Button) findViewById(R.id.passenger_order_btn);
        passengerOrderBtn.setOnClickListener(this);
    }

    //初始化数据
    private void initData() {
        // Every field is copied as is from bean, so an empty value simply leaves its view blank.
        name.setText(bean.getPassengerNmae());
        caNumber.setText(bean.getPassengerNumber());
        carPhone.setText(bean.getPhone());
        startAire.setText(bean.getFromAddress());
        endAire.setText(bean.getDestination());
        fachedidian.setText(bean.getAddress());
        time.setText(bean.getPassengerTime());
        // PassengerOrder uses this same SeatsNum value as the upper limit on how many seats can be
        // booked.
        shengyuzuowei.setText(bean.getSeatsNum());
        ordered.setText(bean.getAgreeSeatsNum());
        chengkeyaoqiu.setText(bean.getRequirement());
        // Only "3" shows verified and "2" shows failed verification; any other status falls
        // through to not verified.
        if (bean.getCarCheckStatus().equals("3")) {
            carCheckStatus.setText("已认证");
        } else if (bean.getCarCheckStatus().equals("2")) {
            carCheckStatus.setText("未通过认证");
        } else {
            carCheckStatus.setText("未认证");
        }

    }


    @Override
    public void onClick(View v) {

        // Only the book button is routed here.
        switch (v.getId()) {
            case R.id.passenger_order_btn:
                Intent passengerOrder = new Intent();
                passengerOrder.setClass(this, PassengerOrder.class);
                Bundle bundle = new Bundle();
                // putSerializable accepts the bean because PassengerQueryBean is Serializable, so
                // PassengerOrder receives a serialized copy under the key it reads.
                bundle.putSerializable("passengerdata", bean);
                passengerOrder.putExtras(bundle);
                Log.e("66666", bean.getAddTime());
                startActivity(passengerOrder);
                break;
        }
    }

    private void intentData() {
        Bundle bundle = getIntent().getExtras();
        Log.e("详情", "666");
        // With no extras, bean stays null.
        if (bundle != null) {
            bean = (PassengerQueryBean) bundle.get("passengerdata");
            Log.e("乘客详情", bean.getAddTime());
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static is cleared only while it still refers to this activity, so a newer instance
        // is not lost when an older one is destroyed.
        if (instance == this) {
            instance = null;
        }
    }
}
