/*
 * Shows the signed-in user's booking entries and a summary of their current journey, both read
 * from the web service with the user ID stored under "INFO"/"ID". onCreateView inflates the
 * layout, runs initView to bind the views and attach the adapter to an empty list, then runs
 * initData, which starts two independent requests. "GetRideUser" goes through getWebData behind a
 * wait dialog, and its reply arrives in onReturnConnectWebResult, which rebuilds the list.
 * "MyNowJourneyCZ" uses its own inline callback and fills the summary panel or shows the empty
 * panel. The two replies can arrive in either order because neither touches the other's views.
 */
package hn3l.com.hitchhike.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.adpter.BookAdapter;
import hn3l.com.hitchhike.bean.BookBean;
import hn3l.com.hitchhike.dialog.WeitDialog;
import hn3l.com.hitchhike.network.ConnectWebAsyncTask;
import hn3l.com.hitchhike.util.ModelUtils;
import hn3l.com.hitchhike.util.ToastUtils;
import hn3l.com.hitchhike.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Book extends Fragment implements ConnectWebAsyncTask.ConnectWebResult {
	
	/**
	 * Root of the inflated layout; initView looks up every child view through it, so it must be
	 * set first.
	 */
	private View bookView;
	/**
	 * Shared with bookAdapter: onReturnConnectWebResult clears and refills this same list, and the
	 * adapter is then notified.
	 */
	private List<BookBean> bookList;
	/**
	 * Holds only the last row built; each loop pass creates a new bean before adding it.
	 */
	private BookBean bookBean;
	private ListViewForScrollView bookListView;
	private BookAdapter bookAdapter;
	private ScrollView myScrollView;
	private TextView line;
	// 时间
	private TextView time;
	// 人数
	private TextView number;
	private WeitDialog weitDialog;
	/**
	 * Wait dialog shown while "GetRideUser" runs; the reply handler dismisses it and sets it to
	 * null, so a later reply skips the dismiss.
	 */
	private Dialog dialog;
	/**
	 * Summary panel for the current journey; the callback always shows either this or none, never
	 * both.
	 */
	private LinearLayout book_massage;
	private LinearLayout none;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		bookView = inflater.inflate(R.layout.book, container, false);
		// initView has to run before initData because the reply handlers write into the list,
		// adapter and text views it creates.
		initView();
		initData();

		return bookView;
	}

	private void initView() {
		
		book_massage = (LinearLayout) bookView.findViewById(R.id.book_massage);
		
		none = (LinearLayout) bookView.findViewById(R.id.none);

		line = (TextView) bookView.findViewById(R.id.book_now_car_text);

		time = (TextView) bookView.findViewById(R.id.book_now_time_text);

		number = (TextView) bookView.findViewById(R.id.book_now_num_text);

		bookListView = (ListViewForScrollView) bookView
				.findViewById(R.id.book_listview);

		myScrollView = (ScrollView) bookView.findViewById(R.id.book_scrollview);

		myScrollView.smoothScrollTo(0, 0);

		// The list is disabled, so its rows take no clicks.
		bookListView.setEnabled(false);

		bookList = new ArrayList<>();

		bookAdapter = new BookAdapter(getActivity(), bookList);

		bookListView.setAdapter(bookAdapter);

	}

	private void initData() {

		// The booking list request sends the stored user ID under the key "strappuserid".
		Map<String, String> map = new HashMap<>();
		map.put("strappuserid", ModelUtils.getShareData(getActivity(), "INFO",
				"ID"));
		Log.e("strappuserid", ModelUtils.getShareData(getActivity(), "INFO",
				"ID"));
		// Each request checks the network separately. When offline, no dialog is shown and only a
		// toast appears.
		if (ModelUtils.isNetWorkUsed(getActivity())) {
			getWebData(map, "GetRideUser");
		} else {
			ToastUtils.GetOverToast(getActivity(), "请检查网络连接");
		}

		// The journey request sends the same ID under a different key, "struserid".
		Map<String, String> mmap = new HashMap<>();
		mmap.put("struserid", ModelUtils.getShareData(getActivity(), "INFO",
				"ID"));

		if (ModelUtils.isNetWorkUsed(getActivity())) {
			// This anonymous callback receives the journey reply, so it never reaches
			// onReturnConnectWebResult.
			new ConnectWebAsyncTask(getActivity(), "MyNowJourneyCZ", mmap,
					new ConnectWebAsyncTask.ConnectWebResult() {
						@Override
						public void onReturnConnectWebResult(JSONObject result) {
							Log.e("乘客",String.valueOf(result));
							// A null reply changes nothing, so both panels keep their layout
							// visibility.
							if (result != null) {
								JSONObject json = result;
								try {
									JSONArray resultJsonArray = json
											.getJSONArray("list");
									Log.e("668", "666");
									// Only the first journey is shown: with three entries, the
									// fields of index 0 fill the panel and the rest are ignored.
									if (resultJsonArray.length() > 0) {
										Log.e("669", "666");
										book_massage.setVisibility(View.VISIBLE);
										none.setVisibility(View.GONE);
										JSONObject object = resultJsonArray.getJSONObject(0);
										String strlink = object.getString("path");
										String strtime = object.getString("StartTime");
										String strnum = object.getString("AgreeSeatsNum");
										
										line.setText(strlink);
										time.setText(strtime);
										number.setText(strnum);
										
									}else{
										Log.e("667", "666");
										book_massage.setVisibility(View.GONE);
										Log.e("666", "666");
										none.setVisibility(View.VISIBLE);
									}

								} catch (JSONException e) {
									e.printStackTrace();
									// A missing key shows the empty panel but leaves the summary
									// panel's visibility as it was.
									none.setVisibility(View.VISIBLE);
								}
							}

						}
					}).execute();
			} else {
				ToastUtils.GetOverToast(getActivity(), "请检查网络连接");
				none.setVisibility(View.VISIBLE);
			}

		}

	private void getWebData(Map<String, String> map, String methodName) {
		weitDialog = new WeitDialog(getActivity());
		dialog = weitDialog.showRoundProcessDialog();
		dialog.show();
		new ConnectWebAsyncTask(getActivity(), methodName, map, this).execute();

	}

	/**
	 * The list is cleared first, so a null or unparsable reply leaves it empty rather than stale.
	 */
	@Override
	public void onReturnConnectWebResult(JSONObject result) {

		bookList.clear();
		Log.e("乘客预约0", String.valueOf(result));
		if (result != null) {
			JSONObject json = result;
			try {
				// The "msg" value is read before "list", so a reply without "msg" throws and
				// leaves the list empty.
				String str_msg = json.getString("msg");
				JSONArray resultJsonArray = json.getJSONArray("list");
				
				
				 Log.e("乘客预约1", resultJsonArray.toString());
				if (resultJsonArray.length() == 0) {
				} else {
					
					// A row missing any key throws and ends the loop. Rows added before it stay:
					// if the third row lacks "sex", only the first two are shown.
					for (int i = 0; i < resultJsonArray.length(); i++) {
						JSONObject arrayObj = resultJsonArray.getJSONObject(i);
						String bookName = arrayObj.getString("Name");
						String bookNumber = arrayObj.getString("passengers");
						String bookStart = arrayObj.getString("FromAddress");
						String bookEnd = arrayObj.getString("destination");
						String bookTime = arrayObj.getString("AddTime");
						String bookMessage = arrayObj.getString("Message");
						String bookPhone = arrayObj.getString("PhoneNum");
						String ID = arrayObj.getString("ID");
						String Status = arrayObj.getString("Status");
						String sex = arrayObj.getString("sex");
						String IDCardCheckStatus = arrayObj
								.getString("IDCardCheckStatus");
						String path = arrayObj.getString("path");

						bookBean = new BookBean();
						bookBean.setBookName(bookName);
						// The count gets a suffix, so a "passengers" value of "2" becomes "2人".
						bookBean.setBookNumber(bookNumber+"人");
						bookBean.setBookPhone(bookPhone);
						// The route text joins start and destination, for example "A >>开往>> B".
						bookBean.setBookLine(bookStart + " >>开往>> " + bookEnd);
						bookBean.setBookTime(bookTime);
						bookBean.setBookMessage(bookMessage);
						bookBean.setID(ID);
						bookBean.setStatus(Status);
						bookBean.setSex(sex);
						bookBean.setPath(path);
						bookBean.setIDCardCheckStatus(IDCardCheckStatus);
						bookList.add(bookBean);

					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// This runs outside the try, so the adapter refreshes and the dialog closes on every
		// outcome, including null or bad replies.
		bookAdapter.notifyDataSetChanged();
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
