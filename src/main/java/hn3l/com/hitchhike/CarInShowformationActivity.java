/*
 * Lets a car owner publish a trip by sending start and end places, departure time, free seats,
 * pickup place and extra requirements to the "AddRide" web method. Tapping commit checks four
 * required fields in order, copies the form into the request map through initData, and calls
 * getWebData. getWebData opens a wait dialog and starts the asynchronous request.
 * onReturnConnectWebResult closes the dialog and toasts the server message. When code is "1", it
 * also shows a success dialog whose button opens Owner_Activity and finishes both this screen and
 * the existing owner screen.
 */
package hn3l.com.hitchhike;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hn3l.com.hitchhike.dialog.SuccessDialog;
import hn3l.com.hitchhike.dialog.WeitDialog;
import hn3l.com.hitchhike.network.ConnectWebAsyncTask;
import hn3l.com.hitchhike.rili.wheelScoll.WheelActivityDemo;
import hn3l.com.hitchhike.util.ModelUtils;
import hn3l.com.hitchhike.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车主发布行程
 */

public class CarInShowformationActivity extends AppCompatActivity implements
		View.OnClickListener, ConnectWebAsyncTask.ConnectWebResult {
	/**
	 * Set in onCreate and cleared in onDestroy. The success dialog finishes this screen through
	 * it.
	 */
	public static CarInShowformationActivity instance = null; // Activity
																// static对象
	private WheelActivityDemo wheelActivity;

	private Toolbar toolbar;
	private TextView titleBar;

	private EditText carName;
	private EditText carNumber;
	private EditText startArie;
	private EditText endAire;
	private RelativeLayout startTime;
	private EditText residueSeat;
	private EditText upAire;
	private EditText ask;
	private Button commit;
	/**
	 * initData rebuilds this map on each commit that passes the checks, and the map is then passed
	 * to getWebData.
	 */
	private Map<String, String> map;

	private TextView startTime0;

	private WeitDialog weitDialog;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_show_information);
		instance = this;
		/** 初始化组件 */
		initView();
	}

	// 初始化组件，设置监听
	private void initView() {
		// 工具条
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.back);
		titleBar = (TextView) findViewById(R.id.tool_title);
		titleBar.setText("发布信息");

		toolbar.setNavigationOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		});

		/** 车主姓名 */
		carName = (EditText) findViewById(R.id.car_show_name1);
		/** 车牌号 */
		carNumber = (EditText) findViewById(R.id.car_show_carNumber1);
		/** 始发地 */
		startArie = (EditText) findViewById(R.id.car_show_startAire1);
		/** 目的地 */
		endAire = (EditText) findViewById(R.id.car_show_endAire1);
		/** 出发时间 */
		startTime = (RelativeLayout) findViewById(R.id.car_show_startTime0);
		/** 出发时间 */
		startTime0 = (TextView) findViewById(R.id.car_show_startTime1);
		/** 剩余座位数 */
		residueSeat = (EditText) findViewById(R.id.car_show_remainSeat1);
		/** 上车地点 */
		upAire = (EditText) findViewById(R.id.car_show_upAire1);
		/** 补充要求 */
		ask = (EditText) findViewById(R.id.car_show_request1);
		// The hints come from the stored profile, TrueName and PlateNum under "INFO". initData
		// reads neither field.
		carName.setHint(ModelUtils.getShareData(CarInShowformationActivity.this,
				"INFO", "TrueName"));
		carNumber.setHint(ModelUtils.getShareData(
				CarInShowformationActivity.this, "INFO", "PlateNum"));
		// Only the time row and the commit button use this activity as their listener, and onClick
		// switches on their IDs.
		startTime.setOnClickListener(this);

		// 点击发送
		commit = (Button) findViewById(R.id.car_show_commit);
		commit.setOnClickListener(this);
	}

	// 网络初始化
	private void initData() {
		map = new HashMap<String, String>();
		map.put("strappuserid",
				ModelUtils.getShareData(CarInShowformationActivity.this,
						"INFO", "ID"));
		// Every space is removed, not just those at the ends. For example, " Main St " is sent as
		// "MainSt".
		map.put("strfromaddress", startArie.getText().toString().trim()
				.replaceAll(" ", ""));
		map.put("strdestination", endAire.getText().toString().trim()
				.replaceAll(" ", ""));
		// The time text is whatever the wheel popup wrote into startTime0. The commit checks do
		// not cover it.
		map.put("strstarttime", startTime0.getText().toString().trim()
				.replaceAll(" ", ""));
		map.put("strseatsnum", residueSeat.getText().toString().trim()
				.replaceAll(" ", ""));
		map.put("strrequirement", ask.getText().toString().trim()
				.replaceAll(" ", ""));
		map.put("straddress",
				upAire.getText().toString().trim().replaceAll(" ", ""));
	}

	// 网络连接
	private void getWebData(Map<String, String> map, String methodName) {
		weitDialog = new WeitDialog(CarInShowformationActivity.this);
		dialog = weitDialog.showRoundProcessDialog();
		dialog.show();
		new ConnectWebAsyncTask(CarInShowformationActivity.this, methodName,
				map, this).execute();
	}

	@Override
	public void onReturnConnectWebResult(JSONObject result) {
		// The dialog is closed first, so it goes away after null replies and parse failures too.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		Log.e("车主发布消息", String.valueOf(result));
		final String msg;
		if (result != null) {
			JSONObject json = result;
			try {
				msg = json.getString("msg");
				// Android's getString coerces numbers, so a numeric 1 in the reply also matches
				// "1".
				String code = json.getString("code");

				if (code.equals("1")) {
					new SuccessDialog(CarInShowformationActivity.this)
							.builder()
							.setTitle("成功")
							.setMsg("恭喜您发布成功。")
							.setImg()
							.setPositiveButton("好的",
									new OnClickListener() {
										@Override
										public void onClick(View v) {


											Intent intent = new Intent();
											intent.setClass(CarInShowformationActivity.this, Owner_Activity.class);
											intent.putExtra("fragment", "CarInShowformationActivity");
											startActivity(intent);

											// Both screens are finished through static fields, so
											// CarInShowformationActivity.instance and
											// Owner_Activity.owner_activity must still be set when
											// the button is tapped. The new Owner_Activity gets
											// the "fragment" extra naming this screen.
											CarInShowformationActivity.instance.finish();
											Owner_Activity.owner_activity.finish();

											overridePendingTransition(R.anim.slide_in_left,
													R.anim.slide_out_right);
										}
									}).show();


				}

				// The message is toasted whatever the code. When code is "1", the toast appears
				// alongside the success dialog.
				ToastUtils.GetOverToast(CarInShowformationActivity.this, msg);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 时间选择
		case R.id.car_show_startTime0:
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			wheelActivity = new WheelActivityDemo(CarInShowformationActivity.this);
			wheelActivity.showPopupWindow(v);
			wheelActivity.setTextView(startTime0);
			break;
		// 点击发送
		case R.id.car_show_commit:
			// The checks run in this order and stop at the first empty field, so each tap shows at
			// most one toast.
			if (startArie.getText().toString().trim().length() == 0) {
				ToastUtils
						.GetOverToast(CarInShowformationActivity.this, "始发地不能为空");
			} else if (endAire.getText().toString().trim().length() == 0) {
				ToastUtils
						.GetOverToast(CarInShowformationActivity.this, "目的地不能为空");
			} else if (residueSeat.getText().toString().trim().length() == 0) {
				ToastUtils.GetOverToast(CarInShowformationActivity.this,
						"剩余不能为空");
			} else if (upAire.getText().toString().trim().length() == 0) {
				ToastUtils.GetOverToast(CarInShowformationActivity.this,
						"上车地点不能为空");
			} else { // 把条件都填满了，就点击发送，然后请求网络
				initData();
				// 请求网络
				if (ModelUtils.isNetWorkUsed(CarInShowformationActivity.this)) {
					// The network check comes after initData, so the map is built even when
					// nothing is sent.
					getWebData(map, "AddRide");
				} else {
					ToastUtils
							.GetOverToast(CarInShowformationActivity.this, "请检查网络连接");
				}

			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The identity check keeps an older instance being destroyed from clearing a newer one.
		if (instance == this) {
			instance = null;
		}
	}
}
