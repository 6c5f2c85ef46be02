/*
 * Lists the user's messages of strtype "0" from the "MyMsessage" web call in a pull-to-refresh
 * list, with messageBeanList shared by MsgAdapter. The first page is requested on creation when
 * the network is up. A pull-down refresh sets flag and restarts from message ID "0", and a pull-up
 * clears flag and asks for messages after the last loaded ID. Tapping a row posts "MessageIsRead",
 * marks the row read locally and opens DetialMsg. All replies reach onReturnConnectWebResult,
 * where flag1 separates list replies, which fill the list, from read replies, which only log a
 * code "1" success.
 */
package hn3l.com.hitchhike.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.adpter.MsgAdapter;
import hn3l.com.hitchhike.bean.MessageBean;
import hn3l.com.hitchhike.navigation.DetialMsg;
import hn3l.com.hitchhike.network.ConnectWebAsyncTask;
import hn3l.com.hitchhike.pulllistview.PullToRefreshLayout;
import hn3l.com.hitchhike.pulllistview.PullableListView;
import hn3l.com.hitchhike.util.ModelUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageSystem extends Fragment  implements ConnectWebAsyncTask.ConnectWebResult ,PullToRefreshLayout.OnRefreshListener{
    private View parentView;
    private PullableListView listView;
    private MsgAdapter   msgAdapter;
    private ModelUtils mModelUtils;
    private TextView view;
    /**
     * Set by onRefresh and cleared by onLoadMore; a list reply clears existing rows only while it
     * is true.
     */
    private boolean  flag = false;
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * The one list object given to the adapter in initView; it is only cleared and appended to,
     * never replaced, before each notifyDataSetChanged.
     */
    private List<MessageBean> messageBeanList;
    private String strrole;
    // 1 for a message list reply; 0 only while a "mark as read" reply is being handled
    private  int flag1=0;
    private Handler mHandler;
    private Gson gson;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.message_system, container, false);
        initView();

         if (ModelUtils.isNetWorkUsed(getActivity())) {
            getJsonDate();
        } else {
            pullToRefreshLayout.setVisibility(View.GONE);
            // Offline, both the list area and the empty-state text are hidden, and only a toast is
            // shown until the user pulls.
            view.setVisibility(View.INVISIBLE);
            Toast.makeText(getActivity(), "请求失败！请检查网络！", Toast.LENGTH_SHORT).show();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView,
                                    int position, long id) {
                // The read state is changed locally and redrawn before the server request
                // completes.
                MessageIsRead(messageBeanList.get(position).getID());
                messageBeanList.get(position).setIsRead("1");
                msgAdapter.notifyDataSetChanged();
                Intent intent = new Intent();
                // The clicked message goes to DetialMsg as the Parcelable extra "data", followed
                // by a slide transition.
                intent.putExtra("data", (Parcelable) messageBeanList.get(position));
                intent.setClass(getActivity(), DetialMsg.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        pullToRefreshLayout.setOnRefreshListener(this);
        return parentView;
    }

    private void initView() {
        mHandler = new Handler();
        gson=new Gson();
        messageBeanList =new ArrayList<MessageBean>();
        msgAdapter = new MsgAdapter(getActivity(),messageBeanList);
        listView = (PullableListView)parentView.findViewById(R.id.message_list);
        view= (TextView) parentView.findViewById(R.id.system_nodata);
        listView.setAdapter(msgAdapter);
        mModelUtils = new ModelUtils();
        pullToRefreshLayout = (PullToRefreshLayout) parentView.findViewById(R.id.message_view);
        Bundle bundle = getArguments();
        // The fragment needs arguments holding "strrole": getArguments is null without them, and
        // MessageIsRead calls equals on the role.
        strrole = bundle.getString("strrole");

    }
    public  void  getJsonDate(){
        // Ensures the reply is handled as a list reply, even if a mark-as-read wrapper ran before.
        flag1 = 1;
        String ID = mModelUtils.getShareData(getActivity(),"INFO","ID");

        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("strrole", strrole);
        mMap.put("strappuserid",ID);
        mMap.put("strtype","0");
        // Starting from message ID "0" fetches the first page; after a refresh it replaces the
        // current rows.
        mMap.put("strmessageid", "0");
        new ConnectWebAsyncTask(getActivity(), "MyMsessage", mMap, this).execute();
    }

    public void MessageIsRead(String ID) {
        String mID = mModelUtils.getShareData(getActivity(), "INFO", "ID");
        // A role of "0" becomes "2" for this request only; list requests keep strrole.
        String role = strrole;
        if (role.equals("0")){
            role="2";
        }
        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("strappuserid", mID);
        mMap.put("strmessageid", ID);
        mMap.put("strrole", role);
        ConnectWebAsyncTask connectWebAsyncTask = new ConnectWebAsyncTask(getActivity(), "MessageIsRead", mMap, new ConnectWebAsyncTask.ConnectWebResult() {
            @Override
            public void onReturnConnectWebResult(JSONObject result) {
                // Lowering flag1 around the forwarded call makes the shared handler take its
                // "code" branch; restoring 1 afterwards leaves list replies unaffected.
                flag1 = 0;
                MessageSystem.this.onReturnConnectWebResult(result);
                flag1 = 1;
            }
        });
        connectWebAsyncTask.execute();
    }

    @Override
    public void onReturnConnectWebResult(JSONObject result) {
        // Requiring flag1 == 1 stops a mark-as-read reply from wiping the list while flag is still
        // true after a refresh; a failed (null) reply does not wipe it either.
        if (flag && flag1 == 1 && result != null) {
            messageBeanList.clear();
        }
        if(result!=null) {
            if (flag1 == 1) {
                try {
                    // Only "list" is read for list replies; without it, the JSONException is
                    // printed, and any clear above has already emptied the rows.
                    JSONArray DataArray = result.getJSONArray("list");
                    // With no rows in the reply and none loaded, only the empty-state text is
                    // shown; with earlier rows present, an empty load-more hides the text and
                    // appends nothing.
                    if (DataArray.length() == 0 && messageBeanList.size() == 0) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                                view.setVisibility(View.GONE);
                                pullToRefreshLayout.setVisibility(View.VISIBLE);
                                List<MessageBean> items = new ArrayList<MessageBean>();

                                Type type = new TypeToken<List<MessageBean>>() {
                                }.getType();

                                items = gson.fromJson(DataArray.toString(), type);

                                for (int i = 0; i < items.size(); i++) {
                                    messageBeanList.add(items.get(i));
                                }

                }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (flag1 ==0){
                try {
                    if (result.getString("code").equals("1")) {
                        // Success of a read request is only logged; the row was already marked
                        // read when clicked.
                        Log.e("msg------->>>", "成功！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        // Runs after every reply, null included, so the adapter always reflects the current list.
        msgAdapter.notifyDataSetChanged();

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
        flag = true;
        getJsonDate();
        // The indicator is marked successful right after the request call returns, before its
        // reply is handled.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
        flag = false;
        LoadMoreData();
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }
    public void LoadMoreData(){
        flag1 = 1;
        String ID = mModelUtils.getShareData(getActivity(),"INFO","ID");
        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("strrole", strrole);
        mMap.put("strappuserid", ID);
        mMap.put("strtype","0");
        String myID ;
        // Paging continues after the last row: with 30 messages loaded, the 30th's ID is sent as
        // strmessageid; an empty list sends "0", like a first load.
        if (messageBeanList.size()>0){
            myID = messageBeanList.get(messageBeanList.size() - 1).getID();
        }else{
            myID="0";
        }
        mMap.put("strmessageid", myID);
        new ConnectWebAsyncTask(getActivity(), "MyMsessage", mMap, this).execute();
    }
}
