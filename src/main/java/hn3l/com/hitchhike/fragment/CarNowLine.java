/*
 * Shows the driver's current journey from "MyNowJourneyCZ": start time, status, route, and
 * passenger count with names. onCreateView binds the views in init and, when online, hides the
 * journey panel and requests data. When offline, it shows a warning and a retry button whose click
 * repeats the request. onReturnConnectWebResult shows the panel with the parsed fields, or the
 * no-data text for an empty list, or a toast and the retry button on failure. The Gson instance
 * and ModelUtils are created in init, so getJsonDate must not run before it.
 */
package hn3l.com.hitchhike.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.bean.CarNowBean;
import hn3l.com.hitchhike.bean.PersonBean;
import hn3l.com.hitchhike.network.ConnectWebAsyncTask;
import hn3l.com.hitchhike.util.ModelUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车主当前路线
 * 
 */
public class CarNowLine extends Fragment implements ConnectWebAsyncTask.ConnectWebResult {
    private View parentView;
    /**
     * Offline warning, shown only when the first network check fails.
     */
    private TextView isNet;
    private TextView startTime;
    private TextView status;
    /**
     * Panel holding the journey fields. It stays hidden until a successful reply.
     */
    private LinearLayout context;

    private ModelUtils mModelUtils;
    private Gson gson;
    /**
     * Replaced wholesale by each parsed reply rather than appended to.
     */
    private List<CarNowBean> carNowBeans = new ArrayList<>();
    private TextView route;
    private TextView num;
    /**
     * No-data text, shown when the reply's list is empty.
     */
    private TextView view;
    private Button button;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.car_now, container, false);
        init();
        if (ModelUtils.isNetWorkUsed(getActivity())) {
            isNet.setVisibility(View.INVISIBLE);
            view.setVisibility(View.INVISIBLE);
            button.setVisibility(View.INVISIBLE);
            context.setVisibility(View.INVISIBLE);
            getJsonDate();
        } else {
            isNet.setVisibility(View.VISIBLE);
            context.setVisibility(View.INVISIBLE);
            view.setVisibility(View.INVISIBLE);
            context.setVisibility(View.INVISIBLE);
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ModelUtils.isNetWorkUsed(getActivity())) {
                    isNet.setVisibility(View.INVISIBLE);
                    // The click parameter shadows the field named view, so the outer instance is
                    // used to reach it.
                    CarNowLine.this.view.setVisibility(View.INVISIBLE);
                    button.setVisibility(View.INVISIBLE);
                    getJsonDate();
                }
            }
        });
        return parentView;
    }

    public void init() {
        startTime = (TextView) parentView.findViewById(R.id.time);
        status = (TextView) parentView.findViewById(R.id.status);
        route = (TextView) parentView.findViewById(R.id.route);
        num = (TextView) parentView.findViewById(R.id.num);
        isNet = (TextView) parentView.findViewById(R.id.tv_alert);
        context = (LinearLayout) parentView.findViewById(R.id.context);
        button = (Button) parentView.findViewById(R.id.button);
        view = (TextView) parentView.findViewById(R.id.nodata);
        gson = new Gson();
        mModelUtils = new ModelUtils();
    }

    @Override
    public void onReturnConnectWebResult(JSONObject result) {
        try {
            // Only code "1" counts as success. Any other code, or a null reply, shows a toast and
            // the retry button and leaves the other views as they were.
            if (result != null && result.getString("code").equals("1")) {
                context.setVisibility(View.VISIBLE);
                view.setVisibility(View.INVISIBLE);
                JSONArray DataArray = result.getJSONArray("list");
                if(DataArray.length() < 1){
                    context.setVisibility(View.INVISIBLE);
                    view.setVisibility(View.VISIBLE);
                }else {
                    Type type = new TypeToken<List<CarNowBean>>() {
                    }.getType();
                    // Gson maps the array onto CarNowBean objects, including each bean's passenger
                    // list.
                    carNowBeans = gson
                            .fromJson(DataArray.toString(), type);
                    // Every element writes into the same text views, so with two journeys only the
                    // second one stays visible.
                    for (int i = 0; i < carNowBeans.size(); i++) {
                        StringBuffer buffer = new StringBuffer();
                        CarNowBean mCarNowBean = new CarNowBean();
                        mCarNowBean = carNowBeans.get(i);
                        startTime.setText(mCarNowBean.getStartTime());
                        status.setText(mCarNowBean.getStatus());
                        route.setText(mCarNowBean.getPath());
                        // The count comes first and the names follow with no separator: two
                        // passengers named A and B give "2AB".
                        buffer.append(mCarNowBean.getPassenger().size() + "");
                        for (int j = 0; j < mCarNowBean.getPassenger().size(); j++) {
                            PersonBean mPersonBean = new PersonBean();
                            mPersonBean = mCarNowBean.getPassenger().get(j);
                            buffer.append(mPersonBean.getName());
                        }
                        num.setText(buffer.toString());
                    }
                }
            } else {
                Toast.makeText(getActivity(), "请求失败！", Toast.LENGTH_SHORT).show();
                button.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // On a parse error nothing is updated; the toast and the retry button tell the user.
            e.printStackTrace();
            Toast.makeText(getActivity(), "请求失败！", Toast.LENGTH_SHORT).show();
            button.setVisibility(View.VISIBLE);
        }
    }

    public void getJsonDate() {
        String ID = mModelUtils.getShareData(getActivity(), "INFO", "ID");
        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("struserid", ID);
        new ConnectWebAsyncTask(getActivity(), "MyNowJourneyCZ", mMap, this)
                .execute();
    }

}
