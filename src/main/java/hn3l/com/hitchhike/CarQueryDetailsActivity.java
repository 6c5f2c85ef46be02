/*
 * Shows the details of one ride, taken from the CarQueryBean passed in the starting intent's
 * extras under "data". onCreate reads the bean first, then binds the views, then copies the bean's
 * fields into them, and initData depends on that order. The scroll area is sized to a fixed share
 * of the screen height, and a numeric check-status code is turned into one of three labels.
 */
package hn3l.com.hitchhike;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import hn3l.com.hitchhike.bean.CarQueryBean;

public class CarQueryDetailsActivity extends AppCompatActivity {
	private TextView titleBar;
	private Toolbar toolbar;
	private ScrollView myScrollView;
	private TextView name;
	private TextView caNumber;
	private TextView carPhone;
	private TextView startAire;
	private TextView endAire;
	private TextView fachedidian;
	private TextView time;
	private TextView shengyuzuowei;
	private TextView ordered;
	private TextView chengkeyaoqiu;
	private TextView carCheckStatus;
	private CarQueryBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_query_details);
		// intentData has to come first, because initData reads bean, which only intentData sets.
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
		name = (TextView) findViewById(R.id.car_query_details_name);
		caNumber = (TextView) findViewById(R.id.car_query_details_carnumber);
		carPhone = (TextView) findViewById(R.id.car_query_details_phone2);
		startAire = (TextView) findViewById(R.id.car_query_details_start1);
		endAire = (TextView) findViewById(R.id.car_query_details_end1);
		fachedidian = (TextView) findViewById(R.id.car_query_details_startAire1);
		time = (TextView) findViewById(R.id.car_query_details_time1);
		shengyuzuowei = (TextView) findViewById(R.id.car_query_details_remainSeat1);
		ordered = (TextView) findViewById(R.id.car_query_details_ordered1);
		chengkeyaoqiu = (TextView) findViewById(R.id.car_query_details_request1);
		carCheckStatus = (TextView) findViewById(R.id.car_query_details_CarCheckStatus);
		myScrollView = (ScrollView) findViewById(R.id.car_query_details_scrollview);

		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		ViewGroup.LayoutParams lp = myScrollView.getLayoutParams();
		// The scroll area is sized to 55% of the display height, truncated to an int; for example,
		// a 1920-pixel-high display gives 1056 pixels.
		lp.height = (int) (display.getHeight() * 0.55);
		myScrollView.setLayoutParams(lp);
	}

	private void initData() {
		name.setText(bean.getCarNmae());
		caNumber.setText(bean.getCarNumber());
		carPhone.setText(bean.getPhone());
		startAire.setText(bean.getFromAddress());
		endAire.setText(bean.getDestination());
		fachedidian.setText(bean.getAddress());
		time.setText(bean.getCarTime());
		shengyuzuowei.setText(bean.getSeatsNum());
		ordered.setText(bean.getAgreeSeatsNum());
		chengkeyaoqiu.setText(bean.getRequirement());
		// The check-status code maps to a label: "3" gives the certified label, "2" gives the
		// failed-certification label, and any other value gives the uncertified label.
		if (bean.getCarCheckStatus().equals("3")){
			carCheckStatus.setText("已认证");
		}
		else if (bean.getCarCheckStatus().equals("2")) {
			carCheckStatus.setText("未通过认证");
		}else {
			carCheckStatus.setText("未认证");
		}
	}

	private void intentData() {
		Bundle extras = getIntent().getExtras();
		Log.e("详情", "666");
		if (extras != null) {
			// The extra under "data" is cast to CarQueryBean, so the starting intent has to put
			// that type under this key.
			bean = (CarQueryBean) extras.get("data");
			Log.e("详情", bean.getAddTime());
		}
	}
}
