/*
 * Shows a list of passenger orders through CarPassengerOrderAdapter. The list is filled in code
 * with ten orders that all have the same name, seat count, route, time and message. The activity
 * passes itself to the adapter as the Callback that receives row clicks.
 */
package hn3l.com.hitchhike;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import hn3l.com.hitchhike.adpter.CarPassengerOrderAdapter;
import hn3l.com.hitchhike.bean.CarPassengerOrderBean;

import java.util.ArrayList;
import java.util.List;

public class CarPassengerOrderActivity extends AppCompatActivity implements
		CarPassengerOrderAdapter.Callback {
	private ListView mOrderView;
	private List<CarPassengerOrderBean> mListBean;
	private CarPassengerOrderBean mOrderBean;
	private CarPassengerOrderAdapter mOrderAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_passenger_order);
		initView();
		initData();
	}

	private void initView() {
		mOrderView = (ListView) findViewById(R.id.car_passenger_order_list);
	}

	/**
	 * A new bean is created on each pass, so the ten list entries are separate objects even though
	 * mOrderBean holds only the last one.
	 */
	private void initData() {
		mListBean = new ArrayList<CarPassengerOrderBean>();
		for(int i =0;i<10;i++){
			mOrderBean = new CarPassengerOrderBean();
			mOrderBean.setOrderName("王晓华");
			mOrderBean.setOrderNumber("2");
			mOrderBean.setOrderPath("洛阳 开往 郑州");
			mOrderBean.setOrderTime("2016-03-02 12:00");
			mOrderBean.setOrderMessage("大口径文化的啊啊斯柯达好看哇啊是大师的啊是大谁");
			mListBean.add(mOrderBean);
		}
		// The activity is passed both as the context and as the Callback whose click method the
		// adapter can call.
		mOrderAdapter = new CarPassengerOrderAdapter(this, mListBean, this);
		mOrderView.setAdapter(mOrderAdapter);
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		}
	}
}
