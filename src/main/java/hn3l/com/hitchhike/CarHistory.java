/*
 * Shows the user's trip history as a list. The list can be filtered by start time, refreshed by
 * pulling down and extended page by page by pulling up. Every request goes through getWebData,
 * which opens a wait dialog and starts an asynchronous "History" call whose reply lands in
 * onReturnConnectWebResult. The isMore flag is set before the request and decides whether the
 * reply replaces the list or is appended to it. The pull layouts saved by onRefresh and onLoadMore
 * are closed when the reply arrives, and the list and adapter made in initView are only changed in
 * place afterwards.
 */
package hn3l.com.hitchhike;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import hn3l.com.hitchhike.adpter.CarHistoryAdapter;
import hn3l.com.hitchhike.bean.CarHistoryBean;
import hn3l.com.hitchhike.dialog.WeitDialog;
import hn3l.com.hitchhike.network.ConnectWebAsyncTask;
import hn3l.com.hitchhike.pulllistview.PullToRefreshLayout;
import hn3l.com.hitchhike.rili.wheelScoll.WheelActivity;
import hn3l.com.hitchhike.util.ModelUtils;
import hn3l.com.hitchhike.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarHistory extends AppCompatActivity implements ConnectWebAsyncTask.ConnectWebResult,
        View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    private ListView hiatoryListView;

    private CarHistoryAdapter historyAdapter;
    private CarHistoryBean historyBean;
    private List<CarHistoryBean> historyList;

    private Toolbar toolbar;
    private TextView titleBar;
    private EditText time;
    private ImageView shousuo;

    private WeitDialog weitDialog;
    private Dialog dialog;

    /**
     * These hold the layout passed to the last onLoadMore or onRefresh call. They are never
     * cleared, so every later reply closes them again.
     */
    private PullToRefreshLayout loadmoreFinish;
    private PullToRefreshLayout refreshFinish;

    private PullToRefreshLayout ptrl;

    private WheelActivity wheelActivity;

    /**
     * When this is false, onReturnConnectWebResult clears the list before adding rows. It stays
     * true from onLoadMore until initData or onClick resets it.
     */
    private boolean isMore = false;

    /**
     * The start time the list's first page was asked with ("" for all trips), so load-more pages
     * keep the same filter.
     */
    private String searchTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_history_record);

        initView();
        initData();

    }

    // 初始化组件，设置标题，滑动监听
    private void initView() {

        // 工具条
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        titleBar = (TextView) findViewById(R.id.tool_title);
        titleBar.setText("历史记录");

        toolbar.setNavigationOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        time = (EditText) findViewById(R.id.car_history_record_time);
        shousuo = (ImageView) findViewById(R.id.car_history_record_shousuo);


        // The popup is given this field through setTextView, and onClick later reads the field's
        // text as the start-time filter.
        time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                wheelActivity = new WheelActivity(CarHistory.this);
                wheelActivity.showPopupWindow(v);
                wheelActivity.setTextView(time);
            }
        });

        // The activity's own onClick serves only this icon, so tapping it runs the filtered
        // search.
        shousuo.setOnClickListener(this);

        hiatoryListView = (ListView) findViewById(R.id.car_history_record);

        ptrl = ((PullToRefreshLayout) findViewById(R.id.history_refresh_view));
        ptrl.setOnRefreshListener(this);

        // The list is created once here. After that it is only cleared or appended to before
        // notifyDataSetChanged, so it is never swapped for a new object.
        historyList = new ArrayList<>();
        historyAdapter = new CarHistoryAdapter(this, historyList);
        hiatoryListView.setAdapter(historyAdapter);

    }

    // 加载数据
    private void initData() {
        isMore = false;
        Map<String, String> map = new HashMap<>();
        map.put("strappUserID", ModelUtils.getShareData(CarHistory.this, "INFO", "ID"));
        // onLoadMore differs from this request only in these two slots, where it sends searchTime
        // and the adapter's endID.
        map.put("strstarttime", "");
        map.put("strrideid", "0");

        if (ModelUtils.isNetWorkUsed(CarHistory.this)) {
            searchTime = "";
            getWebData(map, "History");
        } else {
            // With no network, no request is sent, so any waiting pull layout is closed here with
            // FAIL. A reply closes it with SUCCEED.
            if (loadmoreFinish != null) {
                loadmoreFinish.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
            if (refreshFinish != null) {
                refreshFinish.refreshFinish(PullToRefreshLayout.FAIL);
            }

            ToastUtils.GetOverToast(CarHistory.this, "请检查网络连接");
        }

    }

    private void getWebData(Map<String, String> map, String methodName) {
        // A new wait dialog opens for each request. Any reply, null too, dismisses it.
        weitDialog = new WeitDialog(this);
        dialog = weitDialog.showRoundProcessDialog();
        dialog.show();
        new ConnectWebAsyncTask(CarHistory.this, methodName, map, this).execute();
    }

    @Override
    public void onReturnConnectWebResult(JSONObject result) {

        // The clearing happens before the null check, so a failed fresh load leaves an empty list.
        if (!isMore) {
            historyList.clear();
        }

        Log.e("历史记录1", String.valueOf(result));
        if (result != null) {

            try {
                JSONObject json = result;
                String msg = json.getString("msg");
                // The server's msg is shown as a toast on every parsed reply, load-more pages
                // included.
                ToastUtils.GetOverToast(CarHistory.this, msg);
                JSONArray resultJsonArray = json.getJSONArray("list");

                Log.e("历史记录2", resultJsonArray.toString());

                for (int i = 0; i < resultJsonArray.length(); i++) {
                    Log.e("历史记录3", "成功");
                    JSONObject arrayObj = resultJsonArray.getJSONObject(i);

                    Log.e("历史记录4", arrayObj.toString());

                    // The row text joins both places. For example, FromAddress "A" and Destination
                    // "B" give "A 开往 B".
                    String historyStart = arrayObj.getString("FromAddress");
                    Log.e("历史记录5", historyStart);
                    String historyEnd = arrayObj.getString("Destination");
                    Log.e("历史记录6", historyEnd);
                    String historyTime = arrayObj.getString("AddTime");

                    Log.e("历史记录7", historyTime);
                    String historyID = arrayObj.getString("ID");

                    historyBean = new CarHistoryBean();
                    historyBean.setHistoryLine(historyStart + " 开往 " + historyEnd);

                    historyBean.setHistoryTime(historyTime);
                    historyBean.setID(historyID);

                    // 如果是加载更多，则叠加
                    historyList.add(historyBean);

                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        // This also runs after a JSONException or a null reply, so rows parsed before the bad
        // entry are still shown and a cleared list is redrawn as empty.
        historyAdapter.notifyDataSetChanged();
        // Both saved layouts are closed with SUCCEED even after a null or malformed reply, because
        // this code runs after every reply.
        if (loadmoreFinish != null) {
            loadmoreFinish.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
        if (refreshFinish != null) {
            refreshFinish.refreshFinish(PullToRefreshLayout.SUCCEED);
        }

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        isMore = false;
        Map<String, String> map = new HashMap<>();
        map.put("strappUserID", ModelUtils.getShareData(this, "INFO", "ID"));
        // The picker text is trimmed before sending. An empty field sends "", the same start time
        // that initData sends.
        map.put("strstarttime", time.getText().toString().trim());
        map.put("strrideid", "0");
        if (ModelUtils.isNetWorkUsed(this)) {
            // searchTime changes only when the request actually goes out. After an offline search
            // attempt, load-more keeps the previous filter.
            searchTime = map.get("strstarttime");
            getWebData(map, "History");
        } else {
            ToastUtils.GetOverToast(this, "请检查网络连接");
        }
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        refreshFinish = pullToRefreshLayout;
        // initData resets isMore, so a refresh after load-more replaces the list instead of
        // appending to it.
        initData();
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        loadmoreFinish = pullToRefreshLayout;

        // This is set before the request so that the reply is appended. Load-more sends the
        // adapter's endID as strrideid, where a fresh load sends "0", and the first page's start
        // time.
        isMore = true;
        Log.e("加载更多", "66666");
        Map<String, String> map = new HashMap<>();
        map.put("strappUserID", ModelUtils.getShareData(this, "INFO", "ID"));
        map.put("strstarttime", searchTime);

        // endID is taken from the rows already shown, before this page arrives. It is read a
        // second time only for the log line.
        map.put("strrideid", historyAdapter.endID());
        Log.e("最后一条ID", historyAdapter.endID());

        if (ModelUtils.isNetWorkUsed(CarHistory.this)) {
            getWebData(map, "History");
        } else {
            // This path closes the passed layout directly, while initData's offline path goes
            // through the saved fields.
            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
            ToastUtils.GetOverToast(this, "请检查网络连接");

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
