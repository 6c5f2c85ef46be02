/*
 * Shows the rides returned by the "RideQuery" web method for role "1" in a pull-to-refresh list,
 * with the Soushuo screen used to filter by start area, end area and start time. Requests start in
 * initData, onActivityResult or onLoadMore and all go through getWebData, which shows a wait
 * dialog and runs a ConnectWebAsyncTask whose callback reaches jiexi. jiexi replaces or extends
 * mCarList depending on more, then notifies the adapter, dismisses the dialog and ends any
 * remembered pull gesture. filter keeps the current search so load-more pages stay within it.
 */
package hn3l.com.hitchhike.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.Soushuo;
import hn3l.com.hitchhike.adpter.CarQueryAdapter;
import hn3l.com.hitchhike.bean.CarQueryBean;
import hn3l.com.hitchhike.dialog.WeitDialog;
import hn3l.com.hitchhike.network.ConnectWebAsyncTask;
import hn3l.com.hitchhike.pulllistview.PullToRefreshLayout;
import hn3l.com.hitchhike.util.ModelUtils;
import hn3l.com.hitchhike.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 顺风车查询
 */
public class Search extends Fragment implements ConnectWebAsyncTask.ConnectWebResult,
		PullToRefreshLayout.OnRefreshListener{

	private View searchView;
	/**
	 * Used both as the request code when opening Soushuo and as the result code onActivityResult
	 * matches for a filtered search.
	 */
	private final int RESOULT=5;
	private RelativeLayout sousuo;
	private TextView carStartAire, carEndAire;
	/**
	 * Gesture layouts saved by onRefresh and onLoadMore, null until each gesture first happens, so
	 * jiexi can end their animations.
	 */
	private PullToRefreshLayout refreshFinish, loadmoreFinish;
	/**
	 * Chooses append (true, set by onLoadMore) or replace (false, set by initData and a search)
	 * when the next response is parsed.
	 */
	private boolean more = false;
	/**
	 * The filters of the search the list shows (Soushuo's bundle), kept for load-more; null while
	 * it shows all rides.
	 */
	private Bundle filter;
	private int request = 0;
	private Dialog dialog;
	private WeitDialog weitDialog;
	// 顺风车查询下的listview相关数据
	private CarQueryBean mCarBean,mCarQueryBean;         //数据bean
	/**
	 * Shared by reference with mCarAdapter, so it is cleared and refilled in place and each change
	 * is followed by notifyDataSetChanged.
	 */
	private List<CarQueryBean> mCarList; // 数据集合
	private CarQueryAdapter mCarAdapter;    //列表适配器
	private ListView carListView;          //列表控件
	private PullToRefreshLayout ptrl;
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		searchView = inflater.inflate(R.layout.search, container, false);
		initView();
			initData();
		return searchView;
	}

	private void initView() {
		sousuo=(RelativeLayout)searchView.findViewById(R.id.car_query_shousuo);
		carListView=(ListView)searchView.findViewById(R.id.car_query_list);
		ptrl = (PullToRefreshLayout)searchView. findViewById(R.id.refresh_view);
		ptrl.setOnRefreshListener(this);
		// Opens Soushuo with "data" set to "2", where Passenger sends "1".
		sousuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(),Soushuo.class);
				intent.putExtra("data", "2");
				startActivityForResult(intent,RESOULT);
			    getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
		});
		mCarList = new ArrayList<CarQueryBean>();
		mCarAdapter = new CarQueryAdapter(getActivity(), mCarList);
		Log.e("车主查询6","成功");
		carListView.setAdapter(mCarAdapter);
	}
	
	//筛选结果
	@Override 
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code RESOULT brings a "bundle" extra whose startArie, endArie and startTime
		// become filters; result code 6 reloads the unfiltered list.
		switch (resultCode) {
		case RESOULT:
			if(data!=null){
				Bundle bundle=data.getBundleExtra("bundle");
				Log.e("bundle", bundle.getString("startArie"));
				Log.e("bundle", bundle.getString("endArie"));
				Log.e("bundle", bundle.getString("startTime"));
				more = false;
				Map<String, String> map = new HashMap<String, String>();
				map.put("role", "1");
				map.put("strappuserid", ModelUtils.getShareData(getActivity(), "INFO", "ID"));
				map.put("strfromaddress",bundle.getString("startArie"));
				map.put("strdestination", bundle.getString("endArie"));
				map.put("strstarttime", bundle.getString("startTime"));
				map.put("strrideid", "0");
				if(ModelUtils.isNetWorkUsed(getActivity())){
					// Only when online are the old rows cleared and filter replaced, so an offline
					// search keeps both the list and the previous filters; unlike initData, no
					// gesture is failed here.
					mCarList.clear();
					mCarAdapter.notifyDataSetChanged();
					filter = bundle;
					getWebData(map, "RideQuery");
				}else{
					ToastUtils.GetOverToast(getActivity(), "请检查网络连接");
				}
			}
		
			break;
		case 6:
			initData();
			break;
		}
	}

	private void initData() {
		// Unfiltered first page with empty filters and ride id "0", with more reset so the
		// response replaces the list.
		more = false;
		Map<String, String> map = new HashMap<String, String>();
		map.put("role", "1");
		Log.e("role=", ModelUtils.getShareData(getActivity(), "INFO", "Role"));
		map.put("strappuserid", ModelUtils.getShareData(getActivity(), "INFO", "ID"));
		Log.e("id=", ModelUtils.getShareData(getActivity(), "INFO", "ID"));
		map.put("strfromaddress","");
		map.put("strdestination", "");
		map.put("strstarttime", "");
		map.put("strrideid","0");
		// Offline, jiexi never runs, so any gesture in progress is failed here.
		if (ModelUtils.isNetWorkUsed(getActivity())) {
			// Dropping the filter makes later load-more pages unfiltered as well.
			filter = null;
			getWebData(map, "RideQuery");
		} else {
			if(loadmoreFinish!=null){
				loadmoreFinish.loadmoreFinish(PullToRefreshLayout.FAIL);
			}
			if(refreshFinish!=null){
				refreshFinish.refreshFinish(PullToRefreshLayout.FAIL);
			}
			ToastUtils.GetOverToast(getActivity(), "请检查网络连接");
		}
	}

	private void getWebData(Map<String, String> map, String methodName) {
		// Each request gets its own wait dialog; jiexi dismisses it and clears the field.
		weitDialog=new WeitDialog(getActivity());
		dialog=weitDialog.showRoundProcessDialog();
		dialog.show();
		// 利用map传递连接网络数据
		new ConnectWebAsyncTask(getActivity(), methodName, map, this).execute();
	}

	//获取数据并更新
	@Override
	public void onReturnConnectWebResult(JSONObject result) {
		jiexi(result);
	}

	private void jiexi(JSONObject result) {

		Log.e("车主查询0", String.valueOf(result));
		// Clearing before the null check means a refresh with a null result empties the list.
		if (!more) {
			mCarList.clear();
		}
		if (result != null) {
			JSONObject json = result;
			JSONArray resultJsonArray;
			try {
				resultJsonArray = json.getJSONArray("list");
				// An empty page only raises a toast; on a load-more this leaves the earlier rows,
				// while on a refresh the list ends empty.
				if(resultJsonArray.length()<1){
					ToastUtils.GetOverToast(getActivity(), "暂无顺风车");
				}else{
					for (int i = 0; i < resultJsonArray.length(); i++) {
						// Every key below must be present since getString throws otherwise; the
						// JSONException ends the loop, so a failure at element 2 keeps elements 0
						// and 1.
						JSONObject arrayObj = resultJsonArray.getJSONObject(i);
						String AddTime = arrayObj.getString("AddTime"); // 发布时间	
						String Address = arrayObj.getString("Address");// 路线描述
						
						String AgreeSeatsNum = arrayObj.getString("AgreeSeatsNum"); // 同乘人数
						String Destination = arrayObj.getString("Destination"); //出发目的地	
						String FromAddress = arrayObj.getString("FromAddress"); //出发地
						String ID = arrayObj.getString("ID");
						
						String Number = arrayObj.getString("Number");   //完成订单量
						String Phone = arrayObj.getString("Phone");
						String PlateNum = arrayObj.getString("PlateNum"); //车牌号
						String Requirement = arrayObj.getString("Requirement");
						
						String SeatsNum = arrayObj.getString("SeatsNum");  //空闲座位人数	
						String StartTime = arrayObj.getString("StartTime");//出发时间
						String name = arrayObj.getString("name"); // 车主姓名	
						String CarCheckStatus =arrayObj.getString("CarCheckStatus"); //是否认证
						mCarBean = new CarQueryBean();
						mCarBean.setCarNmae(name);
						mCarBean.setCarNumber(PlateNum);
						// For example, FromAddress "A" and Destination "B" become "A  >>开往>>  B".
						mCarBean.setCarAire(FromAddress+"  >>开往>>  "+Destination);
						mCarBean.setCarTime(StartTime);
						mCarBean.setCarCheckStatus(CarCheckStatus);
						mCarBean.setAddTime(AddTime);
						mCarBean.setAddress(Address);
						mCarBean.setAgreeSeatsNum(AgreeSeatsNum);
						mCarBean.setID(ID);
						mCarBean.setNumber(Number);
						mCarBean.setPhone(Phone);
						mCarBean.setRequirement(Requirement);
						mCarBean.setSeatsNum(SeatsNum);
						mCarBean.setDestination(Destination);
						mCarBean.setFromAddress(FromAddress);						
						mCarList.add(mCarBean);
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		// These steps run after any outcome, including a null result or a JSON error, so both
		// remembered gestures are reported as succeeded.
		mCarAdapter.notifyDataSetChanged();
		if (dialog != null) {
			dialog.dismiss();
			dialog=null;
		}
		if(loadmoreFinish!=null){
			loadmoreFinish.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		}
		if(refreshFinish!=null){
			refreshFinish.refreshFinish(PullToRefreshLayout.SUCCEED);
		}
	}


	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		refreshFinish=pullToRefreshLayout;
		initData();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		loadmoreFinish=pullToRefreshLayout;
		more = true;
		Map<String, String> map = new HashMap<String, String>();
		map.put("role", "1");
		map.put("strappuserid", ModelUtils.getShareData(getActivity(), "INFO", "ID"));
		// Reuses the current search, or empty strings if none, and sends the adapter's endID
		// instead of "0"; e.g. after filtering from A to B, each page is requested with A, B and
		// that id.
		map.put("strfromaddress", filter == null ? "" : filter.getString("startArie"));
		map.put("strdestination", filter == null ? "" : filter.getString("endArie"));
		map.put("strstarttime", filter == null ? "" : filter.getString("startTime"));
		map.put("strrideid",mCarAdapter.endID());
	   if(ModelUtils.isNetWorkUsed(getActivity())){
		   getWebData(map, "RideQuery");
	   }else{
		   // Offline, only the load-more gesture is failed; no request is made and more stays true
		   // until the next refresh or search.
		   pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
		   ToastUtils.GetOverToast(getActivity(), "请检查网络连接");
	   }
	}
}
