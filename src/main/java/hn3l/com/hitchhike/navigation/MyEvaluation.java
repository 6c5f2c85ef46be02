/*
 * Shows a paged list of evaluations for the signed-in user, fetched from the "MyEvaluateCZ"
 * service with the user ID read from the "INFO"/"ID" shared data. getJsonDate asks for the first
 * page with cursor "0", and LoadMoreData asks for the page after the ride ID of the last row held.
 * Both replies arrive in onReturnConnectWebResult, which replaces or appends rows depending on
 * flag; onRefresh sets flag true and onLoadMore sets it false. The adapter reads
 * myEvalutionBeanOfOwnerList directly, so list changes appear after notifyDataSetChanged, and a
 * label is shown when there is nothing to list.
 */
package hn3l.com.hitchhike.navigation;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.adpter.MyEvalutionListAdapter;
import hn3l.com.hitchhike.bean.MyEvaluationBeanOfOwner;
import hn3l.com.hitchhike.network.ConnectWebAsyncTask;
import hn3l.com.hitchhike.pulllistview.PullToRefreshLayout;
import hn3l.com.hitchhike.pulllistview.PullableListView;
import hn3l.com.hitchhike.util.ModelUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyEvaluation extends AppCompatActivity implements ConnectWebAsyncTask.ConnectWebResult, PullToRefreshLayout.OnRefreshListener{
    private Handler mHandler;
    private PullableListView listView;
    private MyEvalutionListAdapter mAdepter;
    /**
     * Shared with the adapter, so it should only change together with a notifyDataSetChanged call
     * on the UI thread.
     */
    private List<MyEvaluationBeanOfOwner> myEvalutionBeanOfOwnerList = new ArrayList<>();
    private ModelUtils mModelUtils;
    private Gson gson;
    /**
     * Read when a reply arrives, not when it is requested: true makes the reply replace the rows
     * and false makes it append them. It stays true after a refresh until the next load-more.
     */
    private boolean flag = false;
    private PullToRefreshLayout pullToRefreshLayout;
    private TextView nonePingjia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_evaluation);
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

        mHandler = new Handler();
        listView = (PullableListView)findViewById(R.id.list);
        mModelUtils = new ModelUtils();
        mAdepter = new MyEvalutionListAdapter(MyEvaluation.this, myEvalutionBeanOfOwnerList);
        listView.setAdapter(mAdepter);
        gson = new Gson();

        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.news_refresh_view);
        nonePingjia = (TextView) findViewById(R.id.nonePingjia);
        // The first load runs with flag false, which is harmless because the list starts empty.
        getJsonDate();

        pullToRefreshLayout.setOnRefreshListener(this);

    }



    @Override
    public void onReturnConnectWebResult(JSONObject result) {
        // Rows are cleared before the reply is checked, so a refresh that gets a null reply leaves
        // the list empty.
        if (flag) {
            myEvalutionBeanOfOwnerList.clear();
        }
        if(result!=null) {
            try {
                JSONArray DataArray = result.getJSONArray("list");
                // The label appears only when the reply and the held rows are both empty. A
                // load-more that returns no rows keeps the existing rows and leaves the label
                // hidden.
                if (DataArray.length() == 0 && myEvalutionBeanOfOwnerList.size() == 0) {
                    nonePingjia.setVisibility(View.VISIBLE);
                } else {
                    nonePingjia.setVisibility(View.GONE);
                        ArrayList list=new ArrayList<Map<String,String>>();
                        Type type = new TypeToken<List<MyEvaluationBeanOfOwner>>() {}.getType();
                        // Gson maps each element of the "list" array onto a
                        // MyEvaluationBeanOfOwner by field name, keeping the reply's order.
                        List<MyEvaluationBeanOfOwner> temp = gson.fromJson(DataArray.toString(), type);
                        Log.e(">>>>>>>>>>>1", "555555");
                        for (int i = 0; i < temp.size(); i++) {
                            Log.e(">>>>>>>>>>>2", "555555");
                            myEvalutionBeanOfOwnerList.add(temp.get(i));
                            Log.e(">>>>>>>>>>>3", "555555");
                        }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Runs for every reply, including null and failed parses, so the list view is redrawn even
        // when nothing was added.
        mAdepter.notifyDataSetChanged();

    }

    public void getJsonDate() {
        String ID = mModelUtils.getShareData(this,"INFO", "ID");
        HashMap<String, String> mMap = new HashMap<>();

        mMap.put("struserid", ID);
        // Cursor "0" asks for the first page; LoadMoreData sends the same value when no rows are
        // held.
        mMap.put("strrideuserid", "0");
        new ConnectWebAsyncTask(getApplicationContext(), "MyEvaluateCZ", mMap, this).execute();

    }

    public void LoadMoreData() {
        String ID = mModelUtils.getShareData(this,"INFO", "ID");
        HashMap<String, String> mMap = new HashMap<>();

        mMap.put("struserid", ID);
        String myID;
        // The cursor is the ride ID of the last row held, sent as strrideuserid; e.g. with 10
        // rows, the 10th row's getRideID is used.
        if(myEvalutionBeanOfOwnerList.size() > 0){
            myID = myEvalutionBeanOfOwnerList.get(myEvalutionBeanOfOwnerList.size() - 1).getRideID();
        }
        else{
            // With no rows this is the same request as getJsonDate, and because flag is false its
            // rows are appended.
            myID = "0";
        }
        mMap.put("strrideuserid", myID);
        new ConnectWebAsyncTask(getApplicationContext(), "MyEvaluateCZ", mMap, this).execute();

    }




    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
        flag = true;   // 是否为下拉刷新操作，是，则重新获取数据，否，则在一直添加数据
        getJsonDate();
        // The spinner is closed with SUCCEED as soon as the request starts; it neither waits for
        // nor reflects the reply.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }


    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
        flag = false;   // 是否为下拉刷新操作，是，则重新获取数据，否，则在一直添加数据
        LoadMoreData();
        if(pullToRefreshLayout!=null)
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
