/*
 * Shows the rides returned by the "RideQuery" web method for role "0" in a pull-to-refresh list,
 * and lets the user narrow them through the Soushuo search screen. Every request goes through
 * getWebData, which shows a wait dialog and starts a ConnectWebAsyncTask whose callback feeds
 * jiexi. jiexi rebuilds or extends mPassengerList, dismisses the dialog and ends any pending pull
 * gesture. The fields more and filter are shared state: initData and a search set more to false so
 * the next response replaces the list, while onLoadMore sets it true so the response is appended,
 * reusing the filters of the search on screen.
 */
package hn3l.com.hitchhike.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.Soushuo;
import hn3l.com.hitchhike.adpter.PassageQueryAdapter;
import hn3l.com.hitchhike.bean.PassengerQueryBean;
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
 * 乘客查询
 * 
 */
public class Passenger extends Fragment implements View.OnClickListener,
		ConnectWebAsyncTask.ConnectWebResult, PullToRefreshLayout.OnRefreshListener{

	/**
	 * Request code passed to startActivityForResult when opening Soushuo; onActivityResult
	 * branches on the result code rather than on this value.
	 */
	private final static int SEARCH_REQUEST=0;
	private View passengerView;
	/**
	 * Layouts remembered from the last pull-to-refresh and load-more gestures, null until the
	 * first of each, so jiexi and the offline paths can end the matching animation.
	 */
	private PullToRefreshLayout refreshFinish, loadmoreFinish;
	private Dialog dialog;
	private WeitDialog weitDialog;
	private Parcelable state;
	/**
	 * True while the pending response belongs to a load-more and must be appended; it stays true
	 * until initData or a new search sets it back to false.
	 */
	private boolean more = false;
	/**
	 * The filters of the search the list shows (Soushuo's bundle), kept for load-more; null while
	 * it shows all rides.
	 */
	private Bundle filter;
	// 乘客查询下的listview相关数据
	private PassengerQueryBean mPassengerBean;         //数据bean
	/**
	 * The same list instance is handed to the adapter in initView, so it is only cleared and
	 * refilled, never replaced, and each change needs notifyDataSetChanged.
	 */
	private List<PassengerQueryBean> mPassengerList; // 数据集合
	private PassageQueryAdapter mPassengerAdapter;    //列表适配器
	private ListView passengerListView;          //列表控件
	
	// 标题suosou相关控件
	private RelativeLayout soushuo;
	private PullToRefreshLayout ptrl; 
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before initData, since the response handler uses the list and adapter
		// that initView creates.
		passengerView=inflater.inflate(R.layout.passenger_query, container,false);
		weitDialog=new WeitDialog(getActivity());
		initView();
	    initData();
		return passengerView;
	}
	
	private void initView() {
		soushuo=(RelativeLayout)passengerView.findViewById(R.id.passenger_query_shousuo);
		passengerListView=(ListView)passengerView.findViewById(R.id.passenger_query_list);
		ptrl=(PullToRefreshLayout)passengerView.findViewById(R.id.passenger_refresh_view);
		ptrl.setOnRefreshListener(this);
		Log.e("搜索", "6663");
		soushuo.setOnClickListener(this);
		Log.e("搜索", "6664");
		mPassengerList = new ArrayList<PassengerQueryBean>();
		mPassengerAdapter = new PassageQueryAdapter(getActivity(), mPassengerList);
		Log.e("乘客查询5","成功");
		passengerListView.setAdapter(mPassengerAdapter);
	}
	//初始化数据
	private void initData() {
		// Requests the unfiltered list with empty address and time filters and ride id "0"; more
		// is reset so the response replaces the current rows.
		more = false;
		Map<String, String> map = new HashMap<String, String>();
		map.put("role", "0");
		map.put("strappuserid", ModelUtils.getShareData(getActivity(), "INFO", "ID"));
		map.put("strfromaddress","");
		map.put("strdestination", "");
		map.put("strstarttime", "");
		map.put("strrideid","0");
		// Offline, no request is sent, so any pull gesture in progress is ended as failed here
		// instead of in jiexi.
		if(ModelUtils.isNetWorkUsed(getActivity())){
			// Clearing the filter before the request makes a later load-more page through the
			// unfiltered list too.
			filter = null;
			getWebData(map,"RideQuery");
		}else{
			if(loadmoreFinish!=null){
				loadmoreFinish.loadmoreFinish(PullToRefreshLayout.FAIL);
			}
			if(refreshFinish!=null){
				refreshFinish.refreshFinish(PullToRefreshLayout.FAIL);
			}
			ToastUtils.GetOverToast(getActivity(), "请检查网络连接");
		}
	}

	// 连接网络获取数据
	private void getWebData(Map<String, String> map, String methodName) {
		// A fresh wait dialog is shown for each request; jiexi dismisses it and sets the field
		// back to null when the response arrives.
		weitDialog=new WeitDialog(getActivity());
		dialog=weitDialog.showRoundProcessDialog();//等待显示在屏幕上
		dialog.show();
		// 利用map传递连接网络数据
		//创建连接网络的下线成
		new ConnectWebAsyncTask(getActivity(), methodName, map, this).execute();
	}

	/**
	 * jiexi accepts a null result, leaving the list cleared (or unchanged on load-more) and still
	 * ending the dialog and gestures.
	 */
	@Override
	public void onReturnConnectWebResult(JSONObject result) {
		jiexi(result);
	}
		

	@Override
	public void onClick(View v) {
		Log.e("搜索", "7777");
		switch (v.getId()) {
		case R.id.passenger_query_shousuo:
			Log.e("搜索", "6666");
			Intent intent = new Intent();
			intent.setClass(getActivity(), Soushuo.class);
			// Passes "1" under the "data" extra, where Search passes "2".
			intent.putExtra("data", "1");
			startActivityForResult(intent,SEARCH_REQUEST);
			getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code Soushuo returns: 0 carries a "bundle" extra with startArie,
		// endArie and startTime, which become the request's address and time filters.
		switch (resultCode) {
		case 0:
			if (data != null) {
				Bundle bundle = data.getBundleExtra("bundle");
				Log.e("bundle", bundle.getString("startArie"));
				Log.e("bundle", bundle.getString("endArie"));
				Log.e("bundle", bundle.getString("startTime"));
				more = false;
				Map<String, String> map = new HashMap<String, String>();
				map.put("role", "0");
				map.put("strappuserid", ModelUtils.getShareData(getActivity(), "INFO", "ID"));
				map.put("strfromaddress",bundle.getString("startArie"));
				map.put("strdestination", bundle.getString("endArie"));
				map.put("strstarttime", bundle.getString("startTime"));
				map.put("strrideid", "0");
			if(ModelUtils.isNetWorkUsed(getActivity())){
				// The old rows are cleared and shown empty before the request, and filter is kept
				// only once the request is actually sent, so a load-more after an offline search
				// still uses the previous filters.
				mPassengerList.clear();
				mPassengerAdapter.notifyDataSetChanged();
				filter = bundle;
				getWebData(map, "RideQuery");
			}else{
				if(loadmoreFinish!=null){
					loadmoreFinish.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
				if(refreshFinish!=null){
					refreshFinish.refreshFinish(PullToRefreshLayout.FAIL);
				}
				ToastUtils.GetOverToast(getActivity(), "请检查网络连接");
			}
			}
			break;
		}
	}
	
	//更新数据
	private void jiexi(JSONObject result) {
		if (!more) {
			mPassengerList.clear();
		}
	
		Log.e("乘客查询0", String.valueOf(result));
		if (result != null) {
			JSONObject json = result;
			JSONArray resultJsonArray;
			try {
				// Each element must carry every key read below, as getString throws on a missing
				// key; the JSONException ends the loop but keeps rows already added, e.g. a
				// failure on element 3 of 5 keeps elements 0 to 2.
				resultJsonArray = json.getJSONArray("list");
				Log.e("乘客查询1", resultJsonArray.toString());

				for (int i = 0; i < resultJsonArray.length(); i++) {
					JSONObject arrayObj = resultJsonArray.getJSONObject(i);
					String AddTime = arrayObj.getString("AddTime"); // 发布时间
					String Address = arrayObj.getString("Address");// 路线描述
					// AgreeSeatsNum同意几人同乘
					String AgreeSeatsNum = arrayObj.getString("AgreeSeatsNum"); 
					String ID = arrayObj.getString("ID");
					String Number = arrayObj.getString("Number");   //完成订单量
					String Phone = arrayObj.getString("Phone");
					String PlateNum = arrayObj.getString("PlateNum");
					String Requirement = arrayObj.getString("Requirement");
					String SeatsNum = arrayObj.getString("SeatsNum");
					String StartTime = arrayObj.getString("StartTime");
					String name = arrayObj.getString("name"); //乘客姓名
					String CarCheckStatus =arrayObj.getString("CarCheckStatus"); //是否认证
					String Destination = arrayObj.getString("Destination"); //目的地
					String FromAddress = arrayObj.getString("FromAddress"); //出发地描述
					// A new bean per row is needed because the list holds references; the field
					// only names the latest one.
					mPassengerBean = new PassengerQueryBean();
					mPassengerBean.setPassengerNmae(name);
					mPassengerBean.setPassengerNumber(PlateNum);
					mPassengerBean.setPassengerTime(StartTime);
					mPassengerBean.setCarCheckStatus(CarCheckStatus);
					mPassengerBean.setAddTime(AddTime);
					mPassengerBean.setAddress(Address);
					mPassengerBean.setAgreeSeatsNum(AgreeSeatsNum);
					// Route text joins both ends, e.g. FromAddress "A" and Destination "B" give "A
					// >>开往>>  B".
					mPassengerBean.setCarAire(FromAddress+"  >>开往>>  "+Destination);
					mPassengerBean.setID(ID);
					mPassengerBean.setNumber(Number);
					mPassengerBean.setPhone(Phone);
					mPassengerBean.setRequirement(Requirement);
					mPassengerBean.setSeatsNum(SeatsNum);
					mPassengerBean.setDestination(Destination);
					mPassengerBean.setFromAddress(FromAddress);
					Log.e("乘客查询6", "66666");
					mPassengerList.add(mPassengerBean);
					Log.e("乘客查询7", "66666");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				Log.e("乘客查询8", "66666");
			}
		}
		// Runs whether or not parsing succeeded, so the dialog is dismissed and both remembered
		// gestures are reported as succeeded even for a null result or a JSON error.
		if (dialog != null) {
			dialog.dismiss();
			dialog=null;
		}
		mPassengerAdapter.notifyDataSetChanged();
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
		map.put("role", "0");
		map.put("strappuserid", ModelUtils.getShareData(getActivity(), "INFO", "ID"));
		// Repeats the filters of the search on screen, or empty strings after initData, so the
		// next page stays in the same query; e.g. after a search from A to B, load-more sends A
		// and B with the adapter's endID in place of ride id "0".
		map.put("strfromaddress", filter == null ? "" : filter.getString("startArie"));
		map.put("strdestination", filter == null ? "" : filter.getString("endArie"));
		map.put("strstarttime", filter == null ? "" : filter.getString("startTime"));
		map.put("strrideid",mPassengerAdapter.endID());
	   if(ModelUtils.isNetWorkUsed(getActivity())){
		   getWebData(map, "RideQuery");
	   }else{
		   loadmoreFinish.loadmoreFinish(PullToRefreshLayout.FAIL);
		   pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
		   ToastUtils.GetOverToast(getActivity(), "请检查网络连接");
	   }
	}
}
